/*
 * Forwards to Kotlin's Intrinsics. The null checks throw when value is null, with the given name
 * or message in the exception. Several names map to one call: checkValue to the same check as
 * checkNotNullExpressionValue, and all four equality methods to areEqual.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under other names. */
public final class Checks {
    private Checks() {
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwNpe() {
        Intrinsics.throwNpe();
    }

    /**
     * Null-safe equality: two nulls are equal, one null is not, and otherwise equals decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean matches(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean checkEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Concatenates self and other: ("a", 1) gives "a1", and a null self gives "null" followed by
     * other.
     */
    public static String valueOr(String self, Object other) {
        return Intrinsics.stringPlus(self, other);
    }
}
