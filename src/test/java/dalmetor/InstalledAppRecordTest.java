/*
 * Tests InstalledAppRecord with AppInfoHelper's label lookup and with RateLimiter's failure count
 * and allowed-time cooldown, which RecordManager.isAllowed also reflects. Records are either built
 * from a TaskInfo filled by hand or loaded through TaskStore. Counts and timestamps live in the
 * app's preferences, so a test can move a stored time back to stand for a day passing.
 */
package dalmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.manager.RecordManager;
import app.download.manager.TaskInfo;
import app.download.manager.TaskStore;
import app.prefs.PrefsStore;
import app.util3.AppInfoHelper;
import norneria.RateLimiter;
import tracking.InstallTracker;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a record with state 3, the flags in size and the label in extension; the second
     * constructor argument is null.
     */
    private static InstalledAppRecord record(String name, int flags, String label) {
        TaskInfo info = new TaskInfo();
        info.title = name;
        info.state = 3;
        info.size = flags;
        info.extension = label;
        return new InstalledAppRecord(info, null);
    }

    @Test
    public void theLabelIsTheRecordsOwnOrElseTheInstalledApps() {
        // A record with a label gets that label back; with a null label, the lookup returns the
        // package name itself.
        assertEquals("Fortune pack", AppInfoHelper.getAppLabel(app, "com.example.pack", record("com.example.pack", 0, "Fortune pack")).toString());
        assertEquals("com.example.other", AppInfoHelper.getAppLabel(app, "com.example.other", record("com.example.other", 0, null)).toString());
    }

    @Test
    public void failuresBlockARecordOnceTheLimitIsReachedAndThePluginDownloadAsksTheSameThrottle() {
        InstalledAppRecord record = RecordManager.createEntry(TaskStore.loadTask(app, "com.example.blocked"));
        assertTrue(RateLimiter.isThrottled(app, record));
        assertTrue(RecordManager.getInstance(app).isAllowed(record));

        // Records exactly the configured maximum of failures, which the next assertion shows is 3.
        for (int i = 0; i < InstallTracker.getInstance().getConfig().getMaxFailureCount(); i++) {
            RateLimiter.recordFailure(app, record);
        }

        assertEquals(3, RateLimiter.getFailureCount(app, record));
        assertFalse(RateLimiter.isThrottled(app, record));
        // Once the limit is reached, RecordManager.isAllowed reads false as well, matching
        // RateLimiter.
        assertFalse(RecordManager.getInstance(app).isAllowed(record));
    }

    @Test
    public void anAllowedRecordWaitsOutItsCooldown() {
        // With flags 128 the record reports isAllowed true, and isThrottled reads true before any
        // timestamp is saved.
        InstalledAppRecord record = record("com.example.allowed", 128, null);
        assertTrue(record.isAllowed());
        assertTrue(RateLimiter.isThrottled(app, record));

        // Saving the allowed time now starts the cooldown, so isThrottled reads false.
        RateLimiter.saveAllowedTimestamp(app, record);
        assertFalse(RateLimiter.isThrottled(app, record));

        // a day later the cooldown is over
        PrefsStore.putLong(app, RateLimiter.RateLimitKeys.PREFIX_D, RateLimiter.RateLimitKeys.allowedKey(record),
                System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        // With the stored time 86,400,000 ms (24 × 60 × 60 × 1000) in the past, isThrottled reads
        // true again.
        assertTrue(RateLimiter.isThrottled(app, record));
    }
}
