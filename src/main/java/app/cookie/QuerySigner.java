package app.cookie;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.TreeSet;

import account.AccountSdk;
import app.login2.LoginConfig;

public final class QuerySigner {
    /** The bundle's entries as a query sorted by key, followed by its signature under the app id and secret. */
    public static String buildSignedQuery(Context context, Bundle params) {
        Uri.Builder query = new Uri.Builder();
        for (String key : new TreeSet<>(params.keySet())) {
            Object value = params.get(key);
            query.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
        }
        String encoded = query.build().getEncodedQuery();
        if (encoded == null) {
            encoded = "";
        }
        LoginConfig config = AccountSdk.getAppInfo();
        String appId = config != null && config.getAppId() != null ? config.getAppId() : "";
        String secret = config != null && config.getSecret() != null ? config.getSecret() : "";
        String sign = CookieUtils.encodeSignedUrl(context, encoded, appId, secret, null, false);
        return encoded.isEmpty() ? "sign=" + sign : encoded + "&sign=" + sign;
    }
}
