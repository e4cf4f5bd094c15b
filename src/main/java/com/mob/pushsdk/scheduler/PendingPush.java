/*
 * Carries a named list of item maps and converts it to and from a plain map so that PushStore can
 * keep it in preferences. toMap returns null for an empty name and leaves out an empty item list.
 * fromMap accepts only a nonempty map and puts an empty list in place of a missing one.
 */
package com.mob.pushsdk.scheduler;

import android.text.TextUtils;

import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.StringDecoder;

class PendingPush {
    private String name;
    /**
     * Non-null after construction or fromMap, which lets collectPending call addAll on it without
     * a null check.
     */
    private List<Map<String, Object>> items;

    public PendingPush() {
        this.items = new ArrayList();
    }

    public String getName() {
        return this.name;
    }

    public Map<String, Object> toMap() {
        if (TextUtils.isEmpty(this.name)) {
            // No name means no map; PushStore then stores that null result.
            return null;
        } else {
            try {
                Map<String, Object> map = new HashMap();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.name);
                // A map with a name but no items keeps only the name entry.
                if (!ListUtils.isEmpty(this.items)) {
                    map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.items);
                }

                return map;
            } catch (Throwable e) {
                ErrorLogger.getInstance().logError(e);
                return null;
            }
        }
    }

    /**
     * Acts only when the list is null; existing items are not removed.
     */
    public void clearItems() {
        if (ObjectUtils.isNull(this.items)) {
            this.items = new ArrayList();
        }

    }

    public void setName(String name) {
        this.name = name;
    }

    public static PendingPush fromMap(Map<String, Object> map) {
        // Null or empty input yields null, which callers treat as no pending record.
        if (ListUtils.isEmpty(map)) {
            return null;
        } else {
            try {
                PendingPush push = new PendingPush();
                push.name = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A value of the wrong type for the name or the items throws, and the catch below
                // turns that into null.
                push.items = (List) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (ObjectUtils.isNull(push.items)) {
                    push.clearItems();
                }

                return push;
            } catch (Throwable e) {
                ErrorLogger.getInstance().logError(e);
                return null;
            }
        }
    }

    public List<Map<String, Object>> getItems() {
        return this.items;
    }
}
