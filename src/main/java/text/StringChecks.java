/*
 * Small string tests: emptiness is checked inline, with null counted as empty, while blankness and
 * substring search go to Kotlin's string functions.
 */
package text;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under another name. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        // Bit 2 of mask marks ignoreCase as defaulted, so the search falls back to case-sensitive.
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(text, other, ignoreCase);
    }
}
