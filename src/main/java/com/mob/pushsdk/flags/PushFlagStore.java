/*
 * Keeps boolean flags under string keys in one store opened with this class's name. A key reads
 * false until setFlag marks it true, and nothing here sets it back to false.
 */
package com.mob.pushsdk.flags;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

/** One-shot flags kept on disk. */
public class PushFlagStore {
    private static PushFlagStore instance;
    private final SharePrefrenceHelper store;

    /**
     * The store is opened only once per process, when getInstance first runs.
     */
    private PushFlagStore() {
        store = new SharePrefrenceHelper(MobSDK.getContext());
        store.open(PushFlagStore.class.getName(), 1);
    }

    public static synchronized PushFlagStore getInstance() {
        if (instance == null) {
            instance = new PushFlagStore();
        }
        return instance;
    }

    public synchronized boolean hasFlag(String key) {
        return store.getBoolean(key, false);
    }

    public synchronized void setFlag(String key) {
        store.putBoolean(key, true);
    }
}
