/*
 * Shared base for request transports. It lazily resolves an endpoint URL from a key that
 * subclasses supply, and tracks a started flag that start sets and markStopped clears. It
 * optionally forwards headers on start and wraps interceptor failures as IOException. The mode is
 * also computed lazily and cached.
 */
package net.renvanix;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import http.Transport;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import strings.StringDecoder;

import app.net2.ApiClient;
import app.net2.BitFlags;
import app.net2.HeaderForwarder;

public abstract class BaseTransport
implements ConnectionTransport {
    public boolean started;
    public ApiClient callback;
    public BitFlags mode;
    public String cachedKey;

    /**
     * Falls back to getDefaultMode, and to EMPTY if that returns null, caching the result so later
     * calls skip both.
     */
    public final BitFlags getMode() {
        if (this.mode == null && (this.mode = this.getDefaultMode()) == null) {
            this.mode = BitFlags.EMPTY;
        }
        return this.mode;
    }

    public BitFlags getDefaultMode() {
        return BitFlags.EMPTY;
    }

    public long getFlags() {
        return 0L;
    }

    @NonNull
    @Override
    public final HttpUrl resolveEndpoint() throws IOException {
        // An empty cached key is re-read on each call, so a key that is not yet available is
        // retried next time instead of staying empty.
        if (TextUtils.isEmpty(this.cachedKey)) {
            this.cachedKey = this.readKey();
        }
        if (TextUtils.isEmpty(this.cachedKey)) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The key itself must be a parseable URL; an unparseable one raises an IOException whose
        // message ends with the raw key.
        HttpUrl endpoint = HttpUrl.parse(this.cachedKey);
        if (endpoint == null) {
            throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.cachedKey);
        }
        return endpoint;
    }

    @Override
    public final boolean isStarted() {
        return this.started;
    }

    public abstract String readKey() throws IOException;

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void start(Context context, Request.Builder builder) {
        this.started = true;
        // Bit 0 of getFlags enables header forwarding, and the default flags of 0 leave it off;
        // for example, flags 3 forward headers and flags 2 do not.
        if ((this.getFlags() & 1L) == 1L) {
            HeaderForwarder.forEachHeader(context, builder);
        }
        // Runs after the started flag is set and any headers are added, so overrides see the
        // builder already populated.
        this.onStart(builder);
    }

    @Deprecated
    public void onStart(Request.Builder builder) {
    }

    @Override
    public Response intercept(Transport.Chain req) throws IOException {
        // Any exception, including a runtime one, is rethrown as an IOException that wraps the
        // cause.
        try {
            return req.proceed(req.request());
        }
        catch (Exception e) {
            throw new IOException(e);
        }
    }

    public ApiClient getCallback() {
        return this.callback;
    }

    @Override
    public void setCallback(ApiClient callback) {
        this.callback = callback;
    }

    @Override
    public final void markStopped() {
        this.started = false;
    }
}
