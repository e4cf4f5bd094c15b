/*
 * Checks login types against the host's configured scopes and signs account requests by hashing
 * their parts. signForAccount takes the token, key and secret from the account record and hands
 * them to computeSignature with the body, which it always asks to include.
 */
package app.cookie;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import account.AccountSdk;
import app.login2.LoginConfig;
import zalvator.AccountRecord2;
import strings.StringDecoder;

public final class CookieUtils {
    private CookieUtils() {
    }

    /** Whether the host's login config enables this login type. */
    public static boolean containsCode(int loginType) {
        LoginConfig config = AccountSdk.getAppInfo();
        // A missing config or scope array counts as not enabled, so the method returns false.
        int[] scopes = config != null ? config.getScopes() : null;
        if (scopes != null) {
            for (int scope : scopes) {
                if (scope == loginType) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signature of a request: hex SHA-256 over token, key, the body (when signBody) and secret. */
    public static String computeSignature(Context context, String token, String key, String secret, String body, boolean signBody) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The parts are fed in a fixed order with no separators between them, so changing the
            // order changes every signature.
            digest.update(token.getBytes(StandardCharsets.UTF_8));
            digest.update(key.getBytes(StandardCharsets.UTF_8));
            if (signBody && body != null) {
                digest.update(body.getBytes(StandardCharsets.UTF_8));
            }
            digest.update(secret.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lowercase hex digits; a negative byte such as -1 is
                // formatted as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any exception, including one from a null token, key or secret or an unknown
            // algorithm name, makes the signature null; a null account record therefore also ends
            // here.
            return null;
        }
    }

    public static String signForAccount(Context context, AccountRecord2 record, String body) {
        return computeSignature(context, AccountKeys.getSessionToken(record), AccountKeys.getAppKey(record),
                AccountKeys.getSecretKey(record), body, true);
    }
}
