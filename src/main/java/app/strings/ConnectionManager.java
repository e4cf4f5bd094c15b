/*
 * DES-encrypts a string with CryptoUtil, keyed by the result of emptyString, then Base64- and
 * URL-encodes it.
 */
package app.strings;

import strings.StringDecoder;
import app.util2.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public final class ConnectionManager {
    public static final String emptyString() {
        byte[] bytes = new byte[0];
        Charset charset = ti.y2ay_2.i2s;
        return new String(bytes, charset);
    }

    public static final String encodeUrl(String str) throws UnsupportedEncodingException {
        // If the decoded charset name is not supported, URLEncoder throws
        // UnsupportedEncodingException, and it propagates to the caller.
        return URLEncoder.encode(CryptoUtil.base64Encode(CryptoUtil.desEncrypt(str, emptyString())), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
