/*
 * Wraps DigestUtil to return hex strings for a file, a String's default-charset bytes or a byte
 * array, each hashed with a decoded algorithm name.
 */
package app.util2;

import app.crypto.HexDigest;
import strings.StringDecoder;

import java.io.File;

public class HashHelper
{
    public static String emptyString() {
        return new String(new byte[0]);
    }
    
    public static String fileHash(final File file) {
        final byte[] digestFile = DigestUtil.digestFile(StringDecoder.decode(new byte[] {}, new byte[] {}), file);
        // Null when the file cannot be opened or hashed.
        if (digestFile == null) {
            return null;
        }
        return HexDigest.toHex(digestFile);
    }
    
    public static String stringHash(final String s) {
        if (s == null) {
            return null;
        }
        final byte[] digestBytes = DigestUtil.digestBytes(StringDecoder.decode(new byte[] {}, new byte[] {}), s.getBytes());
        return HexDigest.toHex(digestBytes);
    }
    
    public static String bytesHash(final byte[] array) {
        // An empty array returns null rather than the digest of no input, while stringHash does
        // hash an empty String.
        if (array == null || array.length == 0) {
            return null;
        }
        final byte[] digestBytes = DigestUtil.digestBytes(StringDecoder.decode(new byte[] {}, new byte[] {}), array);
        return HexDigest.toHex(digestBytes);
    }
}
