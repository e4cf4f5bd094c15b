// Stand-in for the push SDK's custom (silent) message (com.mob.pushsdk.MobPushCustomMessage).
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the push SDK's class, it has no getters for content, extras, id or timestamp.
 */
public class MobPushCustomMessage implements Serializable {
    private final String content;
    private final HashMap<String, String> extrasMap = new HashMap<String, String>();
    private final String messageId;
    private final long timestamp;
    private int offlineFlag;

    public MobPushCustomMessage(String content, HashMap<String, ?> extras, String messageId, long timestamp) {
        this.content = content;
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                extrasMap.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public void setOfflineFlag(int offlineFlag) {
        this.offlineFlag = offlineFlag;
    }
}
