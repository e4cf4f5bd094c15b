/*
 * Each method forwards to one Intrinsics check. The three null checks throw when value is null and
 * name the parameter or expression. matchesUrl is a null-safe equals of any two objects, true when
 * both are null.
 */
package app.checks;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under other names. */
public final class Checks {
    private Checks() {
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean matchesUrl(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
