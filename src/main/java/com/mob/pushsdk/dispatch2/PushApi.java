/*
 * Registers and unregisters messages, queries TCP status through a Boolean callback, and listens
 * for guard ids.
 */
package com.mob.pushsdk.dispatch2;

import com.mob.pushsdk.MobPushCallback;

public interface PushApi {
    void registerMessages();

    void unregisterMessages();

    void queryTcpStatus(MobPushCallback<Boolean> callback);

    void listenGuardIds();
}
