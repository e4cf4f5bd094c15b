/*
 * Leaves requests untouched. On each response, it copies the fields of one nested object into
 * SessionStore's shared cache and records two of them as the account id and token. The body is
 * returned unchanged, so the interceptor only observes the response.
 */
package app.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;
import sellavio.CharsetDecodingTransformer;
import strings.StringDecoder;

/** Keeps what a login response hands out (its data fields, the account's keys) in the SessionStore. */
public class SessionInterceptor extends CharsetDecodingTransformer {
    public Context context;

    public SessionInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request request) {
        return null;
    }

    @Override
    public String decodeCharset(String body) throws Exception {
        if (body == null) {
            return null;
        }
        // A body that is not valid JSON throws JSONException out of decodeCharset; a body without
        // the nested object skips the store entirely.
        JSONObject data = new JSONObject(body).optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (data != null) {
            SessionStore store = SessionStore.getInstance();
            Map<String, String> cache = store.getCache();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text, so {"n": 7} stores n → "7", and an
                // existing key is overwritten.
                cache.put(key, data.optString(key));
            }
            // Fields missing from the object arrive as null and replace any account id or token
            // stored before.
            store.putSession(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null), data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null));
        }
        return body;
    }
}
