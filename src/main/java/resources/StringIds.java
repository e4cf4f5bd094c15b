/*
 * Camel-case aliases for the account screens' string resources; each maps to the snake-case
 * R.string entry with the he_ prefix. A class of the same simple name exists in package res, so
 * using both needs one fully qualified name.
 */
package resources;

import com.renrinia.destinycn.R;

/** Resource ids of the account screens. */
public final class StringIds {
    public static final int codeEmptyMsg = R.string.he_code_empty_msg;
    public static final int codeErrorMsg = R.string.he_code_error_msg;
    public static final int codeInvalidMsg = R.string.he_code_invalid_msg;
    public static final int codeSentTitle = R.string.he_code_sent_title;
    public static final int loggingInMsg = R.string.he_logging_in_msg;
    public static final int loginFailedMsg = R.string.he_login_failed_msg;
    public static final int noContacts = R.string.he_no_contacts;
    public static final int noRegionsMsg = R.string.he_no_regions_msg;
    public static final int phoneEmptyMsg = R.string.he_phone_empty_msg;
    public static final int phoneInputTitle = R.string.he_phone_input_title;
    public static final int phoneInvalidMsg = R.string.he_phone_invalid_msg;
    public static final int regionLabel = R.string.he_region_label;
    public static final int regionSelectedFormat = R.string.he_region_selected_format;
    /**
     * Points to a string resource id; the text itself lives in the resources.
     */
    public static final int regionsJson = R.string.he_regions_json;
    public static final int selectRegionTitle = R.string.he_select_region_title;
    public static final int sendingCodeMsg = R.string.he_sending_code_msg;

    private StringIds() {
    }
}
