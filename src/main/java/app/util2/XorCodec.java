package app.util2;

import android.text.TextUtils;

/**
 * Character-wise XOR helper.
 */
public class XorCodec {

    /**
     * XORs every character of the string with the key.
     *
     * @return the transformed string, or an empty string for empty input
     */
    public static String xorChars(String c, int key) {
        if (TextUtils.isEmpty(c)) {
            return "";
        }

        char[] chars = c.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key;
        }
        return new String(chars);
    }
}
