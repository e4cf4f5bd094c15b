/*
 * Holds the attribute array for obtainStyledAttributes and the index of the text colour within the
 * TypedArray it returns.
 */
package resources;

import com.renrinia.destinycn.R;

/** Theme attributes the contact picker reads. */
public final class StyleableAttrs {
    public static final int[] styleable = R.styleable.he_ContactPicker;
    public static final int textColor = R.styleable.he_ContactPicker_he_textColor;

    private StyleableAttrs() {
    }
}
