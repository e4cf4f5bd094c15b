/*
 * Returns a new list holding the collection's elements followed by one more element, via Kotlin's
 * plus; the input collection is left unchanged.
 */
package it8gtgo;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (plus) under another name. */
public final class tta7o22gs_2 {
    private tta7o22gs_2() {
    }

    public static <T> List<T> tog(Collection<? extends T> collection, T element) {
        return CollectionsKt.plus(collection, element);
    }
}
