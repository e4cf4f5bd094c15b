/*
 * Forwards to Kotlin collection helpers: one returns the shared empty list, the other throws the
 * exception Kotlin uses when an index overflows.
 */
package it8gtgo;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under another name. */
public final class m82git_2 {
    private m82git_2() {
    }

    public static <T> List<T> as82() {
        return CollectionsKt.emptyList();
    }

    public static void m82git() {
        CollectionsKt.throwIndexOverflow();
    }
}
