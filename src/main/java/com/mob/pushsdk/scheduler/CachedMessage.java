/*
 * Holds a named list of maps and converts it to and from a plain map for storage by PushStore.
 * fromMap reads the name and the item list back and puts an empty list in place of missing items.
 * toMap writes both out, leaves out an empty item list, and returns null when the name is empty.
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

class CachedMessage {
    private String name;
    /**
     * Starts as an empty list, and fromMap replaces a missing one, so objects built by the
     * constructor or fromMap return a non-null list from getItems.
     */
    private List<Map<String, Object>> items;

    public CachedMessage() {
        this.items = new ArrayList();
    }

    public List<Map<String, Object>> getItems() {
        return this.items;
    }

    /**
     * Only replaces a null list with a new empty one; a non-null list is left as it is.
     */
    public void clearItems() {
        if (ObjectUtils.isNull(this.items)) {
            this.items = new ArrayList();
        }

    }

    public Map<String, Object> toMap() {
        // A record without a name yields null instead of a map.
        if (TextUtils.isEmpty(this.name)) {
            return null;
        } else {
            try {
                Map<String, Object> map = new HashMap();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.name);
                // An empty item list is left out of the map; on load, fromMap turns the missing
                // entry back into an empty list.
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

    public void setName(String name) {
        this.name = name;
    }

    public static CachedMessage fromMap(Map<String, Object> map) {
        // A null or empty map gives null rather than an empty record.
        if (ListUtils.isEmpty(map)) {
            return null;
        } else {
            try {
                CachedMessage record = new CachedMessage();
                record.name = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Unchecked casts: a stored value of another type throws ClassCastException, which
                // is logged, and null is returned.
                record.items = (List) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (ObjectUtils.isNull(record.items)) {
                    record.clearItems();
                }

                return record;
            } catch (Throwable e) {
                ErrorLogger.getInstance().logError(e);
                return null;
            }
        }
    }

    public String getName() {
        return this.name;
    }
}
