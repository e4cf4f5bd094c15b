/*
 * Runs PatchDownloader under Robolectric against the real application. One test checks that a
 * plugin with no stored download URL is refused with -1, and that a status broadcast is confined
 * to the app's own package. The other checks that verifyFile deletes a directory passed in place
 * of a file, accepts a plain file when no checksum is asked for, and rejects null.
 */
package app.download.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatchDownloaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPluginWithoutAStoredUrlIsNotFetchedAndItsStatusIsBroadcastToTheApp() {
        PatchDownloader downloader = new PatchDownloader(app);

        // -1L is the result asserted for a package with nothing stored for it, so no download is
        // started.
        assertEquals(-1L, downloader.startDownload("com.example.plugin", "auto"));

        downloader.broadcastStatus("com.example.plugin", "done");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The shadow keeps every intent sent during the test, so only the last one belongs to this
        // broadcastStatus call.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals(app.getPackageName(), intent.getPackage());
        // task and status go under the same hidden extra name: the status is what is left
        assertEquals("done", intent.getStringExtra(""));
    }

    @Test
    public void verifyDropsWhatIsNotAFileAndAcceptsAFileWithoutAChecksum() throws Exception {
        PatchDownloader downloader = new PatchDownloader(app);
        File dir = new File(app.getCacheDir(), "plugin.apk");
        assertTrue(dir.mkdirs());
        // A directory named like an apk fails verification, and the next assertion shows that
        // verifyFile removes it rather than leaving it behind.
        assertFalse(downloader.verifyFile("com.example.plugin", dir, false));
        assertFalse(dir.exists());

        File file = new File(app.getCacheDir(), "plugin2.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // With the third argument false, three arbitrary bytes pass and the file is kept on disk.
        assertTrue(downloader.verifyFile("com.example.plugin", file, false));
        assertTrue(file.exists());
        assertFalse(downloader.verifyFile("com.example.plugin", null, false));
    }
}
