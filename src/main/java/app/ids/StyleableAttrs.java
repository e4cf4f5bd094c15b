/*
 * Re-exports the styleable attribute sets the account screens read. Each int[] is the set passed
 * to obtainStyledAttributes, and each int named after it is the index of one attribute in the
 * TypedArray that call returns.
 */
package app.ids;

import com.renrinia.destinycn.R;

/** Theme attributes the account screens read. */
public final class StyleableAttrs {
    /**
     * ProfileCenter_showClose, for example, is only meaningful on a TypedArray obtained with
     * ProfileCenter; on one obtained with editTheme it would point at a different attribute.
     */
    public static final int[] ProfileCenter = R.styleable.he_ProfileCenter;
    public static final int ProfileCenter_showClose = R.styleable.he_ProfileCenter_he_showClose;
    public static final int ProfileCenter_showLogout = R.styleable.he_ProfileCenter_he_showLogout;
    public static final int ProfileCenter_progressColor = R.styleable.he_ProfileCenter_he_progressColor;
    public static final int[] editTheme = R.styleable.he_EditTheme;
    public static final int editTheme_lineColor = R.styleable.he_EditTheme_he_lineColor;
    public static final int editTheme_iconTint = R.styleable.he_EditTheme_he_iconTint;
    public static final int[] themeAttrs = R.styleable.he_ThemeAttrs;
    public static final int themeAttrsIconTint = R.styleable.he_ThemeAttrs_he_iconTint;

    private StyleableAttrs() {
    }
}
