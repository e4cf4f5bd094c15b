/*
 * Adds enable, clear-all and count-based calls to EmitterProvider; the built Notification comes
 * back through a MobPushCallback, not as a return value.
 */
package com.mob.pushsdk.notification.api;

import android.app.Notification;

import com.mob.pushsdk.MobPushCallback;

public interface NotificationService extends EmitterProvider {
    void clearStatus(int count);

    void setEnabled(boolean enabled);

    void buildNotification(Notification.Builder builder, MobPushCallback<Notification> callback);

    void clearAll();
}
