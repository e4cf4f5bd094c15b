/*
 * Tests the download path: DownloadTask fetching a DownloadRequest from a local MockWebServer and
 * turning outcomes into status codes, and DownloadRequest.complete merging part results. It also
 * covers CacheManager's storage check, chunk writes with retry and decryption, DownloadQueue's
 * service start and cursor translation, and ScanQueue's guard against double starts. setUp builds
 * request 7 pointing at the server, with a destination in the cache dir and a record for part 0.
 * run() executes one task on the test thread and returns the record's final code.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    private Application app;
    private DownloadRequest request;
    private RecordJson.Record record;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The JobStore is built on the app context, and tasks later receive it through
        // request.store.
        request = new DownloadRequest(app, new JobStore(app), null);
        request.id = 7;
        // the download's URI is its setting: here the server on this machine
        request.baseUrl = server.url("/files/pack.bin").toString();
        request.destPath = new File(app.getCacheDir(), "pack.bin").getPath();
        record = new RecordJson.Record();
        record.id = 0;
    }

    /**
     * Runs one task on the calling thread and returns record.attempts, which holds the part's
     * final status code after the run.
     */
    private int run() {
        // start() counts the one unfinished part before it runs the task
        request.partsLeft = 1;
        // Each call builds a fresh task around the CacheManager singleton, while the request and
        // record carry state such as retryCount from one call to the next.
        new DownloadTask(app, request.store, request, CacheManager.getInstance(app), record).executeTask();
        return record.attempts;
    }

    @Test
    public void fetchesFromTheLocalServerAndStopsAtTheHiddenFileMode() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789"));

        int code = run();

        // Waits at most one second for the request; if none arrived, sent is null and the next
        // line fails.
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", sent.getMethod());
        assertEquals("/files/pack.bin", sent.getPath());
        // the file is opened with a hidden mode (""), which RandomAccessFile refuses: the download ends as 491
        assertEquals(491, code);
        assertEquals(491, request.status);
        assertTrue(request.message.contains("RandomAccessFile"));
    }

    @Test
    public void serverErrorsAreRetriedUpToTheLimitAndClientErrorsEndTheDownload() {
        // Each of three 500s is answered with 194 and raises retryCount to 1, 2 and then 3.
        for (int i = 1; i <= 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
            assertEquals(194, run());
            assertEquals(i, request.retryCount);
        }
        server.enqueue(new MockResponse().setResponseCode(500));
        // A fourth 500, after three retries, ends the download with 500 itself.
        assertEquals(500, run());

        server.enqueue(new MockResponse().setResponseCode(404));
        assertEquals(404, run());
        server.enqueue(new MockResponse().setResponseCode(416));
        // A 404 is passed through as the final code, while 416 maps to 489.
        assertEquals(489, run());
        // Six requests in all: four 500s, the 404 and the 416.
        assertEquals(6, server.getRequestCount());
    }

    @Test
    public void aFailedPartEndsTheDownloadAndALaterPartDoesNotOverwriteIt() {
        request.partsLeft = 2;
        // The first part finishes with 404 and a message; the second finishes with 200 and no
        // message.
        record.attempts = 404;
        request.complete(record, "not found");
        RecordJson.Record second = new RecordJson.Record();
        second.id = 1;
        second.attempts = 200;
        request.complete(second, null);

        // The earlier failure remains the request's status and message after the successful part
        // completes.
        assertEquals(404, request.status);
        assertEquals("not found", request.message);
    }

    @Test
    public void withoutANetworkTheDownloadWaitsAndTheServerIsNotAsked() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // With no active network the task returns 195 without contacting the server and leaves the
        // request in NO_CONNECTION.
        assertEquals(195, run());
        assertEquals(0, server.getRequestCount());
        assertEquals(DownloadRequest.State.NO_CONNECTION, request.getState());
    }

    @Test
    public void aDestinationOutsideEveryKnownStorageEndsWithTheStorageErrorCode() {
        try {
            // A path outside every storage root the manager knows is refused with code 199.
            CacheManager.getInstance(app).ensureSpaceForPath(request.downloadId, "/nowhere/pack.bin", 1);
            fail();
        } catch (DownloadException e) {
            assertEquals(199, e.getCode());
        }
    }

    @Test
    public void aWriteThatKeepsFailingOnACancelledDownloadEndsAsCancelled() throws Exception {
        // Registers ample free space for the cache dir, so the write fails only because the file
        // is closed and not for lack of room.
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        // 490 is the stop code the failing write is expected to end with.
        request.stopCode = 490;
        // Opened and closed at once, so every write to it throws.
        final RandomAccessFile closed = new RandomAccessFile(request.destPath, "rw");
        closed.close();
        final DownloadTask task = new DownloadTask(app, request.store, request, new CacheManager(app), record);
        final int[] code = new int[1];
        // The write runs on a daemon thread joined for up to five seconds, so a write that never
        // returns cannot hang the test; in that case code[0] stays 0 and the check fails.
        Thread writer = new Thread(() -> {
            try {
                task.writeChunk(closed, new DownloadTask.RequestState(request, record), new byte[1], 1);
            } catch (DownloadException e) {
                code[0] = e.getCode();
            }
        });
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);

        assertEquals(490, code[0]);
    }

    @Test
    public void anEncryptedChunkWhoseFirstWriteFailsIsWrittenDecryptedOnce() throws Exception {
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        request.url = "http://localhost/pack.bin";
        DownloadTask task = new DownloadTask(app, request.store, request, new CacheManager(app), record);
        // This cipher adds 1 to the first byte, so an input byte of 1 is written as 2.
        task.cipher = new ContentCipher(null, 0) {
            @Override
            public byte[] decrypt(byte[] data, int length) {
                return new byte[] {(byte) (data[0] + 1)};
            }
        };
        // The first write throws as if the disk were full, and later writes go through.
        RandomAccessFile file = new RandomAccessFile(request.destPath, "rw") {
            private boolean failed;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (!failed) {
                    failed = true;
                    throw new IOException("no space");
                }
                super.write(b, off, len);
            }
        };
        task.writeChunk(file, new DownloadTask.RequestState(request, record), new byte[] {1}, 1);
        file.seek(0);

        // Reading 2 at offset 0 shows that the retried write used the decrypted byte.
        assertEquals(2, file.read());
        file.close();
    }

    @Test
    public void aRefusedServiceStartWithPendingDownloadsDoesNotReachTheCaller() {
        // A context whose foreground service start always throws. getApplicationContext returns
        // this wrapper, so the queue reaches the override even if it calls that method.
        Context refusing = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException("app is in background");
            }
        };
        DownloadQueue queue = new DownloadQueue(refusing, app.getPackageName()) {
            @Override
            public boolean hasPendingDownloads() {
                return true;
            }
        };

        // The test passes if this call returns, which requires the queue to catch the
        // IllegalStateException from the refused start.
        queue.ensureServiceRunning(false);
    }

    @Test
    public void aRequestAlreadyRunningIsNotStartedAgain() {
        final int[] starts = new int[1];
        // start() is overridden only to count calls.
        DownloadRequest running = new DownloadRequest(app, request.store, null) {
            @Override
            public synchronized void start() {
                starts[0]++;
            }
        };
        running.id = 8;
        ScanQueue queue = new ScanQueue();
        // Adding the same request a second time does not start it again.
        queue.add(running);
        queue.add(running);

        assertEquals(1, starts[0]);
    }

    @Test
    public void theCursorTurnsProviderStatusesIntoQueueStatusesAndReasons() {
        DownloadQueue.DownloadCursor cursor = new DownloadQueue.DownloadCursor(new MatrixCursor(new String[] {"_id"}), Uri.EMPTY);
        // Provider statuses 190, 192, 193, 196, 200 and 404 map to queue statuses 1, 2, 4, 64, 8
        // and 16.
        assertEquals(1, cursor.translateStatus(190));
        assertEquals(2, cursor.translateStatus(192));
        assertEquals(4, cursor.translateStatus(193));
        assertEquals(64, cursor.translateStatus(196));
        assertEquals(8, cursor.translateStatus(200));
        assertEquals(16, cursor.translateStatus(404));
        // For reasons, 200 gives 0 and 195 gives 2, an HTTP code such as 404 passes through, and
        // the other failure statuses checked map to codes of 1000 and above.
        assertEquals(0L, cursor.mapReason(200));
        assertEquals(2L, cursor.mapReason(195));
        assertEquals(1006L, cursor.mapReason(198));
        assertEquals(404L, cursor.mapReason(404));
        assertEquals(1008L, cursor.mapReason(489));
        assertEquals(1005L, cursor.mapReason(497));
        assertEquals(1000L, cursor.mapReason(491));
    }
}
