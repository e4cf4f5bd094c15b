/*
 * Contract for posting a built notification under a tag and id, with extras.
 */
package com.mob.pushsdk.notification.api;

import android.app.Notification;
import android.os.Bundle;

public interface NotificationSender {
    void send(String tag, int id, Notification.Builder builder, Bundle extras);
}
