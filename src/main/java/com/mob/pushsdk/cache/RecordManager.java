/*
 * Shared pool of PushRecord objects; both methods lock on the single instance.
 */
package com.mob.pushsdk.cache;

import java.util.ArrayDeque;

/** Hands out records, reusing the ones given back. */
public class RecordManager {
    private static final RecordManager instance = new RecordManager();
    private final ArrayDeque<PushRecord> pool = new ArrayDeque<PushRecord>();

    public static RecordManager getInstance() {
        return instance;
    }

    public synchronized PushRecord createRecord() {
        // poll takes from the head, and push puts the last returned record there, so reuse is
        // last-in first-out.
        PushRecord record = pool.poll();
        return record == null ? new PushRecord() : record;
    }

    public synchronized void saveRecord(PushRecord record) {
        // At most 10 spare records are kept; null and surplus records are dropped, and each kept
        // record is reset first.
        if (record != null && pool.size() < 10) {
            record.reset();
            pool.push(record);
        }
    }
}
