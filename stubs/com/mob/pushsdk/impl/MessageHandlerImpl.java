// Stand-in for the push SDK's message handler (com.mob.pushsdk.impl.MessageHandlerImpl): it would hand messages to
// the app's push receivers, which this app does not register, so it hands nothing on. The notification itself is
// posted by the callers (PushDispatcher through NotificationDispatcher2.notify3, MessageScheduler through notifyWith)
// before or after they hand the message here; refreshState, called when notifications are switched on or off,
// likewise has no receiver to tell.
package com.mob.pushsdk.impl;

import android.os.Message;

public class MessageHandlerImpl {
    private static final MessageHandlerImpl instance = new MessageHandlerImpl();

    public static MessageHandlerImpl getInstance() {
        return instance;
    }

    public void handleMessage(Message msg) {
    }

    public void refreshState() {
    }
}
