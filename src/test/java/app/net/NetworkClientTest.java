/*
 * Drives the NetworkClient singleton against a MockWebServer and checks what goes out on the wire
 * and which result and status codes come back for each request mode. For mode 2 the test decodes
 * the frame by hand: a version byte, a body length, a CRC32 of the body, and the body XORed with
 * one key byte. The server's gzip answer must come back unpacked. Mode 4 must send a GET with no
 * body and pass the answer through unchanged. Mode 0 covers error codes, connection reuse and a
 * refused port.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.ArrayMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    /**
     * As a JUnit rule the server is started before each test and shut down after it, so each test
     * gets its own queue of answers.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * The mode 2 test passes a clone of this array, so the final comparison against these bytes
     * holds whatever the client does with the array it is given.
     */
    private static final byte[] JSON = "{\"id\":7,\"name\":\"x\"}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void mode2FramesVersionLengthCrcAndXoredBodyAndGunzipsTheAnswer() throws Exception {
        // The test gzips the answer itself, so the assertion on "pong" at the end shows that the
        // client inflates mode 2 answers.
        server.enqueue(new MockResponse().setBody(new Buffer().write(gzip("pong".getBytes(StandardCharsets.UTF_8)))));

        ArrayMap<String, String> headers = new ArrayMap<>();
        // Caller headers must reach the server unchanged alongside the framed body.
        headers.put("X-Sign", "abc");

        NetworkClient.Response response = NetworkClient.getInstance().executeRequest(server.url("/f").toString(), JSON.clone(), 2, headers);

        RecordedRequest request = server.takeRequest();
        assertEquals("abc", request.getHeader("X-Sign"));
        // The frame is read in the order the client must write it: 1 version byte, a 4-byte
        // big-endian length, a 4-byte CRC, then the body. JSON is 19 bytes, so the length field
        // reads 19 and the whole frame is 28 bytes.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(request.getBody().readByteArray()));
        assertEquals(5, in.readByte());
        byte[] xored = new byte[in.readInt()];
        int crc = in.readInt();
        in.readFully(xored);
        // The CRC covers the XORed bytes as sent, not the plain JSON. getValue() returns the
        // unsigned 32 bits in a long, so it is cast to int to match the signed readInt.
        CRC32 check = new CRC32();
        check.update(xored);
        assertEquals((int) check.getValue(), crc);
        // XOR with the same byte undoes itself, so applying it again restores the plain body. For
        // example '{' (0x7B) ^ 94 (0x5E) is sent as 0x25.
        for (int i = 0; i < xored.length; i++) {
            xored[i] ^= 94;
        }
        assertArrayEquals(JSON, xored);
        // A resultCode of 0 marks success; the data is the inflated text, not the gzip bytes.
        assertEquals(0, response.resultCode);
        assertArrayEquals("pong".getBytes(StandardCharsets.UTF_8), response.data);
    }

    @Test
    public void streamModesSendAGetWithoutBodyAndReadTheAnswerAsIs() throws Exception {
        server.enqueue(new MockResponse().setBody("raw answer"));

        // Headers may be null, and the JSON given here must not be sent in this mode.
        NetworkClient.Response response = NetworkClient.getInstance().executeRequest(server.url("/s").toString(), JSON, 4, null);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // A body size of 0 confirms that the payload was dropped for this stream mode.
        assertEquals(0, request.getBodySize());
        assertEquals(0, response.resultCode);
        assertArrayEquals("raw answer".getBytes(StandardCharsets.UTF_8), response.data);
    }

    @Test
    public void serverErrorAndEmptyAnswerGiveTheirResultCodes() {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        // Answers are served in queue order, so the first request gets the 500 and the second gets
        // the 204.
        server.enqueue(new MockResponse().setResponseCode(204));

        NetworkClient.Response failed = NetworkClient.getInstance().executeRequest(server.url("/e").toString(), JSON, 0, null);
        NetworkClient.Response empty = NetworkClient.getInstance().executeRequest(server.url("/e").toString(), JSON, 0, null);

        assertEquals(500, failed.statusCode);
        // A 500 maps to resultCode -5 and leaves data null, while statusCode keeps the real HTTP
        // code.
        assertEquals(-5, failed.resultCode);
        assertNull(failed.data);
        assertEquals(204, empty.statusCode);
        // An empty 204 answer gets a code of its own, -6, separate from the server error.
        assertEquals(-6, empty.resultCode);
    }

    @Test
    public void anErrorAnswerGivesItsConnectionBackForTheNextRequest() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        server.enqueue(new MockResponse().setBody("ok"));

        NetworkClient.getInstance().executeRequest(server.url("/e").toString(), JSON, 0, null);
        NetworkClient.getInstance().executeRequest(server.url("/e").toString(), JSON, 0, null);

        // The first recorded request is taken only to reach the second one.
        server.takeRequest();
        // the second request goes over the first one's connection
        assertEquals(1, server.takeRequest().getSequenceNumber());
    }

    @Test
    public void refusedConnectionIsMappedToTheSocketErrorCode() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port. Closing the socket at once leaves that
        // port with no listener, so the client's connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        NetworkClient.Response response = NetworkClient.getInstance().executeRequest("http://127.0.0.1:" + port + "/x", JSON, 0, null);

        // A refused connection maps to resultCode -2 with statusCode -14, not an HTTP status, and
        // carries an error message.
        assertEquals(-2, response.resultCode);
        assertEquals(-14, response.statusCode);
        assertNotNull(response.errorMessage);
    }

    /**
     * The Inflater is created with nowrap = true, so it reads raw deflate data with no zlib
     * header. The loop stops when the stream is finished, or when inflate yields nothing and needs
     * more input, as happens on truncated data. Without that second check the loop would spin
     * forever.
     */
    public static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && inflater.needsInput()) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /**
     * try-with-resources closes the GZIPOutputStream before the bytes are read, which writes the
     * gzip trailer; without it the output would be incomplete.
     */
    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }
}
