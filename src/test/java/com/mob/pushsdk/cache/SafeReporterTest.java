/*
 * Checks SafeReporter.ReporterImpl against an in-memory RecordStore. Records are stored only while
 * MobStateManager's state is true, and a flush reads the store only after setEnabled(true). The
 * test polls the store with short sleeps rather than asserting at once, so it still passes when
 * adding and uploading finish after the call returns. The store's locked methods and atomic read
 * counter let the test thread see the reporter's writes.
 */
package com.mob.pushsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mob.MobSDK;
import com.mob.commons.MobStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SafeReporterTest {

    /** Records kept in memory, counting the uploads that read them. */
    private static final class MemoryStore implements RecordStore {
        /**
         * Backing list; each override below locks the store around its access to it.
         */
        final List<PushRecord> records = new ArrayList<PushRecord>();
        /**
         * Counts getRecords calls, which the test takes as upload attempts. It is atomic so
         * increments made on another thread are visible to the test.
         */
        final AtomicInteger reads = new AtomicInteger();

        @Override
        public synchronized boolean isEmpty() {
            return records.isEmpty();
        }

        @Override
        public synchronized List<PushRecord> getRecords() {
            reads.incrementAndGet();
            // Returns a copy, so the caller's list is unaffected by later adds or removes.
            return new ArrayList<PushRecord>(records);
        }

        @Override
        public synchronized void addRecord(PushRecord record) {
            records.add(record);
        }

        @Override
        public synchronized void removeRecords(List<PushRecord> list) {
            // Removes every stored record equal to one in the list; after a failed upload the test
            // expects the record still to be here.
            records.removeAll(list);
        }
    }

    @Test
    public void theLogIsUploadedOnlyOnceTheServerEnablesItAndKeptWhenTheUploadFails() throws Exception {
        MobSDK.init(RuntimeEnvironment.getApplication());
        MemoryStore store = new MemoryStore();
        SafeReporter.ReporterImpl reporter = new SafeReporter.ReporterImpl("", store);
        // Always ready, with an interval of 60, so neither readiness nor timing holds records back
        // in this test.
        reporter.setPolicy(new Policy() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public long getInterval() {
                return 60;
            }
        });
        // nothing is kept while the SDK's privacy state forbids it
        MobStateManager.setState(false);
        reporter.addRecord(6, "before");
        // An absence cannot be polled for, so a fixed 300 ms wait comes before checking that
        // nothing was stored.
        Thread.sleep(300);
        assertTrue(store.isEmpty());

        MobStateManager.setState(true);
        reporter.addRecord(6, "boom");
        // Polls up to 50 times at 20 ms, about one second, until the record shows up.
        for (int i = 0; i < 50 && store.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, store.records.size());
        assertEquals("boom", store.records.get(0).getContent());

        // This flush comes before setEnabled(true), so after 300 ms getRecords must still never
        // have been called.
        reporter.flush();
        Thread.sleep(300);
        assertEquals(0, store.reads.get());

        reporter.setEnabled(true);
        reporter.flush();
        // Polls up to about one second for the first read, which marks the start of an upload
        // attempt.
        for (int i = 0; i < 50 && store.reads.get() == 0; i++) {
            Thread.sleep(20);
        }
        // The extra 500 ms lets the failed upload run to its end, so the checks below see what
        // remains afterwards rather than the state during the upload.
        Thread.sleep(500);
        assertTrue(store.reads.get() >= 1);
        // the log endpoint is hidden, so the upload fails and the record stays
        assertEquals(1, store.records.size());
    }
}
