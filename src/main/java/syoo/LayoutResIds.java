/*
 * Holds ten fixed layout resource IDs assigned in a static block, then exposes each of them again
 * under a descriptive alias.
 */
package syoo;

public final class LayoutResIds {
    public static final int LAYOUT_ITEM_A;
    public static final int LAYOUT_ITEM_B;
    public static final int LAYOUT_ITEM_C;
    public static final int LAYOUT_ITEM_D;
    public static final int LAYOUT_ITEM_E;
    public static final int LAYOUT_ITEM_F;
    public static final int LAYOUT_ITEM_G;
    public static final int LAYOUT_ITEM_H;
    public static final int LAYOUT_ITEM_I;
    public static final int LAYOUT_ITEM_J;

    static {
        LAYOUT_ITEM_A = 2131492926;
        LAYOUT_ITEM_B = 2131492922;
        LAYOUT_ITEM_C = 2131492918;
        LAYOUT_ITEM_D = 2131492920;
        LAYOUT_ITEM_E = 2131492925;
        LAYOUT_ITEM_F = 2131492923;
        LAYOUT_ITEM_G = 2131492917;
        LAYOUT_ITEM_H = 2131492919;
        LAYOUT_ITEM_I = 2131492924;
        LAYOUT_ITEM_J = 2131492921;
    }

    /**
     * These aliases must stay below the static block, because the compiler rejects reading a blank
     * final field before it is assigned. Each of the ten items is aliased exactly once; for
     * example, LAYOUT_BASE_ACTIVITY_WEB copies LAYOUT_ITEM_G, and cm_vip_refund_h5_activity copies
     * LAYOUT_ITEM_A.
     */
    public static final int LAYOUT_BASE_ACTIVITY_WEB = LAYOUT_ITEM_G, LAYOUT_VIP_BUG_ACTIVITY = LAYOUT_ITEM_C,
            LAYOUT_VIP_BUG_FRAGMENT = LAYOUT_ITEM_H, LAYOUT_BUY_SUCCESS_LOADING = LAYOUT_ITEM_D,
            LAYOUT_VIP_DEFAULT_REMIND_DIALOG = LAYOUT_ITEM_J, LAYOUT_VIP_TITLEBAR_STORE = LAYOUT_ITEM_B,
            LAYOUT_VIP_LOADING = LAYOUT_ITEM_F, cm_vip_loading_white_progressbar = LAYOUT_ITEM_I,
            cm_vip_pay_loading_dialog_layout = LAYOUT_ITEM_E, cm_vip_refund_h5_activity = LAYOUT_ITEM_A;
}
