/*
 * Compares two strings through Kotlin's equals, ignoring case when asked, and decodes URL-encoded
 * text as UTF-8, so "a+b%20c" becomes "a b c".
 */
package text;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (equals) under another name, with URL decoding. */
public final class StringMatcher {
    private StringMatcher() {
    }

    public static boolean matchesIgnoreCase(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }

    public static String urlDecode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, kotlin.text.Charsets.UTF_8.name());
    }
}
