// Stand-in for the push SDK's message handler (com.mob.pushsdk.impl.MessageHandlerImpl): it would hand messages to
// the app's push receivers, which this app does not register, so it hands nothing on.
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
