// Stand-in for the vendor SDK's connection listener (com.mob.mcl.session.ConnectionListener).
package com.mob.mcl.session;

public interface ConnectionListener {
    void onError(SocketConnection connection, Throwable throwable);

    void onStarted(SocketConnection connection);

    void onStateChanged(SocketConnection connection, boolean closedByOther);

    void onServerCommand(SocketConnection connection, Packet packet);
}
