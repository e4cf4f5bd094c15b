// Stand-in for the vendor SDK's TCP connection (com.mob.mcl.session.TcpConnection): a socket handed to the project's
// SocketConnection, which frames packets and calls the listener.
package com.mob.mcl.session;

import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpConnection {
    private final ConnectionListener listener;
    private volatile SocketConnection connection;

    public TcpConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    public synchronized void connect(InetSocketAddress address, boolean keepAlive, boolean noDelay, int timeoutMillis) throws Throwable {
        close();
        Socket socket = new Socket();
        socket.setKeepAlive(keepAlive);
        socket.setTcpNoDelay(noDelay);
        socket.connect(address, timeoutMillis);
        connection = new SocketConnection(socket, listener);
        connection.remoteAddress = address;
    }

    public ResponseFuture send(Packet packet) {
        SocketConnection c = connection;
        return c == null ? null : c.send(packet);
    }

    public boolean isConnected() {
        SocketConnection c = connection;
        return c != null && c.connected.get();
    }

    public synchronized void close() {
        if (connection != null) {
            connection.close(false);
            connection = null;
        }
    }
}
