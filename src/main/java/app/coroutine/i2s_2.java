/*
 * Forwards to Kotlin's intercepted, which wraps a continuation with its context's interceptor,
 * such as a dispatcher, or returns it unchanged when there is none.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** kotlin.coroutines.intrinsics.IntrinsicsKt (intercepted) under another name. */
public final class i2s_2 {
    private i2s_2() {
    }

    public static <T> Continuation<T> y2ay(Continuation<? super T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
