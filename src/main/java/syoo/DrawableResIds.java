/*
 * Holds one fixed drawable resource ID assigned in a static block.
 */
package syoo;

public final class DrawableResIds {
    public static final int ICON_ID;

    static {
        ICON_ID = 2131230823;
    }
}
