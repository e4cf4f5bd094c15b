// Stand-in for the push SDK's app-supplied notification builder (com.mob.pushsdk.MobPushCustomNotification).
package com.mob.pushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public interface MobPushCustomNotification {
    Notification getNotification(Context context, NotificationManager manager, long when, String ticker, String title,
                                 String content, int flags, int style, String styleContent, String[] inboxStyleContent,
                                 boolean voice, boolean shake, boolean light);
}
