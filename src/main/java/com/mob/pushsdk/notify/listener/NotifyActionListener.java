/*
 * Contract for notification-action intents: it registers receivers for an ActionListener, handles
 * intents with or without a Context, and holds MobPushCallbacks under string keys until they are
 * removed.
 */
package com.mob.pushsdk.notify.listener;

import android.content.Context;
import android.content.Intent;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.impl.NotifyActionReceiver;

public interface NotifyActionListener {
    void registerReceivers(NotifyActionReceiver.ActionListener actionListener);

    void handleNotifyAction(Context context, Intent intent);

    void handleActionCenterIntent(Intent intent);

    void addCallback(String key, MobPushCallback<String> callback);

    void removeCallback(String key);
}
