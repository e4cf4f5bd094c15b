// Stand-in for the push SDK's callback type (com.mob.pushsdk.MobPushCallback).
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}
