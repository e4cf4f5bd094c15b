/*
 * Static forwarders to Kotlin Intrinsics: two null checks that throw with the given message or
 * expression text, and an equality test that accepts nulls.
 */
package common;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under other names. */
public final class Checks {
    private Checks() {
    }

    public static void configure(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void validate(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean matches(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
