package app.text;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (startsWith with default ignoreCase) under another name. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean matchesPrefix(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
