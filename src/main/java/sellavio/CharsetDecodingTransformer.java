/*
 * Abstract response interceptor that passes the whole response body, read as text, to
 * decodeCharset and then returns the response itself.
 */
package sellavio;

import java.nio.charset.Charset;

import api.RequestInterceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import strings.StringDecoder;

public abstract class CharsetDecodingTransformer implements RequestInterceptor<Request, Response> {
    public abstract String decodeCharset(String str) throws Exception;

    @Override
    public Response onResponse(Response closeable) throws Exception {
        Buffer buffer = null;
        // A null response still reaches decodeCharset, with a null argument, before null is
        // returned.
        if (closeable == null) {
            decodeCharset(null);
            return null;
        }

        BufferedSource source = closeable.body().source();

        try {
            // Loads the entire body into the source's buffer, then reads a clone so the original
            // bytes stay in the buffer. If any step fails, the buffer is closed and the failure is
            // rethrown.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            decodeCharset(buffer.clone().readString(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        } catch (Throwable th2) {
            if (buffer != null) {
                buffer.close();
            }
            throw th2;
        }
        buffer.close();

        return closeable;
    }
}
