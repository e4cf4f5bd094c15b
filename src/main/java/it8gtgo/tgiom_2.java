/*
 * Copies a map into a new SortedMap ordered by the keys' natural Comparable order, delegating to
 * Kotlin's toSortedMap.
 */
package it8gtgo;

import java.util.Map;
import java.util.SortedMap;

import kotlin.collections.MapsKt;

/** kotlin.collections.MapsKt (toSortedMap) under another name. */
public final class tgiom_2 {
    private tgiom_2() {
    }

    public static <K extends Comparable<? super K>, V> SortedMap<K, V> gm72y(Map<? extends K, ? extends V> map) {
        return MapsKt.toSortedMap(map);
    }
}
