/*
 * Push channel lifecycle (start, stop, pause, resume), availability checks, push id registration
 * and an IntentRouter listener.
 */
package com.mob.pushsdk.dispatch;

import com.mob.pushsdk.notify2.IntentRouter;

public interface PushService {
    void start();

    void stop();

    void pause();

    void resume();

    boolean isPushEnabled();

    boolean isPushAvailable();

    boolean isChannelReady();

    void registerPushId(String pushId);

    void setPushListener(IntentRouter listener);
}
