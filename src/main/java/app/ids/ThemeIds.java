package app.ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class ThemeIds {
    public static final int dialogTheme = R.style.He_DialogTheme;
    public static final int dialog_theme = R.style.He_DialogTheme;

    private ThemeIds() {
    }
}
