/*
 * Records the encoded path of each outgoing request. When the response body arrives, it passes the
 * body's UTF-8 bytes to SessionStore.putFlag and returns the body unchanged. interceptRequest has
 * to run before decodeCharset, since path is set only there.
 */
package app.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import sellavio.CharsetDecodingTransformer;

/** Keeps the last profile response in the SessionStore, under the path it came from. */
public class CacheInterceptor extends CharsetDecodingTransformer {
    public Context context;
    public String path;

    public CacheInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request request) {
        this.path = request.url().encodedPath();
        return null;
    }

    @Override
    public String decodeCharset(String body) throws Exception {
        if (body != null) {
            SessionStore.getInstance().putFlag(this.path, body.getBytes(StandardCharsets.UTF_8));
        }
        return body;
    }
}
