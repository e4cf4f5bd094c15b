/*
 * Called with the previous token value and the new one.
 */
package com.mob.pushsdk.core.listener;

public interface PushEventListener {
    void onPushEvent(String oldToken, String newToken);
}
