/*
 * Builds and shows modal alert dialogs: createBuilder adds only the buttons whose text and
 * listener are both present, and showDialog adds title and message, blocks outside-touch and
 * back-key dismissal, then shows the dialog.
 */
package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

public class DialogHelper {
    public static Dialog showDialog(Context context, String title, final String msg,
                              String negativeText, DialogInterface.OnClickListener negative,
                              String positiveText, DialogInterface.OnClickListener positive) {
        // A button with empty text or a null listener is left out, so passing neither yields a
        // dialog closable only by code.
        AlertDialog.Builder builder = createBuilder(context, title, negativeText, negative, positiveText,
                positive);
        builder.setTitle(title);
        builder.setMessage(msg);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Swallow the back key so the dialog can only be closed through its buttons
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // If show throws, the error is logged and the unshown dialog is still returned, so callers
        // cannot rely on it being visible.
        try {
            dialog.show();
        } catch (Throwable e) {
            Log.e("", "showDialog ", e);
        }

        return dialog;
    }

    public static AlertDialog.Builder createBuilder(Context context, String title,
                                                     String negativeText, DialogInterface.OnClickListener negative,
                                                     String positiveText, DialogInterface.OnClickListener positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Positive text and listener must both be set; either missing drops the button.
        if (!TextUtils.isEmpty(positiveText) && null != positive) {
            builder.setPositiveButton(positiveText, positive);
        }

        if (!TextUtils.isEmpty(negativeText) && null != negative) {
            builder.setNegativeButton(negativeText, negative);
        }

        return builder;
    }
}
