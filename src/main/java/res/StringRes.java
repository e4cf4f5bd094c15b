/*
 * Camel-case aliases for string resources; each maps to the snake-case R.string entry that carries
 * the he_ prefix.
 */
package res;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class StringRes {
    public static final int defaultHint = R.string.he_default_hint;
    public static final int extraHint = R.string.he_extra_hint;
    public static final int listErrorHint = R.string.he_list_error_hint;
    public static final int listHint = R.string.he_list_hint;
    public static final int saveLabel = R.string.he_save_label;
    public static final int validatedErrorHint = R.string.he_validated_error_hint;
    public static final int validatedHint = R.string.he_validated_hint;

    private StringRes() {
    }
}
