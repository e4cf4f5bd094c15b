/*
 * Hashes a byte array with a MessageDigest whose algorithm name is decoded at runtime, then
 * renders the digest as lowercase hex. Any failure, such as an unknown algorithm, yields null
 * instead of an exception.
 */
package app.crypto;

import java.security.MessageDigest;

import strings.StringDecoder;

public class HexDigest {
    public static String digestHex(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            md.update(data);
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (byte b : buf) {
            int i = b;
            // Maps a signed byte to 0..255; for example, -1 becomes 255, which prints as ff.
            if (i < 0) {
                i += 256;
            }
            // Integer.toHexString gives a single digit below 16, so the decoded string is
            // prepended to those values.
            if (i < 16) {
                strbuf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            strbuf.append(Integer.toHexString(i));
        }
        return strbuf.toString();
    }
}
