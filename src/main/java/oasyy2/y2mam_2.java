/*
 * Reports a suspended coroutine frame to Kotlin's debug probes through probeCoroutineSuspended.
 */
package oasyy2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

/** kotlin.coroutines.jvm.internal.DebugProbesKt under another name. */
public final class y2mam_2 {
    private y2mam_2() {
    }

    public static void y2ay(Continuation<?> frame) {
        DebugProbesKt.probeCoroutineSuspended(frame);
    }
}
