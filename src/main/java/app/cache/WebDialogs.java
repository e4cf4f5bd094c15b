/*
 * Shows the native dialogs a WebView page can trigger: JavaScript alert, confirm and prompt, media
 * permission requests, geolocation prompts, and an SSL choice. Each one reports the user's answer
 * through the callback object it was given. On the JavaScript dialogs, every button and the cancel
 * listener answer the JsResult, so the page's blocked call gets a reply. The permission and
 * location prompts use PermissionDialog and call show before setting the message and buttons, then
 * setupButtons. Their back-key handler dismisses the dialog and refuses the request.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.widget.EditText;

import java.util.Enumeration;
import java.util.Vector;

import strings.StringDecoder;
import app.res.Messages;
import app.dialog.PermissionDialog;

public class WebDialogs {

    /**
     * Empty title or message is left off. OK confirms the JsResult, and both the Cancel button and
     * a back press or outside tap cancel it.
     */
    public static final void showConfirmDialog(Context context, String title, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(Messages.confirmOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setNegativeButton(Messages.confirmCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        // WebView keeps the page's confirm() blocked until the JsResult is confirmed or cancelled,
        // so a dismissal without a button must answer it too.
        builder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        builder.show();
    }

    /**
     * The input starts with defaultValue, and OK returns whatever the field holds at click time,
     * edits included.
     */
    public static final void showPromptDialog(Context context, String title, String message, String defaultValue, final JsPromptResult result) {
        final EditText input = new EditText(context);
        input.setText(defaultValue);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        builder.setView(input);
        builder.setPositiveButton(Messages.confirmOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm(input.getText().toString());
            }
        });
        builder.setNegativeButton(Messages.confirmCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        builder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        builder.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("NewApi")
    public static final void showPermissionDialog(Activity context, final PermissionRequest permissionRequest) {
        if (permissionRequest == null) {
            return;
        }

        String[] resources = permissionRequest.getResources();

        Vector<String> changes = new Vector<String>();
        for (String resource : resources) {
            if (resource.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                changes.add(context.getResources().getString(Messages.permissionCamera));
            } else if (resource.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                changes.add(context.getResources().getString(Messages.permissionMicrophone));
            } else if (resource.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                changes.add(context.getResources().getString(Messages.permissionProtectedMedia));
            }
        }
        if (changes.isEmpty()) {
            return;
        }
        // Joins the labels with the decoded separator between them; for example, two labels give
        // first, separator, second, with no separator at either end.
        Enumeration<String> iterator = changes.elements();
        StringBuilder builder = new StringBuilder(iterator.nextElement());
        while (iterator.hasMoreElements()) {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(iterator.nextElement());
        }

        // The origin is placed directly before the joined labels, with nothing between them.
        final String message = permissionRequest.getOrigin() + builder.toString();

        final PermissionDialog dialog = new PermissionDialog(context);
        dialog.show();
        dialog.setMessage(message);
        // The negative button gets the allow label and the positive button the deny label. The
        // listener below pairs onConfirm with deny and onDecline with grant.
        dialog.setNegativeButton(Messages.permissionAllow);
        dialog.setPositiveButton(Messages.permissionDeny);
        dialog.setupButtons();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    permissionRequest.deny();
                }
                return false;
            }
        });
        dialog.setListener(new PermissionDialog.Listener() {
            @Override
            public void onConfirm() {

                permissionRequest.deny();
            }

            @Override
            public void onDecline() {
                // Grants the full requested array, including resources the label mapping did not
                // recognize.
                permissionRequest.grant(permissionRequest.getResources());
            }
        });
    }

    /**
     * Has a single OK button that confirms; a back press or outside tap cancels the JsResult.
     */
    public static void showAlertDialog(Context context, String title, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            b.setMessage(message);
        }

        b.setPositiveButton(Messages.alertOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        b.show();
    }

    /**
     * The message is shown followed by a space and the localized prompt, and it is also passed to
     * geoCallback as the origin, so it must be the origin string WebView supplied.
     */
    public static final void showLocationDialog(Activity context, final String message, final GeolocationPermissions.Callback geoCallback) {

        final PermissionDialog dialog = new PermissionDialog(context);
        dialog.show();
        dialog.setMessage(message + " " + context.getResources().getString(Messages.msgLocationPrompt));
        dialog.setNegativeButton(Messages.locationAllow);
        dialog.setPositiveButton(Messages.locationDeny);
        dialog.setupButtons();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    // A null callback is tolerated; the back key then only dismisses the dialog.
                    if (geoCallback != null) {
                        geoCallback.invoke(message, false, false);
                    }
                }
                return false;
            }
        });
        dialog.setListener(new PermissionDialog.Listener() {

            @Override
            public void onConfirm() {
                if (geoCallback != null) {
                    geoCallback.invoke(message, false, false);
                }
            }

            @Override
            public void onDecline() {
                if (geoCallback != null) {
                    // invoke with allow and retain both true makes WebView remember the grant for
                    // this origin. The denials pass retain false, so the page can ask again later.
                    geoCallback.invoke(message, true, true);
                }
            }
        });
    }

    /**
     * Reports one of three outcomes: onConfirm for OK, onDecline for the cancel button, and
     * onCancel for a dismissal by back press or outside tap.
     */
    public interface ChoiceListener {
        void onConfirm();

        void onCancel();

        void onDecline();
    }

    /**
     * The title and message are fixed SSL strings. The listener must not be null, since every path
     * calls it.
     */
    public static void showChoiceDialog(Context context, final ChoiceListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(Messages.sslTitle));

        builder.setMessage(context.getString(Messages.sslMessage));

        builder.setPositiveButton(Messages.alertOk, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });

        builder.setNegativeButton(Messages.sslCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                listener.onDecline();
            }
        });

        builder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
