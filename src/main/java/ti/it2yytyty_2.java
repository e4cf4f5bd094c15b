package ti;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (contains with default ignoreCase) under another name. */
public final class it2yytyty_2 {
    private it2yytyty_2() {
    }

    public static boolean tt(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(text, other, ignoreCase);
    }
}
