/*
 * Declares two public compile-time int constants in a final class with no behaviour.
 */
package android.support.v7.c;

public final class f
{

    public static final int a = 0x7f0b00f3;
    public static final int b = 0x7f0b00f4;
}
