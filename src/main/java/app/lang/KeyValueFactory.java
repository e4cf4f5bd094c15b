/*
 * Builds a Kotlin Pair from its two arguments, kept in order, through TuplesKt.to.
 */
package app.lang;

import kotlin.Pair;
import kotlin.TuplesKt;

/** kotlin.TuplesKt (to) under another name. */
public final class KeyValueFactory {
    private KeyValueFactory() {
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
