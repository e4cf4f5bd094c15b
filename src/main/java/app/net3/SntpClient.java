/*
 * Sends one SNTP request over UDP and derives a corrected wall-clock time from the reply.
 * requestTime encodes the 48-byte packet with writeTimestamp and reuses the same buffer for the
 * reply. It decodes the reply with readTimestamp and read32 and checks it with validate. Only then
 * does it store the public result fields that getCorrectedTime reads back.
 */
package app.net3;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import strings.StringDecoder;

public class SntpClient {
    /**
     * Seconds from the NTP era start in 1900 to the Unix epoch; added on write and subtracted on
     * read.
     */
    private static final long NTP_2208988800_TIME_IN_SECONDS_BETWEEN_1900_AND_1970 = 2208988800L;

    /**
     * Assigned only after a fully successful requestTime, so a failed call leaves earlier values,
     * initially zero, in place.
     */
    public long responseRealtime;
    public long roundTripDelay;
    public long correctedTime;

    /**
     * Per SNTP, leap 3 means an unsynchronised server, and only server (4) or broadcast (5) mode
     * is accepted. Stratum must be 1 to 15, and a zero transmit timestamp is refused.
     */
    public static void validate(byte leap, byte mode, int stratum, long transmitTime) throws SntpException {
        if (leap == 3) throw new SntpException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (mode != 4 && mode != 5) throw new SntpException(StringDecoder.decode(new byte[]{}, new byte[]{}) + mode);
        if (stratum == 0 || stratum > 15) throw new SntpException(StringDecoder.decode(new byte[]{}, new byte[]{}) + stratum);
        if (transmitTime == 0) throw new SntpException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean requestTime(String host, int timeout) {
        InetAddress ntpAddress = null;
        try {
            ntpAddress = InetAddress.getByName(host);
        } catch (Exception ex) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            return false;
        }
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];

            DatagramPacket request = new DatagramPacket(buffer, buffer.length, ntpAddress, 123);
            // leap indicator 0, version 3, client mode
            byte firstByte = (0 << 6) | (3 << 3) | (3 << 0);
            buffer[0] = firstByte;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(request);
            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // A receive timeout throws and ends in the catch, returning false.
            socket.receive(response);

            long responseTicks = SystemClock.elapsedRealtime();
            // Response wall time is the request time plus monotonic elapsed ticks, so wall-clock
            // changes during the wait do not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            byte leap = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);
            int stratum = (int) buffer[1] & 0xff;
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            validate(leap, mode, stratum, transmitTime);
            // Local elapsed time minus server hold time: 100 ms elapsed with receive 1550 and
            // transmit 1560 gives 90 ms.
            long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // With originate 1000, receive 1550, transmit 1560 and response 1100, this is (550 +
            // 460) / 2 = 505, so correctedTime becomes 1605.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ntpAddress.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + roundTripTime);
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + roundTripTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + clockOffset + StringDecoder.decode(new byte[]{}, new byte[]{}));
            correctedTime = responseTime + clockOffset;
            responseRealtime = responseTicks;
            roundTripDelay = roundTripTime;
            return true;
        } catch (Exception ex) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ex.getMessage());
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Bytes sign-extend to int, so each negative byte is remapped to 128..255 (for example -1
     * becomes 255), giving an unsigned big-endian 32-bit value.
     */
    public final long read32(byte[] buffer, int position) {
        int b0 = buffer[position];
        int b1 = buffer[position + 1];
        int b2 = buffer[position + 2];
        int b3 = buffer[position + 3];
        if ((b0 & 0x80) == 0x80) b0 = (b0 & 0x7f) + 0x80;
        if ((b1 & 0x80) == 0x80) b1 = (b1 & 0x7f) + 0x80;
        if ((b2 & 0x80) == 0x80) b2 = (b2 & 0x7f) + 0x80;
        if ((b3 & 0x80) == 0x80) b3 = (b3 & 0x7f) + 0x80;
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) return 0;
        // A fraction of 0x80000000 gives 2147483648 * 1000 / 2^32 = 500 ms; an all-zero field
        // returns 0 instead of a pre-1970 time.
        return ((seconds - NTP_2208988800_TIME_IN_SECONDS_BETWEEN_1900_AND_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x0);
            return;
        }
        // For 1500 ms, 1 second becomes NTP second 2208988801, and 500 ms becomes fraction
        // 2147483648 (0x80000000).
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += NTP_2208988800_TIME_IN_SECONDS_BETWEEN_1900_AND_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The low fraction byte is random rather than computed; its full range spans under 60
        // nanoseconds.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public static class SntpException extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }
}
