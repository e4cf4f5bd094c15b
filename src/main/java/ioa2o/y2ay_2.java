/*
 * Returns Kotlin's COROUTINE_SUSPENDED marker, which a suspending call returns to signal it has
 * suspended.
 */
package ioa2o;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** kotlin.coroutines.intrinsics.IntrinsicsKt (COROUTINE_SUSPENDED) under another name. */
public final class y2ay_2 {
    private y2ay_2() {
    }

    public static Object myy2iaysa() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
