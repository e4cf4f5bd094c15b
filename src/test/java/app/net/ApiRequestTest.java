/*
 * Tests ApiRequest.postJson against a MockWebServer. A filler callback adds parameters to a JSON
 * body, which is sent as a two-byte length followed by deflated bytes. Every failure surfaces as
 * an ApiException whose code the helper returns: -995 for a reply that cannot be re-encoded and
 * -993 for a non-OK HTTP status.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void postJsonSendsTheParamsAndStopsAtTheAnswerReencodedWithAHiddenCharset() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));

        int code = call();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/account/info", request.getPath());
        DataInputStream in = new DataInputStream(request.getBody().inputStream());
        // The body starts with an unsigned 16-bit length, which is read first to size the array
        // for the compressed payload that follows.
        byte[] deflated = new byte[in.readUnsignedShort()];
        in.readFully(deflated);
        // NetworkClientTest.inflate undoes the compression, and the result is decoded as UTF-8
        // JSON.
        JSONObject sent = new JSONObject(new String(NetworkClientTest.inflate(deflated), StandardCharsets.UTF_8));
        assertEquals(42, sent.getInt("goods"));
        // the common device parameters go under a hidden key ("")
        assertTrue(sent.has(""));
        assertEquals(-995, code);
    }

    @Test
    public void nonOkStatusIsReportedWithItsCode() {
        server.enqueue(new MockResponse().setResponseCode(503));

        // A 503 response is reported as -993 without its body being parsed.
        assertEquals(-993, call());
    }

    private int call() {
        try {
            // The filler adds goods=42 to the params. JSONObject.put declares a checked exception,
            // so it is rethrown as an AssertionError.
            ApiRequest.postJson(server.url("/account/info").toString(), params -> {
                try {
                    params.put("goods", 42);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return Unit.INSTANCE;
            }, data -> data);
            // postJson must throw in both tests, so returning normally fails here. Any exception
            // that is not an ApiException fails the cast in the catch.
            fail();
            return 0;
        } catch (Exception e) {
            return ((ApiException) e).getCode();
        }
    }
}
