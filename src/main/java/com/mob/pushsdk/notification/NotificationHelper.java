/*
 * Posts push notifications through one shared helper, which picks a channel-based notifier on API
 * 26 and above or a legacy one below and forwards every Notifier call to it. Both notifiers extend
 * BaseNotifier and share its builder, notification, flags, tag, id and manager state. send lets
 * the base class handle the builder first, adjusts it, then builds and posts under the given tag
 * and id.
 */
package com.mob.pushsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.notification.api.NotificationConfig;
import com.mob.pushsdk.notify2.NotificationChannelManager;

import strings.StringDecoder;

public class NotificationHelper implements Notifier {
    private static NotificationHelper instance;
    private Notifier notifier;

    /**
     * Lazily creates the instance under a class lock. Only the first caller's context is used;
     * later calls return the same helper whatever context they pass.
     */
    public static NotificationHelper getInstance(Context context) {
        if (ObjectUtils.isNull(instance)) {
            synchronized (NotificationHelper.class) {
                if (ObjectUtils.isNull(instance)) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public NotificationHelper(Context context) {
        createNotifier(context);
    }

    private void createNotifier(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            notifier = new ChannelNotifier(context);
        } else {
            notifier = new LegacyNotifier(context);
        }
    }

    @Override
    public String getChannelId() {
        if (notifier != null) {
            return notifier.getChannelId();
        }
        return null;
    }

    @Override
    public void send(String s, int i, Notification.Builder builder, Bundle bundle) {
        if (notifier != null) {
            notifier.send(s, i, builder, bundle);
        }
    }

    @Override
    public void applyConfig(NotificationConfig notificationConfig) {
        if (notifier != null) {
            notifier.applyConfig(notificationConfig);
        }

    }

    @Override
    public void cancelIds(int[] ints) {
        if (notifier != null) {
            notifier.cancelIds(ints);
        }
    }

    public static final class LegacyNotifier extends BaseNotifier {
        public LegacyNotifier(Context context) {
            super(context);
        }

        @Override
        public void prepare() {
            // Nothing is posted when the base class returns no silent notification. Otherwise the
            // stored flags replace the notification's own before it is posted under the stored tag
            // and id.
            notification = buildSilentNotification();
            if (ObjectUtils.isNotNull(notification)) {
                stopDelay();
                notification.flags = flags;
                notificationManager.notify(tag, notifyId, notification);
            }
        }

        @Override
        public void release() {
            // With no sound, lights switched off and a single zero-length vibration pattern, the
            // shared builder is set to give no sound, vibration or light alert on platforms
            // without channels.
            builder.setVibrate(null);
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setLights(0, 0, 0);
            builder.setDefaults(8);
        }

        @Override
        public void send(String tag, int notifyId, Notification.Builder builder, Bundle extras) {
            super.send(tag, notifyId, builder, extras);
            // Set after the base class has handled the builder, so maximum priority always wins
            // for notifications on platforms without channels.
            builder.setPriority(Notification.PRIORITY_MAX);
            notification = buildNotification(tag, notifyId, builder, extras);
            notificationManager.notify(tag, notifyId, notification);
        }
    }

    public static final class ChannelNotifier extends BaseNotifier {
        public ChannelNotifier(Context context) {
            super(context);
        }

        @Override
        public void prepare() {
            notification = buildSilentNotification();
            if (ObjectUtils.isNotNull(notification)) {
                stopDelay();
                notification.flags = flags;
                notificationManager.notify(tag, notifyId, notification);
            }
        }

        @Override
        public void release() {
            if (Build.VERSION.SDK_INT >= 26) {
                // Channel settings govern alerts from API 26 on, so this only points the shared
                // builder at the channel that NotificationChannelManager reports.
                builder.setChannelId(NotificationChannelManager.getInstance().getChannelId());
            }
        }

        @Override
        public void send(String tag, int notifyId, Notification.Builder builder, Bundle extras) {
            super.send(tag, notifyId, builder, extras);
            // Applies a decoded group key to the builder before building, so the grouping is part
            // of the posted notification.
            applyGroup(builder, StringDecoder.decode(new byte[]{}, new byte[]{}));
            notification = buildNotification(tag, notifyId, builder, extras);
            notificationManager.notify(tag, notifyId, notification);
        }
    }

}
