/*
 * Storage for PushRecord items: test for emptiness, read, add and remove.
 */
package com.mob.pushsdk.cache;

import java.util.List;

public interface RecordStore {
    boolean isEmpty();

    List<PushRecord> getRecords();

    void addRecord(PushRecord record);

    void removeRecords(List<PushRecord> records);
}
