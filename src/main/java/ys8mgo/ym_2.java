/*
 * Read-only view of a wrapped Kotlin integer progression that returns its first element, last
 * element and step.
 */
package ys8mgo;

import kotlin.ranges.IntProgression;

/** kotlin.ranges.IntProgression under another name (first, last, step). */
public final class ym_2 {
    private final IntProgression progression;

    ym_2(IntProgression progression) {
        this.progression = progression;
    }

    public int y2ay() {
        return progression.getFirst();
    }

    /**
     * This is the last element actually reached: 0 until 10 stepped by 3 gives 9.
     */
    public int myy2iaysa() {
        return progression.getLast();
    }

    public int ym() {
        return progression.getStep();
    }
}
