/*
 * Tests ApiClient against an OkHttp MockWebServer and a temporary folder, both JUnit rules that
 * are set up and torn down around each test. A JSON call fails with an ApiException before any
 * request is sent. downloadFile writes a full body to the destination with the given headers,
 * while a connection cut mid-body or an HTTP error leaves no file behind.
 */
package melretro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import app.net.ApiException;
import com.renrinia.destinycn.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jsonCallStopsAtTheNetworkCheckWhoseServiceNameIsHidden() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // The parser returns Unit and the mapper passes data through. Neither is reached,
            // because the call throws first; fail() guards against it returning.
            ApiClient.callJsonApi(server.url("/v1/goods").toString(), json -> kotlin.Unit.INSTANCE, data -> data);
            fail();
        } catch (Exception e) {
            ApiException error = (ApiException) e;
            // The no-network code -992 with the noNetworkMessage text; a request count of 0
            // confirms the call stopped before the network.
            assertEquals(-992, error.getCode());
            assertEquals(context.getString(R.string.noNetworkMessage), error.getErrorMessage());
        }
        assertEquals(0, server.getRequestCount());
        // The connectivity LiveData was never given a value by this failed check.
        assertNull(ConnectivityLiveData.instance.getValue());
    }

    @Test
    public void downloadWritesTheBodyToTheFileWithTheGivenHeaders() throws Exception {
        // The bytes cycle through every byte value (the cast wraps every 256), so a dropped,
        // repeated or misordered chunk fails the array comparison.
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        File destination = new File(folder.getRoot(), "lyric.bin");
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "app");

        ApiClient.downloadFile(server.url("/files/a.bin").toString(), headers, destination);

        // takeRequest returns the request the server recorded, so the method and header can be
        // checked after the download.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("app", request.getHeader("Referer"));
        assertArrayEquals(body, Files.readAllBytes(destination.toPath()));
    }

    @Test
    public void aDownloadCutPartwayLeavesNoFile() {
        // A 50 000-byte body whose connection drops partway; the download must not leave the
        // partial bytes on disk.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[50000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File destination = new File(folder.getRoot(), "cut.bin");

        ApiClient.downloadFile(server.url("/files/cut.bin").toString(), Collections.<String, String>emptyMap(), destination);

        assertFalse(destination.exists());
    }

    @Test
    public void failedDownloadLeavesNoFile() {
        server.enqueue(new MockResponse().setResponseCode(404));
        File destination = new File(folder.getRoot(), "missing.bin");

        ApiClient.downloadFile(server.url("/files/missing.bin").toString(), Collections.<String, String>emptyMap(), destination);

        // Exactly one request shows the 404 was not retried, and the missing file shows nothing
        // was written for it.
        assertEquals(1, server.getRequestCount());
        assertFalse(destination.exists());
    }
}
