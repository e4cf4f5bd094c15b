/*
 * encode turns a single key-value pair into a one-entry read-only map through Kotlin's mapOf.
 */
package collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** kotlin.collections.MapsKt (mapOf) under another name. */
public final class QueryEncoder {
    private QueryEncoder() {
    }

    public static <K, V> Map<K, V> encode(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }
}
