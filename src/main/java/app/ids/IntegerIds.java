package app.ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class IntegerIds {
    public static final int fieldBackground = R.color.he_field_background;

    private IntegerIds() {
    }
}
