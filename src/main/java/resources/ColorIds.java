package resources;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ColorIds {
    public static final int divider = R.color.he_divider;
    public static final int textDefault = R.color.he_text_default;

    private ColorIds() {
    }
}
