/*
 * Holds two fixed color resource IDs assigned in a static block.
 */
package syoo;

public final class ColorResIds {
    public static final int COLOR_A;
    public static final int COLOR_B;

    static {
        COLOR_A = 2131099713;
        COLOR_B = 2131099712;
    }
}
