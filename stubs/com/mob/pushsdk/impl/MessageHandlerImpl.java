// Stand-in for the push SDK's message handler (com.mob.pushsdk.impl.MessageHandlerImpl): it would hand messages to
// the app's push receivers, which this app does not register; it keeps the last message and the notification switch.
package com.mob.pushsdk.impl;

import android.os.Message;

import androidx.core.app.NotificationManagerCompat;

import com.mob.MobSDK;

public class MessageHandlerImpl {
    private static final MessageHandlerImpl instance = new MessageHandlerImpl();
    private volatile Message lastMessage;
    private volatile boolean notificationsEnabled;

    public static MessageHandlerImpl getInstance() {
        return instance;
    }

    public void handleMessage(Message msg) {
        lastMessage = Message.obtain(msg);
    }

    public void refreshState() {
        notificationsEnabled = NotificationManagerCompat.from(MobSDK.getContext()).areNotificationsEnabled();
    }
}
