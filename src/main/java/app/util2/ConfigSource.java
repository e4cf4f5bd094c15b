package app.util2;

import android.content.Context;

import app.cookie.CookieUtils;

public final class ConfigSource {
    private static final ConfigSource instance = new ConfigSource();

    public static ConfigSource getInstance() {
        return instance;
    }

    /** A token signed over the id, key and secret (see CookieUtils.computeSignature). */
    public String buildToken(Context context, String id, String key, String secret) {
        return CookieUtils.computeSignature(context, id, key, secret, null, false);
    }
}
