/*
 * Implements PushApi by handing its four operations to MessageBridge and supplying two long-lived
 * listeners of its own. Incoming business messages of either type are logged twice, and their
 * content is passed to PushDispatcher. Guard-id changes add a log entry and then call
 * PushRegister.refreshOnTagChange with the new id.
 */
package com.mob.pushsdk.dispatch2;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.error.PushRegister;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.manager.PushManager;

import strings.StringDecoder;

public class PushModule implements PushApi {
    /**
     * Held in a field so that every registerMessages call passes the same object; MessageBridge
     * installs it at most once until unregistered.
     */
    private final MessageBridge.MessageListener messageListener = new MessageBridge.MessageListener() {
        @Override
        public void onMessageReceived(int msgType, String requestId, String content) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + msgType + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId, new Object[0]);
            PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + msgType + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId);
            // Only the content goes on to the dispatcher; the type and request id are used only
            // for logging.
            PushDispatcher.getInstance().onPushReceived(content);
        }
    };

    private final MessageBridge.GuardIdListener guardIdListener = new MessageBridge.GuardIdListener() {
        @Override
        public void onGuardIdChanged(String newId) {
            // Errors from the log call or the refresh are caught and logged so they don't
            // propagate back into MessageBridge.
            try {
                PushManager.getInstance().addLog(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                PushRegister.refreshOnTagChange(newId);
            } catch (Throwable e) {
                ErrorLogger.getInstance().logError(e);
            }

        }
    };

    @Override
    public void unregisterMessages() {
        // Logs code 2002 before detaching; the bridge ignores the call when nothing is registered.
        ErrorLogger.getInstance().logInfo(2002);
        MessageBridge.unregisterMessageListener();
    }

    @Override
    public void queryTcpStatus(MobPushCallback<Boolean> callback) {
        MessageBridge.queryTcpStatus(callback);
    }

    @Override
    public void registerMessages() {
        MessageBridge.registerMessageListener(messageListener);
    }

    @Override
    public void listenGuardIds() {
        MessageBridge.listenGuardId(guardIdListener);
    }
}
