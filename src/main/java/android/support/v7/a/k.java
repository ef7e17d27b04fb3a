/*
 * Declares two public compile-time int constants in a final class with no behaviour.
 */
package android.support.v7.a;

public final class k
{

    public static final int a = 0x7f0b00e4;
    public static final int b = 0x7f0b00e9;
}
