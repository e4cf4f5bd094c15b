/*
 * Small string helpers: a hand-written String.hashCode formula and a null-or-empty check.
 */
package util.crypto;

import java.util.regex.Pattern;

public class StringUtils {

    public static final Pattern EMPTY_PATTERN = Pattern.compile("");

    /**
     * Uses the String.hashCode formula, with overflow wrapping silently; "ab" gives 31*97+98 =
     * 3105, and a null argument throws.
     */
    public static int javaHash(String str) {
        int h = 0;
        if (str.length() > 0) {
            char[] value = str.toCharArray();
            for (int i = 0; i < value.length; i++) {
                h = (31 * h) + value[i];
            }
        }
        return h;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
