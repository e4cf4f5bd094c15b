/*
 * The lifecycle runs construct, show, touch, then dismiss or remove, then release. show builds a
 * new full-width container each time and adds it as an overlay window, which needs the overlay
 * permission. The touch handler decides between tap and drag. dismiss and remove both take the
 * window away, but only dismiss notifies the listener. release drops the views, the notification
 * and the listeners, but keeps the context and window manager.
 */
package floating;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

/** A heads-up popup floating at the top of the screen: shows the notification's views, opens its content intent on a tap,
 *  follows a horizontal drag and is dismissed when dragged off by a third of its width. */
public class ActionConstants {
    /**
     * Fires on every move event after a drag has started, not just once per drag.
     */
    public interface StateDraggingListener {
        void onDragging();
    }

    private Context context;
    private RemoteViews contentView;
    private Notification notification;
    private WindowManager windowManager;
    private FrameLayout container;
    /**
     * Called only from dismiss, never from remove or release.
     */
    private DownloadConfig.OnDismissListener onDismissListener;
    private StateDraggingListener stateDraggingListener;
    /**
     * downX is the raw screen X at finger down; dragged latches true once movement passes the
     * touch slop and resets on the next down.
     */
    private float downX;
    private boolean dragged;

    public ActionConstants(Context context, RemoteViews contentView, Notification notification) {
        this.context = context;
        this.contentView = contentView;
        this.notification = notification;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setOnDismissListener(DownloadConfig.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setStateDraggingListener(StateDraggingListener listener) {
        this.stateDraggingListener = listener;
    }

    public boolean isShowing() {
        // The popup counts as showing only while the container has a window parent; this is false
        // before show and after removal.
        return container != null && container.getParent() != null;
    }

    public void show() {
        // Because release keeps the context, a show after release still runs and, with no views or
        // notification left, builds a fallback with empty text.
        if (context == null || isShowing()) {
            return;
        }
        container = new FrameLayout(context);
        // RemoteViews.apply inflates a new view for each show, so views from an earlier show are
        // never reused.
        container.addView(contentView != null ? contentView.apply(context, container) : fallbackView());
        // The listener sits on the container, so its translation moves the whole popup.
        container.setOnTouchListener(this::onTouch);
        // Full width and content height. TYPE_APPLICATION_OVERLAY is the overlay type apps must
        // use from O on. FLAG_NOT_FOCUSABLE leaves keys and the keyboard with the window
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(container, params);
    }

    /** Without custom views: the notification's title and text. */
    private View fallbackView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // 16 dp at density 3 gives 48 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        for (String key : new String[]{Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
            // A missing notification or extra leaves the TextView empty rather than failing.
            CharSequence text = notification != null ? notification.extras.getCharSequence(key) : null;
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(0xFF212121);
            layout.addView(view);
        }
        return layout;
    }

    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on down is what lets this listener receive the following move and up
            // events.
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Once dragged, the popup follows the finger with no slop check. With a slop of 24
                // px, dx 20 is ignored and dx 30 starts the drag at translation 30.
                if (dragged || Math.abs(dx) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    view.setTranslationX(dx);
                    if (stateDraggingListener != null) {
                        stateDraggingListener.onDragging();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // With a width of 900 px the threshold is 300: a translation of -310
                    // dismisses, while 250 snaps back to 0.
                    if (Math.abs(view.getTranslationX()) > view.getWidth() / 3f) {
                        dismiss();
                    } else {
                        view.setTranslationX(0);
                    }
                } else {
                    // A tap sends the content intent if there is one, and dismisses in every case;
                    // a cancelled intent is ignored so the popup still closes.
                    PendingIntent intent = notification != null ? notification.contentIntent : null;
                    if (intent != null) {
                        try {
                            intent.send();
                        } catch (PendingIntent.CanceledException ignored) {
                        }
                    }
                    dismiss();
                }
                return true;
            default:
                return false;
        }
    }

    /** Takes the popup off the screen and tells the dismiss listener. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // The window is removed first, so the listener already sees isShowing() as false.
        remove();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /** Takes the popup off the screen without telling the listener. */
    public void remove() {
        if (isShowing()) {
            // removeViewImmediate detaches the view synchronously, so isShowing() turns false
            // before this returns.
            windowManager.removeViewImmediate(container);
        }
    }

    public void release() {
        remove();
        container = null;
        contentView = null;
        notification = null;
        onDismissListener = null;
        stateDraggingListener = null;
    }
}
