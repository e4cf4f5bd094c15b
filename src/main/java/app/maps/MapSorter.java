/*
 * Copies any map into a SortedMap ordered by the keys' natural order, leaving the work to Kotlin's
 * toSortedMap.
 */
package app.maps;

import java.util.Map;
import java.util.SortedMap;

import kotlin.collections.MapsKt;

/** kotlin.collections.MapsKt (toSortedMap) under another name. */
public final class MapSorter {
    private MapSorter() {
    }

    public static <K extends Comparable<? super K>, V> SortedMap<K, V> sortKeys(Map<? extends K, ? extends V> map) {
        return MapsKt.toSortedMap(map);
    }
}
