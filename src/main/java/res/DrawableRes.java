package res;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class DrawableRes {
    public static final int editBackground = R.drawable.he_edit_background;

    private DrawableRes() {
    }
}
