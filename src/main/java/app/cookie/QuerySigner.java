/*
 * Serializes a bundle into an encoded query string and appends the current account's signature of
 * it.
 */
package app.cookie;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.TreeSet;

import g2asato.AccountHelper;
import strings.StringDecoder;

/** The bundle's entries as a query string, keys sorted, with the account's signature over it (as ApiRequest signs). */
public final class QuerySigner {
    private QuerySigner() {
    }

    public static String buildSignedQuery(Context context, Bundle bundle) {
        StringBuilder query = new StringBuilder();
        if (bundle != null) {
            // A TreeSet orders keys by natural string order, so a bundle with b=2 and a=1 always
            // yields a=1&b=2; a null value is written as the text null.
            for (String key : new TreeSet<>(bundle.keySet())) {
                query.append(query.length() > 0 ? "&" : "").append(Uri.encode(key)).append('=')
                        .append(Uri.encode(String.valueOf(bundle.get(key))));
            }
        }
        // The signature covers the query without its own parameter, which is then appended last;
        // an empty bundle signs the empty string.
        String signature = CookieUtils.signForAccount(context, AccountHelper.getAccountRecord(context), query.toString());
        return query.append(query.length() > 0 ? "&" : "").append(Uri.encode(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .append('=').append(Uri.encode(signature)).toString();
    }
}
