/*
 * Contract that hands out an INotificationEmitter and offers calls that build, show and cancel
 * notifications by message, tag, id or an array of ids.
 */
package com.mob.pushsdk.notification.api;

import android.app.Notification;

import com.mob.pushsdk.INotificationEmitter;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushNotifyMessage;

public interface EmitterProvider {
    INotificationEmitter getEmitter();

    void dismissTag(String tag);

    void updateProgress(int startHour, int startMinute, int endHour, int endMinute);

    void clearBadge(int largeIcon);

    void cancelNotification(int smallIcon);

    /**
     * Unlike the other calls, this one returns the Notification.Builder for the caller to finish
     * or send.
     */
    Notification.Builder buildNotification(MobPushNotifyMessage message, int id);

    void showCustom(MobPushCustomNotification customNotification);

    void cancelById2(String tag, int id);

    void notifyWith(MobPushNotifyMessage message, int id);

    void cancelIds(int[] ids);

    void notify3(MobPushNotifyMessage message);

    void cancelGroup(int id);
}
