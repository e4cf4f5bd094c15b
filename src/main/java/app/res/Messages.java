package app.res;

import com.renrinia.destinycn.R;

/** Texts of the web page dialogs (app.cache.WebDialogs). */
public final class Messages {
    public static final int msgHint = R.string.web_dialog_ok;
    public static final int msgNo = R.string.web_dialog_cancel;
    public static final int msgPermission = R.string.web_permission_camera;
    public static final int errorNetwork = R.string.web_permission_microphone;
    public static final int errorUnknown = R.string.web_permission_protected_media;
    public static final int msgEmpty = R.string.web_permission_allow;
    public static final int msgCancel = R.string.web_permission_deny;
    public static final int msgProfitAlert = R.string.web_dialog_ok;
    public static final int msgLocationPrompt = R.string.web_location_prompt;
    public static final int msgClose = R.string.web_permission_allow;
    public static final int msgLoading = R.string.web_permission_deny;
    public static final int msgConfirm = R.string.web_ssl_title;
    public static final int msgRetry = R.string.web_ssl_message;
    public static final int msgTitle = R.string.web_dialog_cancel;
}
