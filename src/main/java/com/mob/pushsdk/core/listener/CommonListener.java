/*
 * Receives errors as a code with a throwable, or information as a map.
 */
package com.mob.pushsdk.core.listener;

import java.util.Map;

public interface CommonListener {
    void onError(int code, Throwable t);

    void onInfo(Map<String, Object> info);
}
