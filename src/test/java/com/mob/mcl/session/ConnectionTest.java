/*
 * Drives a SocketConnection over a loopback TCP pair and checks its framing. Each frame is a
 * 17-byte big-endian header followed by the UTF-8 body: a marker byte 1, a 4-byte body length, a
 * 4-byte type and an 8-byte sequence. Replies are matched to a pending ResponseFuture by sequence.
 * Frames nobody asked for reach the listener's onServerCommand, and the peer closing the stream is
 * reported through onStateChanged. Listener callbacks feed blocking queues that the tests poll
 * with a 5-second limit.
 */
package com.mob.mcl.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The connection's packet framing against a TCP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private ServerSocket server;
    private Socket peer;
    private SocketConnection connection;
    /**
     * Thread-safe queues let the test wait on listener callbacks with a timeout.
     */
    private final BlockingQueue<Packet> pushed = new LinkedBlockingQueue<Packet>();
    private final BlockingQueue<Boolean> closed = new LinkedBlockingQueue<Boolean>();

    @Before
    public void connect() throws Exception {
        // Port 0 takes a free ephemeral port; a backlog of 1 on loopback is enough for the one
        // client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        peer = server.accept();
        connection = new SocketConnection(client, new ConnectionListener() {
            public void onError(SocketConnection c, Throwable t) {
            }

            public void onStarted(SocketConnection c) {
            }

            public void onStateChanged(SocketConnection c, boolean closedByOther) {
                closed.add(closedByOther);
            }

            public void onServerCommand(SocketConnection c, Packet packet) {
                pushed.add(packet);
            }
        });
    }

    @After
    public void close() throws Exception {
        connection.close(false);
        peer.close();
        server.close();
    }

    /**
     * Builds the expected wire bytes, and a null body counts as length 0. For example, frame(1002,
     * 77, null) is 01, then 00 00 00 00, then 00 00 03 EA, then 00 00 00 00 00 00 00 4D: 17 bytes
     * with no body.
     */
    private static byte[] frame(int code, long sequence, String body) {
        byte[] text = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(17 + text.length).put((byte) 1).putInt(text.length).putInt(code)
                .putLong(sequence).put(text).array();
    }

    @Test
    public void requestIsFramedAndItsReplyFoundBySequence() throws Exception {
        Packet heartbeat = new Packet(1002);
        heartbeat.sequence = 77;
        ResponseFuture future = connection.send(heartbeat);

        byte[] sent = new byte[17];
        new DataInputStream(peer.getInputStream()).readFully(sent);
        assertArrayEquals(frame(1002, 77, null), sent);

        OutputStream out = peer.getOutputStream();
        // A frame with sequence 5 comes first, so the future for sequence 77 must skip it and take
        // the next one.
        out.write(frame(1000, 5, "other"));
        out.write(frame(1000, 77, "pong"));
        out.flush();
        Packet reply = future.awaitPacket(5, TimeUnit.SECONDS);
        assertEquals(1000, reply.type);
        assertEquals(77, reply.sequence);
        assertEquals("pong", reply.body);
    }

    @Test
    public void serverMessagesGoToTheListenerAndGarbageBeforeAFrameIsSkipped() throws Exception {
        OutputStream out = peer.getOutputStream();
        byte[] message = frame(9001, 12, "payload");
        // Three stray bytes of 9 precede the marker, so the reader has to scan forward to the byte
        // 1 to find the frame.
        byte[] withNoise = new byte[message.length + 3];
        withNoise[0] = 9;
        withNoise[1] = 9;
        withNoise[2] = 9;
        System.arraycopy(message, 0, withNoise, 3, message.length);
        out.write(withNoise);
        out.flush();

        Packet packet = pushed.poll(5, TimeUnit.SECONDS);
        assertNotNull(packet);
        assertEquals(9001, packet.type);
        assertEquals(12, packet.sequence);
        assertEquals("payload", packet.body);
    }

    @Test
    public void peerEndingTheStreamClosesTheConnectionAndTellsTheListener() throws Exception {
        // Closing the peer ends the client's input stream; the listener must hear closedByOther as
        // true and the connected flag must drop.
        peer.close();
        assertEquals(Boolean.TRUE, closed.poll(5, TimeUnit.SECONDS));
        assertFalse(connection.connected.get());
    }
}
