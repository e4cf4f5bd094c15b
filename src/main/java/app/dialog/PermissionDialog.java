/*
 * A dialog whose message and button labels are set by callers after construction, on views found
 * once in the constructor. No click does anything until setupButtons is called. After that, each
 * button first dismisses the dialog and then calls the matching listener method if one is set, so
 * the listener may be set before or after setupButtons.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.renrinia.destinycn.R;

/** Asks whether a web page may use a device resource: the positive button confirms, the negative one declines. */
public class PermissionDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onDecline();
    }

    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    /**
     * Null until setListener is called; a click with no listener only closes the dialog.
     */
    private Listener listener;

    public PermissionDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.web_permission_dialog);
        messageView = findViewById(R.id.permission_message);
        positiveButton = findViewById(R.id.permission_positive);
        negativeButton = findViewById(R.id.permission_negative);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * textRes is a string resource id, not literal text.
     */
    public void setPositiveButton(int textRes) {
        positiveButton.setText(textRes);
    }

    public void setNegativeButton(int textRes) {
        negativeButton.setText(textRes);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setupButtons() {
        positiveButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        negativeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDecline();
            }
        });
    }
}
