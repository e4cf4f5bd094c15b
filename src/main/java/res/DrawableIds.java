package res;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class DrawableIds {
    public static final int default_avatar = R.drawable.he_default_avatar;

    private DrawableIds() {
    }
}
