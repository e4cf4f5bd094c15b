/*
 * Encodes bytes as Base64 with no line breaks; decoding uses the MIME decoder, which ignores line
 * breaks and non-alphabet characters.
 */
package codec;

import java.util.Base64;

/** Base64 text for bytes and back. */
public final class Codec {
    public static Codec create() {
        return new Codec();
    }

    public String toText(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public byte[] toBytes(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
