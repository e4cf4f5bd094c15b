/*
 * Builds the shared parts of account requests: random strings drawn from a fixed alphabet, and the
 * app id and locale added to a form or multipart body. The two fill methods add the same two
 * fields in the same order and return the builder they were given, so calls can be chained.
 */
package app.cookie;

import android.content.Context;

import java.security.SecureRandom;

import account.AccountSdk;
import app.login2.LoginConfig;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import strings.StringDecoder;

/** Parameters every account request carries: the app id and the locale. */
public final class CommonParams {
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CommonParams() {
    }

    /**
     * Each character is drawn uniformly from the 62-character alphabet, so a length of 8 yields
     * eight letters or digits; a length of 0 gives an empty string, and a negative one makes the
     * StringBuilder constructor throw.
     */
    public static String randomString(int length) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            out.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return out.toString();
    }

    public static FormBody.Builder fillExtraParams(Context context, FormBody.Builder params) {
        LoginConfig config = AccountSdk.getAppInfo();
        // The app id is added only when a config with a non-null id exists, while the locale tag,
        // such as en-US, is added every time.
        if (config != null && config.getAppId() != null) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getAppId());
        }
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), LocaleUtil.getCurrentLocale().toLanguageTag());
        return params;
    }

    public static MultipartBody.Builder fillSignedParams(Context context, MultipartBody.Builder params) {
        LoginConfig config = AccountSdk.getAppInfo();
        if (config != null && config.getAppId() != null) {
            params.addFormDataPart(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getAppId());
        }
        params.addFormDataPart(StringDecoder.decode(new byte[]{}, new byte[]{}), LocaleUtil.getCurrentLocale().toLanguageTag());
        return params;
    }
}
