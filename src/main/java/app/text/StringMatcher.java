package app.text;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (contains with default ignoreCase) under another name. */
public final class StringMatcher {
    private StringMatcher() {
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(text, other, ignoreCase);
    }
}
