// Stand-in for the push SDK's notification emitter type (com.mob.pushsdk.INotificationEmitter).
package com.mob.pushsdk;

public interface INotificationEmitter {
    void cancelById(String tag, int id);

    void notify(MobPushNotifyMessage message);

    void updateNotification(MobPushNotifyMessage message);
}
