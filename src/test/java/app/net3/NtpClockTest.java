/*
 * Checks NtpClock's cached network time, and SntpClient's acceptance rules, against Responder, a
 * daemon thread that answers 48-byte SNTP packets over UDP. Before each test a new responder is
 * bound and NtpClock's cached time is zeroed. NtpClock is used through getInstance(), so without
 * this reset a time cached by one test would serve the next. NtpClock.currentTime is called
 * through onWorker because it refuses the main thread. ShadowSystemClock moves the elapsed clock
 * forward to exercise the hourly resync. The responder's header fields are changed between
 * requests to trigger each rejection.
 */
package app.net3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Network time against a small SNTP responder on this machine. The client's host name is hidden (""), which
 * resolves to the loopback address, and its port is the standard 123, so the responder listens there.
 */
@RunWith(RobolectricTestRunner.class)
public class NtpClockTest {
    /**
     * This must be nonzero: writeTimestamp leaves a field all zero for 0, and the rejection test
     * uses exactly that case.
     */
    private static final long SERVER_TIME = 1893456000000L; // 2030-01-01T00:00:00Z

    private Responder responder;

    @Before
    public void startResponder() throws Exception {
        try {
            responder = new Responder();
        } catch (SocketException e) {
            // assumeNoException marks the test as skipped rather than failed when port 123 cannot
            // be bound, for example where low ports need extra privileges.
            Assume.assumeNoException("UDP port 123 on the loopback address is not available here", e);
        }
        // Zeroing the cache forces the first currentTime call in each test to sync over the
        // network.
        NtpClock.getInstance().cachedTime = 0;
    }

    @After
    public void stopResponder() {
        if (responder != null) {
            responder.close();
        }
    }

    @Test
    public void currentTimeOffTheMainThreadIsTheServerTimeAndResyncsAfterAnHour() throws Exception {
        responder.serverTime.set(SERVER_TIME);
        // A 5 ms tolerance absorbs the time spent between the exchange and the read.
        assertEquals(SERVER_TIME, onWorker(), 5);
        assertEquals(1, responder.requests.get());

        // within the hour the cached time only moves with the elapsed clock
        ShadowSystemClock.advanceBy(Duration.ofMinutes(59));
        // After 59 minutes the result is server time plus 59 × 60000 = 3,540,000 ms, taken from
        // the elapsed clock, and no second request was sent.
        assertEquals(SERVER_TIME + 59 * 60000L, onWorker(), 5);
        assertEquals(1, responder.requests.get());

        // The responder now reports a time one day later. One more minute brings the cache to 60
        // minutes old, so the next call must send a second request.
        responder.serverTime.set(SERVER_TIME + 86400000L);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        onWorker();
        assertEquals(2, responder.requests.get());
        // Once the resync has happened, the clock follows the new server time instead of
        // extrapolating the old one.
        assertEquals(SERVER_TIME + 86400000L, onWorker(), 5);
    }

