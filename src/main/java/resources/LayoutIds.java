package resources;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class LayoutIds {
    public static final int fbShare = R.layout.he_fb_share;
    public static final int smsSelect = R.layout.he_sms_select;

    private LayoutIds() {
    }
}
