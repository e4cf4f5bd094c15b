package com.mob.pushsdk.cache;

import java.util.List;
import java.util.Map;

public interface Callback {
    /** Adds the request parameters; true when it also put the records in. */
    boolean fillParams(Map<String, Object> params, List<String> records);
}
