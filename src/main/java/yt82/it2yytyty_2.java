/*
 * tg28 wraps an exception in a Kotlin failure result, and i2s throws that exception again when
 * given such a failure.
 */
package yt82;

import kotlin.ResultKt;

/** kotlin.ResultKt under another name. */
public final class it2yytyty_2 {
    private it2yytyty_2() {
    }

    public static Object tg28(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void i2s(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
