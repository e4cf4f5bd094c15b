/*
 * Returns two strings read through StringDecoder, decoding them again on every call rather than
 * caching them.
 */
package app.util2;

import strings.StringDecoder;

public final class StringConstants {

    private StringConstants() {
    }

    public static String primaryString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String uriPrefix() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
