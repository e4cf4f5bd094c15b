/*
 * Connects push code to the connection layer's business-message channel, its connection check and
 * the guard-id service. registerMessageListener wraps a caller's listener so that message types
 * 101 and 102 both reach it, and a shared atomic flag turns repeated registrations into no-ops
 * until unregisterMessageListener resets it. queryTcpStatus relays the result of a connection
 * check, and listenGuardId forwards only nonempty new guard ids.
 */
package com.mob.pushsdk.dispatch2;

import android.text.TextUtils;

import com.mob.guard.MobGuard;
import com.mob.guard.OnIdChangeListener;
import com.mob.mcl.BusinessCallBack;
import com.mob.mcl.BusinessMessageListener;
import com.mob.mcl.MCLSDK;
import com.mob.mcl.session.SessionManager;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ObjectUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

public class MessageBridge {
    /**
     * Shared registration flag: compareAndSet lets only the first of several concurrent or
     * repeated register calls install listeners, and only a call made while registered detaches
     * them.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerMessageListener(final MessageListener listener) {
        if (registered.compareAndSet(false, true)) {
            try {
                BusinessMessageListener messageListener = new BusinessMessageListener() {
                    @Override
                    public void messageReceived(int msgType, String requestId, String content) {
                        listener.onMessageReceived(msgType, requestId, content);
                    }
                };
                // The same listener serves both business message types.
                MCLSDK.addBusinessMessageListener(101, messageListener);
                MCLSDK.addBusinessMessageListener(102, messageListener);
            } catch (Throwable e) {
                // Failures while installing are logged with code 2001 and are not passed to the
                // caller.
                ErrorLogger.getInstance().logInfo(2001);
            }
        }
    }

    public static void unregisterMessageListener() {
        if (registered.compareAndSet(true, false)) {
            // Passing null for both types replaces the listener that register installed; because
            // the flag flips first, a second unregister does nothing.
            MCLSDK.addBusinessMessageListener(101, null);
            MCLSDK.addBusinessMessageListener(102, null);
        }
    }

    public static void queryTcpStatus(final MobPushCallback<Boolean> callback) {
        // checkConnected reports through the untyped callback, which casts its argument to Boolean
        // and hands it on; a null caller callback simply drops the result.
        SessionManager.getInstance().checkConnected(new BusinessCallBack() {
            public void onStatus(Boolean status) {
                if (callback != null) {
                    callback.onCallback(status);
                }
            }

            @Override
            public void callback(Object o) {
                onStatus((Boolean) o);
            }
        });
    }

    public static void listenGuardId(final GuardIdListener guardIdListener) {
        try {
            MobGuard.getGuardId(new OnIdChangeListener() {
                @Override
                public void onChanged(String oldGuardId, String newGuardId) {
                    try {
                        // Null or empty new ids are ignored, so the listener only receives a
                        // usable id; the old id appears only in the debug log.
                        if (!TextUtils.isEmpty(newGuardId)) {
                            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + oldGuardId + StringDecoder.decode(new byte[]{}, new byte[]{}) + newGuardId, new Object[0]);
                            if (ObjectUtils.isNotNull(guardIdListener)) {
                                guardIdListener.onGuardIdChanged(newGuardId);
                            }
                        }
                    } catch (Throwable e) {
                        // Errors thrown by the listener are logged here rather than escaping into
                        // the guard service's callback.
                        ErrorLogger.getInstance().logError(e);
                    }

                }
            });
        } catch (Throwable e) {
            // Failures while subscribing to guard ids are logged and not rethrown.
            ErrorLogger.getInstance().logError(e);
        }

    }

    public interface MessageListener {
        void onMessageReceived(int msgType, String requestId, String content);
    }

    public interface GuardIdListener {
        void onGuardIdChanged(String guardId);
    }
}
