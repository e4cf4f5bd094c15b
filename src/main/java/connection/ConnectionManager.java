/*
 * Wraps one compiled Kotlin Regex; matches is true only when the whole input matches, not just a
 * part of it.
 */
package connection;

import kotlin.text.Regex;

/** kotlin.text.Regex under another name. */
public final class ConnectionManager {
    private final Regex regex;

    public ConnectionManager(String pattern) {
        regex = new Regex(pattern);
    }

    public boolean matches(CharSequence input) {
        return regex.matches(input);
    }
}
