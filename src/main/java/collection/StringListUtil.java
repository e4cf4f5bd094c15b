/*
 * toList wraps one element in a read-only single-element list through Kotlin's listOf.
 */
package collection;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (listOf) under another name. */
public final class StringListUtil {
    private StringListUtil() {
    }

    public static <T> List<T> toList(T element) {
        return CollectionsKt.listOf(element);
    }
}
