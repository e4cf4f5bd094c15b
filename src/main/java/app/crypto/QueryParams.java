/*
 * Builds a query string from a parameter map and signs or verifies it with an app secret through
 * SignatureUtils. Before joining the remaining entries in the map's iteration order, both
 * signParams and verifySignature remove one fixed key from the caller's map, which changes that
 * map. The signer and verifier therefore need maps with the same iteration order, for example both
 * sorted, or the queries and signatures will differ. Each query is also sent as an event under
 * cacheKey.
 */
package app.crypto;

import java.util.Map;

import app.bundle.ParamUtilsKt;
import strings.StringDecoder;

public class QueryParams {
    public static final String keyValueSeparator = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String cacheKey = StringDecoder.decode(new byte[]{},
            new byte[]{});

    // Joins the entries into key/value pairs and drops the trailing separator
    public static String buildQuery(Map<String, String> params) {
        // A null map gives an empty query, and so does an empty map, because the loop never runs.
        if (params == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.append(entry.getValue());
            buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String query = buffer.toString();
        return query.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? stripSuffix(query, StringDecoder.decode(new byte[]{}, new byte[]{})) : query;
    }

    /**
     * Cuts at the last occurrence of suffix anywhere in value, not only at its end. For example,
     * "abXcX" with "X" gives "abXc", but "aXb" with "X" gives "a". buildQuery checks endsWith
     * first so that only a trailing separator is removed. Null or empty input is returned
     * unchanged.
     */
    public static String stripSuffix(String value, String suffix) {
        if (isEmpty(value) || isEmpty(suffix)) {
            return value;
        }
        int ix = value.lastIndexOf(suffix);
        if (ix == -1) {
            return value;
        }
        return value.substring(0, ix);
    }

    public static String signParams(Map<String, String> params, String appSecret) {
        // Removing from an unmodifiable map throws UnsupportedOperationException, so callers must
        // pass a mutable map.
        params.remove(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String query = buildQuery(params);
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + query, cacheKey);
        return SignatureUtils.signString(query, TextCodec.charset, appSecret);
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * The query is sent twice under cacheKey with different decoded prefixes before the result of
     * SignatureUtils.verifyString is returned.
     */
    public static boolean verifySignature(Map<String, String> params, String appSecret, String sign) {
        params.remove(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String query = buildQuery(params);
        String buffer = StringDecoder.decode(new byte[]{}, new byte[]{}) + query;
        String str = cacheKey;
        ParamUtilsKt.sendEvent(buffer, str);
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
                new byte[]{}) + query, str);
        return SignatureUtils.verifyString(query, TextCodec.charset, appSecret, sign);
    }
}