    @Test
    public void currentTimeBeforeAnySuccessfulSyncIsTheDeviceClock() throws Exception {
        // With the responder closed no sync can succeed, so the result must lie between two
        // readings of the device clock.
        responder.close();
        long before = System.currentTimeMillis();
        long time = onWorker();
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void currentTimeOnTheMainThreadIsRefused() {
        try {
            // In Robolectric the test itself runs on the main thread, so this call must throw
            // before sending anything, which is why the request count stays 0.
            NtpClock.currentTime();
            fail();
        } catch (RuntimeException expected) {
            assertEquals(0, responder.requests.get());
        }
    }

    @Test
    public void answersThatBreakTheProtocolRulesAreRejected() {
        // SntpClient is used directly with the loopback address as a literal, so its answer checks
        // can be tested one at a time.
        SntpClient client = new SntpClient();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        responder.serverTime.set(SERVER_TIME);
        assertTrue(client.requestTime(host, 2000));
        assertEquals(SERVER_TIME, client.getCorrectedTime(), 5);

        // Leap indicator 3 means the server's clock is not synchronized, so the answer is
        // rejected.
        responder.leap = 3;
        assertFalse(client.requestTime(host, 2000));
        responder.leap = 0;
        // Mode 3 is the client mode and is rejected. Mode 5, broadcast, is accepted just like the
        // default mode 4.
        responder.mode = 3;
        assertFalse(client.requestTime(host, 2000));
        responder.mode = 5;
        assertTrue(client.requestTime(host, 2000));
        // Stratum 0 and stratum 16 are both refused, while 2 is accepted.
        responder.stratum = 0;
        assertFalse(client.requestTime(host, 2000));
        responder.stratum = 16;
        assertFalse(client.requestTime(host, 2000));
        responder.stratum = 2;
        // With server time 0 the transmit timestamp stays all zero, and the client must reject it.
        responder.serverTime.set(0);
        assertFalse(client.requestTime(host, 2000));
    }

    @Test
    public void noAnswerWithinTheTimeoutFails() {
        // In silent mode requests are still counted but never answered, which exercises the
        // receive timeout.
        responder.silent = true;
        SntpClient client = new SntpClient();
        assertFalse(client.requestTime(InetAddress.getLoopbackAddress().getHostAddress(), 300));
        // A failed request leaves the corrected time at 0 because no sync ever succeeded.
        assertEquals(0, client.getCorrectedTime());
    }

    /**
     * Runs NtpClock.currentTime on a new thread and rethrows any Throwable on the test thread as
     * an AssertionError, because a failure on another thread would not fail the test. If the 15 s
     * join runs out, the result is still 0.
     */
    private static long onWorker() throws Exception {
        final AtomicLong result = new AtomicLong();
        final Throwable[] error = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                result.set(NtpClock.currentTime());
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        worker.start();
        worker.join(15000);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return result.get();
    }

    /** Answers each SNTP request with the configured server time and header fields. */
    static final class Responder implements Runnable {
        final DatagramSocket socket;
        final AtomicLong serverTime = new AtomicLong();
        final AtomicInteger requests = new AtomicInteger();
        /**
         * These fields are volatile because the test thread sets them while the responder thread
         * reads them for each answer.
         */
        volatile int leap;
        volatile int mode = 4;
        volatile int stratum = 1;
        volatile boolean silent;

        Responder() throws SocketException {
            // The socket is created unbound so that SO_REUSEADDR can be set before bind. That lets
            // a new responder take port 123 right after the previous test closed its socket.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
            Thread thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            // 48 bytes is the size of an SNTP packet. The same buffer is reused for every receive.
            byte[] buffer = new byte[48];
            // Closing the socket from the test thread makes receive throw, and the catch ends the
            // thread.
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    // The count is increased before the silent check, so unanswered requests are
                    // still seen by the tests.
                    requests.incrementAndGet();
                    if (silent) {
                        continue;
                    }
                    byte[] answer = new byte[48];
                    // The first byte packs leap (2 bits), version 3 (3 bits) and mode (3 bits).
                    // With the defaults leap 0 and mode 4 this gives 0x18 | 4 = 0x1C.
                    answer[0] = (byte) ((leap << 6) | (3 << 3) | mode);
                    answer[1] = (byte) stratum;
                    // The request's transmit timestamp (bytes 40–47) is copied into the answer's
                    // originate field (bytes 24–31) so the client can match the answer to its own
                    // request.
                    System.arraycopy(buffer, 40, answer, 24, 8);
                    // Receive time and transmit time are set equal, so the server appears to spend
                    // no time handling the request.
                    writeTimestamp(answer, 32, serverTime.get());
                    writeTimestamp(answer, 40, serverTime.get());
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        }

        void close() {
            socket.close();
        }

        /**
         * Writes an NTP timestamp: 32-bit seconds since 1900, then a 32-bit binary fraction, both
         * big-endian. 2208988800 is the number of seconds from 1900 to the Unix epoch. For
         * example, 1500 ms gives seconds 2208988801 and fraction 500 × 2^32 / 1000 = 0x80000000.
         */
        static void writeTimestamp(byte[] buffer, int offset, long millis) {
            if (millis == 0) {
                return;
            }
            long seconds = millis / 1000L + 2208988800L;
            long fraction = (millis % 1000L) * 0x100000000L / 1000L;
            for (int i = 0; i < 4; i++) {
                // At i = 0 the shift keeps bits 24–31, so the most significant byte comes first.
                // The byte cast drops everything above the low 8 bits.
                buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
                buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
            }
        }
    }
}
