/*
 * Tests the older crash module's CrashReporter. Of twenty-one stored crash times, only the newest
 * twenty are uploaded, and init keeps the crash type it is given. Uploads happen off the test
 * thread, so the test polls UploadManager's list until they arrive.
 */
package app.crashreport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import util.UploadManager;

/** The older Bugly crash module, started as its host would, uploads the newest 20 stored crashes. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Test
    public void theNewestTwentyStoredCrashesAreUploaded() throws Exception {
        CrashReporter reporter = CrashReporter.init(1004, RuntimeEnvironment.getApplication(), false, null, null, null);
        for (long time = 1; time <= 21; time++) {
            reporter.crashCore.loadCrashList().add(time);
        }
        List<Object> uploaded = UploadManager.getInstance().getUploaded();
        // The upload list is shared and may already hold earlier entries, so only entries added
        // after this point are counted.
        int before = uploaded.size();
        reporter.uploadLocalCrashes(0);
        // Polls every 20 ms for up to 250 rounds, about five seconds, until twenty new uploads
        // have arrived.
        for (int i = 0; i < 250 && uploaded.size() < before + 20; i++) {
            Thread.sleep(20);
        }
        List<Object> sent = new ArrayList<>(uploaded.subList(before, uploaded.size()));
        assertEquals(20, sent.size());
        assertTrue(sent.contains(21L));
        assertFalse(sent.contains(1L));
    }

    @Test
    public void theCrashTypeGivenToInitIsTheOneKept() {
        // instance is cleared before and after, so this init builds its own reporter and leaves
        // nothing behind for other tests.
        CrashReporter.instance = null;
        CrashReporter.init(1003, RuntimeEnvironment.getApplication(), false, null, null, null);
        assertEquals(1003, CrashReporter.crashType);
        CrashReporter.instance = null;
    }
}
