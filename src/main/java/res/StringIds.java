/*
 * Aliases for the account screens' string resources. Each constant keeps its R.string name without
 * the he_ prefix. The class name clashes with resources.StringIds, so code that uses both must
 * qualify one of them.
 */
package res;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class StringIds {
    /**
     * To add a string, declare it as he_<name> in the resources and alias it here as <name>.
     */
    public static final int bind_conflict_format = R.string.he_bind_conflict_format;
    public static final int bind_label = R.string.he_bind_label;
    public static final int birthplace_title = R.string.he_birthplace_title;
    public static final int company_title = R.string.he_company_title;
    public static final int completion_hint_format = R.string.he_completion_hint_format;
    public static final int email_title = R.string.he_email_title;
    public static final int error_failed_format = R.string.he_error_failed_format;
    public static final int error_invalid_value = R.string.he_error_invalid_value;
    public static final int error_network_format = R.string.he_error_network_format;
    public static final int logout = R.string.he_logout;
    public static final int logout_message = R.string.he_logout_message;
    public static final int nickname_title = R.string.he_nickname_title;
    public static final int not_set = R.string.he_not_set;
    public static final int ok = R.string.he_ok;
    public static final int profile_label = R.string.he_profile_label;
    public static final int real_name_title = R.string.he_real_name_title;
    public static final int success_format = R.string.he_success_format;
    public static final int unbind = R.string.he_unbind;
    public static final int unbind_confirm_format = R.string.he_unbind_confirm_format;
    public static final int unbind_last_message = R.string.he_unbind_last_message;
    public static final int unsupported_image_type = R.string.he_unsupported_image_type;
    public static final int verify_label = R.string.he_verify_label;

    /**
     * The constants are the whole class; it is never instantiated.
     */
    private StringIds() {
    }
}
