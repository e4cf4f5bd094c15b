/*
 * Forwards to Kotlin's map builders; in mapOf a repeated key keeps its last pair, and iteration
 * follows the order of the pairs.
 */
package collections;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** kotlin.collections.MapsKt (mapOf, emptyMap) under another name. */
public final class MapUtils {
    private MapUtils() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static <K, V> Map<K, V> emptyMap() {
        return MapsKt.emptyMap();
    }
}
