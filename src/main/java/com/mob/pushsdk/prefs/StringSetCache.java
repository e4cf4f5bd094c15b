/*
 * Keeps string sets under keys in one store that is opened on first use. A null or empty set
 * removes the key instead of being saved, so getSet returns null in both cases. Saved sets are
 * copied first, so later changes to the caller's set are not stored.
 */
package com.mob.pushsdk.prefs;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashSet;
import java.util.Set;

/** Sets of strings kept on disk, one per key. */
public class StringSetCache {
    private static StringSetCache instance;
    private SharePrefrenceHelper store;

    public static synchronized StringSetCache getInstance() {
        if (instance == null) {
            instance = new StringSetCache();
        }
        return instance;
    }

    /**
     * Opened on first use rather than in the constructor, so getInstance alone does not touch
     * MobSDK's context.
     */
    private synchronized SharePrefrenceHelper store() {
        if (store == null) {
            store = new SharePrefrenceHelper(MobSDK.getContext());
            store.open(StringSetCache.class.getName(), 1);
        }
        return store;
    }

    public synchronized void putSet(String key, HashSet<String> set) {
        if (set == null || set.isEmpty()) {
            store().remove(key);
        } else {
            store().put(key, new HashSet<String>(set));
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> getSet(String key) {
        Object value = store().get(key);
        // A missing key or a stored value that is not a Set both give null.
        return value instanceof Set ? (Set<String>) value : null;
    }
}
