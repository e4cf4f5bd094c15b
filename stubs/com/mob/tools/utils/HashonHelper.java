// Stand-in for the vendor SDK's JSON helper (com.mob.tools.utils.HashonHelper): JSON objects to HashMap, arrays to
// ArrayList, whole numbers to Integer (Long when they do not fit), with org.json.
package com.mob.tools.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashonHelper {
    @SuppressWarnings("unchecked")
    public static <T> HashMap<String, T> fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, T>();
        }
        try {
            return (HashMap<String, T>) fromJsonObject(new JSONObject(json));
        } catch (Throwable t) {
            com.mob.tools.MobLog.getInstance().d(t);
            return new HashMap<String, T>();
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new com.google.gson.Gson().fromJson(json, type);
    }

    public static String fromHashMap(Map<?, ?> map) {
        return map == null ? "{}" : String.valueOf(toJsonValue(map));
    }

    public static String fromObject(Object value) {
        return String.valueOf(toJsonValue(value));
    }

    private static HashMap<String, Object> fromJsonObject(JSONObject object) throws Throwable {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(object.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws Throwable {
        if (value instanceof JSONObject) {
            return fromJsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        return value;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
                } catch (Throwable ignored) {
                }
            }
            return object;
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        } else if (value != null && value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }
}
