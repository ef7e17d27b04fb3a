/*
 * Declares three public compile-time int constants in a final class with no behaviour.
 */
package android.support.v7.c;

public final class d
{

    public static final int a = 0x7f03003c;
    public static final int b = 0x7f03003d;
    public static final int c = 0x7f03003e;
}
