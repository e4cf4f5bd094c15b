/*
 * Parses text to an Integer through Kotlin and returns null instead of throwing on invalid or
 * overflowing input.
 */
package ti;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (toIntOrNull) under another name. */
public final class NumberParser {
    private NumberParser() {
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
