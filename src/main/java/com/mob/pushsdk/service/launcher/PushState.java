/*
 * Contract for setting a status code, checking or recording a date per key, and reporting whether
 * it is active.
 */
package com.mob.pushsdk.service.launcher;

public interface PushState {
    void setState(int status);

    boolean isExpired(String key);

    void recordDate(String key);

    boolean isActive();
}
