/*
 * Adds every non-null element of the iterable to the given destination collection and returns that
 * same destination, via Kotlin's filterNotNullTo.
 */
package myo72y7;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (filterNotNullTo) under another name. */
public final class i2s_2 {
    private i2s_2() {
    }

    public static <C extends Collection<? super T>, T> C y2ay(Iterable<? extends T> iterable, C destination) {
        return CollectionsKt.filterNotNullTo(iterable, destination);
    }
}
