package app.ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ColorIds {
    public static final int choiceItems = R.array.he_choice_items;

    private ColorIds() {
    }
}
