/*
 * Appends activity info maps to a CachedMessage loaded from PushStore, saves it back, and sets a
 * process-wide flag once one has been stored. clearCaches overwrites the stored record and the
 * pending push with empty ones but leaves the flag as it is.
 */
package com.mob.pushsdk.scheduler;

import com.mob.pushsdk.error.TaskRunner;

import java.util.Map;

/** Keeps the first activity opened in this process until it has been reported. */
class PushCacheManager {
    private static volatile boolean cached = false;

    public static boolean isCached() {
        return cached;
    }

    public static void setCachedData(Map info) {
        if (info == null) {
            return;
        }
        CachedMessage record = PushStore.loadRecord();
        // With no stored record, a new one is created and named after the current time in
        // milliseconds.
        if (record == null) {
            record = new CachedMessage();
            record.setName(String.valueOf(System.currentTimeMillis()));
        }
        record.getItems().add(info);
        PushStore.saveRecord(record);
        // Set only after the save succeeds, and only for this process; a null info returns early
        // and leaves it unchanged.
        cached = true;
    }

    public static void runAsync(TaskRunner.BaseTask task) {
        TaskRunner.runAsync(task);
    }

    public static void clearCaches() {
        PushStore.saveRecord(new CachedMessage());
        PushStore.savePendingPush(new PendingPush());
    }
}
