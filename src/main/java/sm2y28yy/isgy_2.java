/*
 * Forwards to Intrinsics. tg28 is null-safe equality. The other methods check for null and throw
 * when value is null, except y2mam, which compares two ints.
 */
package sm2y28yy;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under obfuscated names. */
public final class isgy_2 {
    private isgy_2() {
    }

    public static boolean tg28(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void y2ay(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void myy2iaysa(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void ym(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void gm72y(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static int y2mam(int first, int second) {
        // Returns -1, 0 or 1, so y2mam(3, 5) gives -1.
        return Intrinsics.compare(first, second);
    }
}
