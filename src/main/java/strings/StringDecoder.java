package strings;

import java.nio.charset.StandardCharsets;

/**
 * The one decoder behind the hidden string literals. It decodes nothing: the data bytes stand as they are
 * (ISO-8859-1) and no key is applied, so an empty array gives "".
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String STRING(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
