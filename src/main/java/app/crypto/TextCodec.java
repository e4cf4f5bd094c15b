/*
 * Converts between text and bytes through one shared Codec from Codec.create; encode rejects a
 * null string through Preconditions.requireNonNull before converting, while decode passes bytes
 * straight on. charset holds the platform default charset.
 */
package app.crypto;

import java.nio.charset.Charset;

import codec.Codec;
import strings.StringDecoder;

public class TextCodec {
    public static final Codec codec = Codec.create();

    public static String decode(byte[] bytes) {
        return codec.toText(bytes);
    }

    public static byte[] encode(String text) {
        Preconditions.requireNonNull(text, StringDecoder.decode(new byte[] {}, new byte[] {}));
        return codec.toBytes(text);
    }

    public static final Charset charset = Charset.defaultCharset();
}
