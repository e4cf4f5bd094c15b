/*
 * Splits a query string into a map by cutting it on one decoded separator and each piece on a
 * second, keeping only pieces that give exactly two parts. Null or empty input returns null rather
 * than an empty map.
 */
package app.payment;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

public class QueryParser {
    public static Map<String, String> parse(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> result = new HashMap<>(0);
        String[] pairs = query.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (pair.length == 2) {
                result.put(pair[0], pair[1]);
            }
        }

        return result;
    }
}
