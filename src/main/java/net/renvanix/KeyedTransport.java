package net.renvanix;

import java.io.IOException;

import bytes.ByteWriter;

import http.ClientConfig;
import http.HttpRequest;

import netio.SyncManager;

public abstract class KeyedTransport
extends BaseTransport {
    public final SyncManager syncManager = new SyncManager(this);

    @Override
    public final String readKey() {
        return this.getAppKey();
    }

    public abstract ClientConfig createPayload();

    public abstract void writeBody(ByteWriter writer) throws IOException;

    @Override
    public void prepare() throws IOException {
    }

    @Override
    public final void registerListener(HttpRequest.HttpRequestBuilder b) {
        b.setListener(this.syncManager);
    }

    public long getExpiry() {
        return -1L;
    }
}
