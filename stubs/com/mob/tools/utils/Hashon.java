// Stand-in for the vendor SDK's JSON converter (com.mob.tools.utils.Hashon): the instance form of HashonHelper.
package com.mob.tools.utils;

import java.util.HashMap;
import java.util.Map;

public class Hashon {
    public <T> HashMap<String, T> fromJson(String json) {
        return HashonHelper.fromJson(json);
    }

    public String fromHashMap(Map<?, ?> map) {
        return HashonHelper.fromHashMap(map);
    }

    public String fromObject(Object value) {
        return HashonHelper.fromObject(value);
    }
}
