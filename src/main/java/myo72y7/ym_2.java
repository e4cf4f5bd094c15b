/*
 * Forwards to Kotlin's list helpers: one applies a transform to each element into a new list in
 * iteration order, the other copies an iterable into a list.
 */
package myo72y7;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** kotlin.collections.CollectionsKt (map, toList) under another name. */
public final class ym_2 {
    private ym_2() {
    }

    public static <T, R> List<R> myy2iaysa(Iterable<? extends T> iterable, Function1<? super T, ? extends R> transform) {
        return CollectionsKt.map(iterable, transform);
    }

    public static <T> List<T> i2s(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }
}
