/*
 * Tests CachedTransport's request body through Transport, a subclass that fixes the payload,
 * header byte, XOR value and flags and counts payload builds. The first test parses a
 * non-cacheable body field by field. The second checks that a cacheable body is built once in
 * prepare and replayed with a known length. The third checks that a build error during prepare is
 * raised again when the body is written.
 */
package net.renvanix;

import static app.net.NetworkClientTest.inflate;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import app.util2.AppInfo;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class CachedTransportTest {
    private static final byte[] PAYLOAD = "{\"settings\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void bodyIsHeaderLengthCrcAppChecksumAndXoredDeflate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Transport transport = new Transport(context, false);
        Buffer sink = new Buffer();

        // Not cacheable and prepare not called, so writeTo builds and encodes the payload as it
        // writes.
        transport.syncManager.writeTo(sink);

        DataInputStream in = new DataInputStream(sink.inputStream());
        // Header byte 7 from getHeaderByte, then a zero byte, with hasPadding returning true.
        assertEquals(7, in.readByte());
        assertEquals(0, in.readByte());
        // DataInputStream reads big-endian ints: the data length, then the CRC32 of the data.
        int length = in.readInt();
        int crc = in.readInt();
        CRC32 packageCrc = new CRC32();
        // getBytes uses the platform's default charset, so this CRC matches only when the body
        // encodes the package name the same way.
        packageCrc.update(context.getPackageName().getBytes());
        assertEquals((int) packageCrc.getValue(), in.readInt());
        assertEquals(AppInfo.getVersionCode(context), in.readInt());
        // Reading exactly length bytes and finding nothing left checks that the data ends the body
        // with no trailer.
        byte[] data = new byte[length];
        in.readFully(data);
        assertEquals(0, in.available());
        CRC32 check = new CRC32();
        check.update(data);
        // CRC32.getValue gives the unsigned 32-bit value in a long; the int cast keeps the low 32
        // bits, which is what an int field holds.
        assertEquals((int) check.getValue(), crc);
        // XOR with 0x5A is its own inverse, so applying the value from getCompressionFlag again
        // restores the deflated bytes before inflating.
        for (int i = 0; i < data.length; i++) {
            data[i] ^= 0x5A;
        }
        assertArrayEquals(PAYLOAD, inflate(data));
        // -1 is OkHttp's marker for an unknown length; an uncached body is not measured ahead of
        // time.
        assertEquals(-1L, transport.syncManager.contentLength());
    }

    @Test
    public void cacheableBodyIsWrittenOnceAndItsSizeIsTheContentLength() throws Exception {
        Transport transport = new Transport(RuntimeEnvironment.getApplication(), true);

        // prepare builds and caches the encoded body, so both writes below replay it.
        transport.prepare();
        Buffer first = new Buffer();
        transport.syncManager.writeTo(first);
        Buffer second = new Buffer();
        transport.syncManager.writeTo(second);

        // One build despite two writes shows the cached bytes were reused.
        assertEquals(1, transport.builds);
        assertTrue(first.size() > 0);
        assertEquals(first.size(), transport.syncManager.contentLength());
        assertEquals(first, second);
    }

    @Test
    public void aBodyThatFailsWhileCachedFailsWhenSentInsteadOfSendingThePartialCache() throws Exception {
        Transport transport = new Transport(RuntimeEnvironment.getApplication(), true);
        // The error is set before prepare, so the build fails while the body is being cached.
        transport.buildError = new IOException("payload");

        transport.prepare();

        // With no cached body, the length is reported as unknown.
        assertEquals(-1L, transport.syncManager.contentLength());
        // The stored error surfaces at write time instead of a partial cache being sent.
        assertThrows(IOException.class, () -> transport.syncManager.writeTo(new Buffer()));
    }

    /**
     * Test subclass whose flags and payload fix the encoding; builds counts buildPayload calls,
     * and a set buildError makes the build throw.
     */
    static final class Transport extends CachedTransport {
        final boolean cacheable;
        int builds;
        IOException buildError;

        Transport(Context context, boolean cacheable) {
            super(context, "session");
            this.cacheable = cacheable;
        }

        @Override
        public byte[] buildPayload() throws IOException {
            // The count goes up before the error check, so a failing build is counted too.
            builds++;
            if (buildError != null) {
                throw buildError;
            }
            return PAYLOAD;
        }

        @Override
        public byte getCompressionFlag() {
            // The first test undoes the data with this same value.
            return 0x5A;
        }

        @Override
        public byte getHeaderByte() {
            return 7;
        }

        @Override
        public boolean hasPadding() {
            return true;
        }

        @Override
        public boolean hasCrcHeader() {
            return true;
        }

        @Override
        public boolean isCacheable() {
            return cacheable;
        }

        @Override
        public String getAppKey() {
            return "unused";
        }

        @Override
        public void finish() {
        }
    }
}
