/*
 * Static pass-throughs to Kotlin's map builders: the shared empty read-only map, a read-only map
 * built from key/value pairs, and a mutable HashMap built from them.
 */
package it8gtgo;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** kotlin.collections.MapsKt under another name. */
public final class gtm77882_2 {
    private gtm77882_2() {
    }

    public static <K, V> Map<K, V> syosy2() {
        return MapsKt.emptyMap();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> s8iy(Pair<? extends K, ? extends V>... pairs) {
        // When two pairs share a key, the later pair's value is kept.
        return MapsKt.mapOf(pairs);
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> y2mam(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.hashMapOf(pairs);
    }
}
