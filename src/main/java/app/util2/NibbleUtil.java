package app.util2;

import strings.StringDecoder;

/** Another name under which the code reads a hidden string: it hands on to the one decoder. */
public final class NibbleUtil {
    public static String swapNibblesToString(byte[] data) {
        return StringDecoder.decode(data, new byte[0]);
    }
}
