/*
 * Builds an Android Notification through a fluent builder and pairs it with a floating popup
 * (ActionConstants) that displays the heads-up RemoteViews. The builder resolves or creates a
 * notification channel on API 26+ and forwards most setters to Notification.Builder. build() fills
 * in high priority and default alerts on older versions when the caller set none, then copies the
 * custom views onto the built Notification. postNotification hands the notification to
 * NotificationManager and, when reshowOnPost is set, calls show() on the main thread. show()
 * replaces any current popup and starts a 5000 ms auto-dismiss countdown that each drag restarts.
 */
package app.popup;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import strings.StringDecoder;

import floating.ActionConstants;
import floating.DownloadConfig;

public class NotificationPopup {
    /**
     * Bound to the main looper, so the dismiss countdown and the reshow in postNotification run on
     * the UI thread whichever thread posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * default: false
     */
    public boolean reshowOnPost = false;

    /**
     * Runs 5000 ms after show() or after the latest drag, and dismisses the current popup if there
     * is one.
     */
    public Runnable dismissTimeout = new Runnable() {
        @Override
        public void run() {
            if (popup != null) {
                popup.dismiss();
            }
        }
    };

    public Context context;
    public Notification notification;
    public RemoteViews contentView;

    public NotificationManager notificationManager;
    /**
     * The popup currently on screen, or null; show() replaces it and the dismiss listener clears
     * it.
     */
    public ActionConstants popup;

