package ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class DrawableIds {
    public static final int divider = R.drawable.he_divider;
    public static final int listItemIcon = R.drawable.he_list_item_icon;

    private DrawableIds() {
    }
}
