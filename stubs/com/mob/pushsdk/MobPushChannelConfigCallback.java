// Stand-in for the push SDK's default-channel callback (com.mob.pushsdk.MobPushChannelConfigCallback).
package com.mob.pushsdk;

import android.app.NotificationChannel;

public interface MobPushChannelConfigCallback {
    String getDefaultNotificationChannelId();

    NotificationChannel getDefaultNotificationChannel();
}
