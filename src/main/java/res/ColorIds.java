package res;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ColorIds {
    public static final int progress_background = R.color.he_progress_background;
    public static final int progress_default = R.color.he_progress_default;

    private ColorIds() {
    }
}
