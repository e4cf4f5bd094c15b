/*
 * Creates a thread the way Kotlin's default-argument thread call does: each set bit of mask swaps
 * one argument for its default before ThreadsKt.thread runs the block.
 */
package m8;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/** kotlin.concurrent.ThreadsKt (thread with default arguments) under another name. */
public final class tg28_2 {
    private tg28_2() {
    }

    public static Thread i2s(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority,
            Function0<Unit> block, int mask, Object marker) {
        // Bits 1, 2, 4, 8 and 16 map to start, isDaemon, class loader, name and priority; e.g.
        // mask 9 forces start to true and name to null and keeps the other three as passed.
        if ((mask & 1) != 0) start = true;
        if ((mask & 2) != 0) isDaemon = false;
        if ((mask & 4) != 0) contextClassLoader = null;
        if ((mask & 8) != 0) name = null;
        if ((mask & 16) != 0) priority = -1;
        return ThreadsKt.thread(start, isDaemon, contextClassLoader, name, priority, block);
    }
}
