/*
 * emptyList returns Kotlin's shared read-only empty list, so adding to the result throws
 * UnsupportedOperationException.
 */
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (emptyList) under another name. */
public final class EmptyLists {
    private EmptyLists() {
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt.emptyList();
    }
}
