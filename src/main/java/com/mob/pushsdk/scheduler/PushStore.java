/*
 * Persists one CachedMessage and one PendingPush as maps in a preference store that ensureStore
 * opens on first use. Each save writes the object's toMap output under its own key, and each load
 * rebuilds the object with fromMap, so an empty item list comes back as a new empty list.
 * saveRecord and loadRecord are synchronized on the class; the pending-push methods are not.
 * Errors are logged, and loads then return null.
 */
package com.mob.pushsdk.scheduler;

import com.mob.MobSDK;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.Map;

import strings.StringDecoder;

class PushStore {
    /**
     * Shared helper that stays null until the first save or load calls ensureStore.
     */
    private static SharePrefrenceHelper store;

    public static synchronized void saveRecord(CachedMessage record) {
        try {
            if (ObjectUtils.isNull(record)) {
                return;
            }

            ensureStore();
            // toMap returns null for a record with an empty name, and that null is what gets put.
            store.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.toMap());
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }
    }

    public static final PendingPush loadPendingPush() {
        try {
            ensureStore();
            // A missing key gives a null map, which PendingPush.fromMap turns into null.
            Map values = (Map) store.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return PendingPush.fromMap(values);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
            return null;
        }
    }

    // Opens the preference store lazily on first use.
    private static void ensureStore() {
        if (store == null) {
            store = new SharePrefrenceHelper(MobSDK.getContext());
            // Opened with version 1 under a fixed store name; every method here reads and writes
            // this one store.
            store.open(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        }

    }

    public static synchronized CachedMessage loadRecord() {
        try {
            ensureStore();
            Map values = (Map) store.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The cast fails if something other than a map was stored under this key; the catch
            // then returns null.
            return CachedMessage.fromMap(values);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
            return null;
        }
    }

    public static final void savePendingPush(PendingPush record) {
        ensureStore();

        try {
            if (ObjectUtils.isNull(record)) {
                return;
            }

            store.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.toMap());
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }

    }
}
