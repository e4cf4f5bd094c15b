/*
 * Callback contract that receives a new value typed only as Object.
 */
package com.mob.pushsdk.notification.api;

public interface NotificationConfig {
    void onConfigChanged(Object newValue);
}
