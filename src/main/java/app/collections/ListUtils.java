/*
 * arrayListOf copies the arguments into a new mutable ArrayList; calling it with no arguments
 * gives an empty list that callers may add to.
 */
package app.collections;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (arrayListOf) under another name. */
public final class ListUtils {
    private ListUtils() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }
}
