/*
 * Holds two fixed integer attribute IDs assigned in a static block, plus the enter and exit
 * animation IDs taken from R.
 */
package syoo;

import com.renrinia.destinycn.R;

public final class AttrResIds {
    public static final int ATTR_A;
    public static final int ATTR_B;

    static {
        ATTR_A = 2130772023;
        ATTR_B = 2130772020;
    }

    public static final int enter = R.anim.vip_panel_enter, exit = R.anim.vip_panel_exit;
}
