// Stand-in for the push SDK's app-supplied notification builder (com.mob.pushsdk.MobPushTailorNotification).
package com.mob.pushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public interface MobPushTailorNotification {
    Notification getNotification(Context context, NotificationManager manager, MobPushNotifyMessage message);
}
