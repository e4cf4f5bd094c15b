/*
 * Forwards to Kotlin's null-check intrinsics; each one throws when the value is null, naming the
 * parameter or carrying the message in the exception.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under other names. */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void check(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
