/*
 * Static forwarders to Kotlin's Intrinsics. Both check methods throw when the value is null.
 * areEqual and matches are the same null-safe equality: two nulls are equal, and otherwise the
 * first value's equals decides.
 */
package internal;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under other names. */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean matches(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
