/*
 * Maps each text of the web page dialogs to a string resource id. Several names share one
 * resource: confirmOk and alertOk use web_dialog_ok, confirmCancel and sslCancel use
 * web_dialog_cancel, permissionAllow and locationAllow use web_permission_allow, and
 * permissionDeny and locationDeny use web_permission_deny. Editing one of those strings therefore
 * changes every dialog that uses it.
 */
package app.res;

import com.renrinia.destinycn.R;

/** Texts of the web page dialogs (app.cache.WebDialogs). */
public final class Messages {
    public static final int confirmOk = R.string.web_dialog_ok;
    public static final int confirmCancel = R.string.web_dialog_cancel;
    public static final int permissionCamera = R.string.web_permission_camera;
    public static final int permissionMicrophone = R.string.web_permission_microphone;
    public static final int permissionProtectedMedia = R.string.web_permission_protected_media;
    public static final int permissionAllow = R.string.web_permission_allow;
    public static final int permissionDeny = R.string.web_permission_deny;
    public static final int alertOk = R.string.web_dialog_ok;
    public static final int msgLocationPrompt = R.string.web_location_prompt;
    public static final int locationAllow = R.string.web_permission_allow;
    public static final int locationDeny = R.string.web_permission_deny;
    public static final int sslTitle = R.string.web_ssl_title;
    public static final int sslMessage = R.string.web_ssl_message;
    public static final int sslCancel = R.string.web_dialog_cancel;
}
