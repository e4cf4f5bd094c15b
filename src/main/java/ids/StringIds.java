/*
 * Gives the account screens' string resources short Java names. Each field copies an R.string id,
 * so its value is a resource id to pass to getString or setText, never the text itself. Renaming
 * or deleting one of the he_ resources breaks compilation here, not at run time.
 */
package ids;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class StringIds {
    public static final int accountErrorFormat = R.string.he_account_error_format;
    public static final int codeEmpty = R.string.he_code_empty;
    public static final int codeInvalid = R.string.he_code_invalid;
    public static final int codeSentTip = R.string.he_code_sent_tip;
    public static final int emailInvalid = R.string.he_email_invalid;
    public static final int errorLoginFailed = R.string.he_error_login_failed;
    public static final int facebookName = R.string.he_facebook_name;
    public static final int googleName = R.string.he_google_name;
    public static final int inputEmpty = R.string.he_input_empty;
    public static final int itemCountFormat = R.string.he_item_count_format;
    public static final int loggingIn = R.string.he_logging_in;
    public static final int loginFailedFormat = R.string.he_login_failed_format;
    public static final int loginLabel = R.string.he_login_label;
    public static final int loginRejected = R.string.he_login_rejected;
    public static final int passwordTooShort = R.string.he_password_too_short;
    public static final int providerErrorFormat = R.string.he_provider_error_format;
    public static final int registerRejected = R.string.he_register_rejected;
    public static final int registerTitle = R.string.he_register_title;
    public static final int registering = R.string.he_registering;
    public static final int resetTitle = R.string.he_reset_title;
    public static final int verifyTitle = R.string.he_verify_title;
    public static final int verifying = R.string.he_verifying;

    /**
     * Private, so the class only ever serves as a namespace for the ids.
     */
    private StringIds() {
    }
}
