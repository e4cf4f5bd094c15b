/*
 * Deprecated callback contract for connection lifecycle: elapsed time, errors with a message,
 * start and stop.
 */
package app.download;

import model.ConnectionEvent;

@Deprecated
public interface ConnectionCallback extends IdSource {
    void onElapsed(long elapsed);

    void onError(String message, ConnectionEvent connectionEvent);

    void onStart(ConnectionEvent connectionEvent);

    void onStop(ConnectionEvent connectionEvent);
}
