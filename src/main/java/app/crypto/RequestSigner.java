/*
 * Produces random tokens and request signatures: signParams concatenates the map's entries,
 * appends the API key from PayConfig and hands the string to hexDigest, whose lowercase hex output
 * is then uppercased. Because the input is a SortedMap, the same parameters give the same string
 * whatever their insertion order.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

import app.wxpay.PayConfig;
import strings.StringDecoder;

public class RequestSigner {
    public static String randomToken() {
        // replaceAll treats the decoded string as a regular expression and removes every match
        // from the UUID text before uppercasing.
        return UUID.randomUUID().toString()
        .replaceAll(StringDecoder.decode(new byte[] {}, new byte[] {}), "").toUpperCase();
    }

    // Joins non-empty entries except two excluded keys, appends the API key and hashes the result.
    public static String signParams(SortedMap<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A null or empty value drops the whole entry, key included, from the signed string.
            if (value != null && !"".equals(value)) {
                if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(key) ||
                StringDecoder.decode(new byte[] {}, new byte[] {}).equals(key)) {

                } else {
                    // Each kept entry contributes key, a decoded separator, value and another
                    // decoded separator, in sorted key order.
                    stringBuffer.append(key).append(StringDecoder.decode(new byte[] {}, new byte[] {}))
                    .append(value).append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
            }
        }
        // The API key goes last, after all entries, so it is part of every digest.
        stringBuffer.append(StringDecoder.decode(new byte[] {}, new byte[] {}))
        .append(PayConfig.instance.getApiKey());
        // If the digest algorithm is unavailable hexDigest returns an empty string, and the
        // signature is then empty too.
        return hexDigest(stringBuffer.toString()).toUpperCase();
    }

    public static String hexDigest(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            messageDigest.update(value.getBytes(StandardCharsets.UTF_8));
            byte[] digests = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digests.length; i++) {
                // Masking with 0xff maps a signed byte into 0..255: byte -1 becomes 255 and "ff",
                // where the bare int would give "ffffffff".
                String hex = Integer.toHexString(digests[i] & 0xff);
                // Bytes below 16 produce one hex digit, so a decoded prefix is written before
                // them.
                if (hex.length() == 1) {
                    hexString.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                hexString.append(Integer.toHexString(digests[i] & 0xff));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException exception) {
        }

        // Reached only when the algorithm lookup throws.
        return "";
    }
}
