/*
 * Smaller contract with the same enable, callback-build and clear-all calls as
 * NotificationService, plus a removal that takes a count.
 */
package com.mob.pushsdk.notification.api;

import android.app.Notification;

import com.mob.pushsdk.MobPushCallback;

public interface SimpleNotifier {
    void setEnabled(boolean enabled);

    void buildNotification(Notification.Builder builder, MobPushCallback<Notification> callback);

    void clearAll();

    void removeNotification(int count);
}
