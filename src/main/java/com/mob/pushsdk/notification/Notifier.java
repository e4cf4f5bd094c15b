/*
 * Extends NotificationSender's send call with a channel-id getter, a config setter and a cancel
 * call that takes an int array of receiver types.
 */
package com.mob.pushsdk.notification;

import com.mob.pushsdk.notification.api.NotificationConfig;
import com.mob.pushsdk.notification.api.NotificationSender;

public interface Notifier extends NotificationSender {
    String getChannelId();

    void applyConfig(NotificationConfig config);

    void cancelIds(int[] receiverTypes);
}
