/*
 * Uses the app key directly as the endpoint source and posts a SyncManager built around this
 * transport as the request body. Subclasses supply the media type and the body bytes.
 */
package net.renvanix;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okio.BufferedSink;

import netio.SyncManager;

public abstract class KeyedTransport
extends BaseTransport {
    /**
     * Built with this during field initialization, so it receives the transport before subclass
     * constructors have run.
     */
    public final SyncManager syncManager = new SyncManager(this);

    @Override
    public final String readKey() {
        return this.getAppKey();
    }

    public abstract MediaType createPayload();

    public abstract void writeBody(BufferedSink writer) throws IOException;

    @Override
    public void prepare() throws IOException {
    }

    @Override
    public final void registerListener(Request.Builder b) {
        // Makes the request a POST with the SyncManager as its body.
        b.post(this.syncManager);
    }

    public long getExpiry() {
        return -1L;
    }
}
