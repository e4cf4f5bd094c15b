/*
 * Exposes Kotlin's synchronized lazy mode to Java callers as a constant.
 */
package yt82;

import kotlin.LazyThreadSafetyMode;

/** kotlin.LazyThreadSafetyMode under another name. */
public final class as82_2 {
    public static final LazyThreadSafetyMode SYNCHRONIZED = LazyThreadSafetyMode.SYNCHRONIZED;

    private as82_2() {
    }
}
