/*
 * Gives Java callers Kotlin's half-open integer range and range stepping, with the stepped result
 * wrapped in ym_2.
 */
package ys8mgo;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** kotlin.ranges.RangesKt (until, step) under another name. */
public final class drarolio_2 {
    private drarolio_2() {
    }

    /**
     * Half-open: as82(0, 3) covers 0, 1 and 2.
     */
    public static IntRange as82(int from, int to) {
        return RangesKt.until(from, to);
    }

    public static ym_2 s8iy(IntProgression progression, int step) {
        return new ym_2(RangesKt.step(progression, step));
    }
}
