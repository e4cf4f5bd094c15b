/*
 * Closes a Closeable via Kotlin's closeFinally: with a non-null cause a close failure is added to
 * it as suppressed, otherwise it is thrown.
 */
package mttmtg;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** kotlin.io.CloseableKt (closeFinally) under another name. */
public final class i2s_2 {
    private i2s_2() {
    }

    public static void tg28(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
