/*
 * Takes typed text records and a flush call; enabling, callback, policy and key are set
 * separately.
 */
package com.mob.pushsdk.cache;

public interface Reporter {
    void addRecord(int type, String content);

    void flush();

    void setEnabled(Boolean enabled);

    void setCallback(Callback callback);

    void setPolicy(Policy policy);

    void setKey(String key);
}