    public NotificationPopup(Context context, Notification notification, RemoteViews contentView) {
        this.context = context;
        this.notification = notification;
        this.contentView = contentView;
        // The service name comes from StringDecoder, and the result is cast to NotificationManager
        // for use in postNotification.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final void show() {
        // Clears the old popup's listener before removing it, so its onDismiss logic (release,
        // null the field, cancel the timeout) does not run for the popup being replaced.
        if (popup != null) {
            popup.setOnDismissListener(null);
            popup.remove();
            popup = null;
        }

        popup = new ActionConstants(context, contentView, notification);
        popup.setOnDismissListener(new DownloadConfig.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling the pending timeout here keeps a stale countdown from dismissing a
                // popup shown later.
                popup.release();
                popup = null;
                handler.removeCallbacks(dismissTimeout);
            }
        });
        // Dragging restarts the auto-dismiss countdown.
        popup.setStateDraggingListener(new ActionConstants.StateDraggingListener() {
            @Override
            public void onDragging() {
                // Removing before posting leaves a single pending countdown; for example, a drag 3
                // s after show moves the dismissal to 8 s.
                handler.removeCallbacks(dismissTimeout);
                handler.postDelayed(dismissTimeout, 5000);
            }
        });
        popup.show();
        handler.postDelayed(dismissTimeout, 5000);
    }

    public void postNotification(int notificationId) {
        // The notification is posted first; the popup reshow below is queued on the main handler
        // rather than run inline.
        notificationManager.notify(notificationId, notification);
        if (reshowOnPost) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }

    /**
     * Setters forward to Notification.Builder. Title, text, icon, priority and defaults are also
     * kept in fields, and build() reads priority and defaults. The view fields and the
     * hasCustomContent and hasBigContent flags are set directly by callers before build().
     */
    public static class NotificationPopupBuilder {
        public Notification.Builder builder;
        public RemoteViews customContentView;

        public RemoteViews headsUpView;
        public RemoteViews bigContentView;

        public CharSequence contentTitle;
        public CharSequence contentText;
        public Context context;
        public boolean hasCustomContent = false;
        public boolean hasBigContent = false;
        public NotificationPopup popup;
        public int smallIconRes;
        public boolean reshowOnPost = false;

        /**
         * -1 means the matching setter was never called; on pre-O versions build() then applies
         * PRIORITY_HIGH and DEFAULT_ALL.
         */
        public int defaults = -1;
        public int priority = -1;

        public final NotificationManager notificationManager;
        /**
         * Null until build() runs; getChannelId and getNotification depend on it.
         */
        public Notification builtNotification;

        public NotificationPopupBuilder(Context context, @Nullable String channelId) {
            // The application context keeps the builder from holding a reference to an Activity.
            this.context = context.getApplicationContext();
            notificationManager = (NotificationManager)
                    this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Below API 26, or when no manager was obtained, the builder is created without a
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                // An empty or null channelId falls back to a decoded default channel id, which is
                // created with high importance if it does not already exist.
                if (TextUtils.isEmpty(channelId)) {
                    NotificationChannel defaultChannel =
                            notificationManager.getNotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (defaultChannel == null) {
                        createChannel(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
                    }
                    builder = new Notification.Builder(this.context,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    NotificationChannel channel =
                            notificationManager.getNotificationChannel(channelId);
                    if (channel == null) {
                        // A missing caller-named channel is created using the id as its display
                        // name.
                        createChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                    }
                    builder = new Notification.Builder(this.context, channelId);
                }
            } else {
                builder = new Notification.Builder(this.context);
            }
        }

        @TargetApi(Build.VERSION_CODES.O)
        public final void createChannel(String channelId, String channelName, int importance) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }

        public String getChannelId() {
            // Returns "" before build() or below API 26. In that case setVibrationPattern and
            // setSound apply their values to the builder rather than to a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && builtNotification != null) {
                return builtNotification.getChannelId();
            }
            return "";
        }

        public NotificationPopupBuilder setWhen(long when) {
            // From API 24 the timestamp is hidden by default, so it is shown explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setShowWhen(true);
            }
            builder.setWhen(when);
            return this;
        }

        public NotificationPopupBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public NotificationPopupBuilder setSubText(CharSequence text) {
            // Below API 24 the text goes into the content-info slot instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setSubText(text);
            } else {
                builder.setContentInfo(text);
            }
            return this;
        }

        public NotificationPopupBuilder setVibrationPattern(long[] vibrationPattern) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(getChannelId())) {
                NotificationChannel channel = notificationManager
                        .getNotificationChannel(getChannelId());
                if (channel != null) {
                    channel.setVibrationPattern(vibrationPattern);
                }
            } else {
                builder.setVibrate(vibrationPattern);
            }
            return this;
        }

        public NotificationPopupBuilder setGroup(String groupId) {
            builder.setGroup(groupId);
            return this;
        }

        public NotificationPopupBuilder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public NotificationPopupBuilder setDeleteIntent(PendingIntent deleteIntent) {
            builder.setDeleteIntent(deleteIntent);
            return this;
        }

        public NotificationPopupBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public NotificationPopupBuilder setSmallIcon(int iconRes) {
            this.smallIconRes = iconRes;
            builder.setSmallIcon(iconRes);
            return this;
        }

        public NotificationPopupBuilder setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public NotificationPopupBuilder setContentTitle(CharSequence title) {
            contentTitle = title;
            builder.setContentTitle(title);
            return this;
        }

        public NotificationPopupBuilder setContentText(CharSequence text) {
            contentText = text;
            builder.setContentText(text);
            return this;
        }

        @Deprecated
        public NotificationPopupBuilder setPriority(int priority) {
            this.priority = priority;
            builder.setPriority(priority);
            return this;
        }

        public NotificationPopupBuilder setDefaults(int defaults) {
            this.defaults = defaults;
            builder.setDefaults(defaults);
            return this;
        }

        public NotificationPopupBuilder setSound(Uri soundUri) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(getChannelId())) {
                NotificationChannel channel = notificationManager
                        .getNotificationChannel(getChannelId());
                if (channel != null) {
                    channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
            } else {
                builder.setSound(soundUri);
            }
            return this;
        }

        public NotificationPopup build() {
            // On API 26+ priority and alerts come from the channel, so these defaults apply only
            // to older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (this.priority == -1) {
                    builder.setPriority(Notification.PRIORITY_HIGH);
                }

                if (this.defaults == -1) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }
            }

            // The views are assigned after builder.build(), so they replace whatever the builder
            // set. The heads-up view is always assigned, even when null; the content and big views
            // are assigned only when their flags are set.
            builtNotification = builder.build();
            RemoteViews headsUpView = this.headsUpView;
            builtNotification.headsUpContentView = headsUpView;
            if (hasCustomContent) {
                builtNotification.contentView = this.customContentView;
            }
            if (hasBigContent) {
                builtNotification.bigContentView = this.bigContentView;
            }
            // Each call creates a new popup and overwrites builtNotification; the popup shows
            // headsUpView.
            popup = new NotificationPopup(context, builtNotification, headsUpView);
            popup.reshowOnPost = reshowOnPost;
            return popup;
        }

        public Notification getNotification() {
            // Null until build() has been called.
            return builtNotification;
        }
    }
}
