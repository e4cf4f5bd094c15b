/*
 * An OkHttp RequestBody whose media type, length and content all come from a KeyedTransport:
 * contentType from createPayload, contentLength from getExpiry, and writeTo hands the sink to
 * writeBody.
 */
package netio;

import java.io.IOException;

import net.renvanix.KeyedTransport;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** The request body a keyed transport writes. */
public class SyncManager extends RequestBody {
    public final KeyedTransport transport;

    public SyncManager(KeyedTransport transport) {
        this.transport = transport;
    }

    @Override
    public MediaType contentType() {
        return transport.createPayload();
    }

    @Override
    public long contentLength() {
        // OkHttp treats -1 here as an unknown length.
        return transport.getExpiry();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        transport.writeBody(sink);
    }
}
