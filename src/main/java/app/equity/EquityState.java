/*
 * Immutable snapshot of an equity's state, holding an active flag, a count, a timestamp and a
 * label, with value equality over all four.
 */
package app.equity;

import util.Checks;

import strings.StringDecoder;

public final class EquityState {
    public final boolean active;
    public final int count;
    public final long timestamp;
    public final String label;

    public EquityState(boolean active, int count, long timestamp, String label) {
        this.active = active;
        this.count = count;
        this.timestamp = timestamp;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EquityState)) return false;
        EquityState o = (EquityState) other;
        if (active != o.active) return false;
        if (count != o.count) return false;
        if (timestamp != o.timestamp) return false;
        if (!Checks.areEqual(label, o.label)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starting from 0 means the boolean seeds the hash: an active state contributes 1 before
        // the first multiplication by 31.
        int result = 0;
        result = result * 31 + (active ? 1 : 0);
        result = result * 31 + count;
        // Long.hashCode folds the high and low 32 bits of the timestamp together, so both halves
        // affect the result.
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + label.hashCode();
        return result;
    }

    public final boolean isActive() { return active; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + active + StringDecoder.decode(new byte[]{}, new byte[]{}) + count + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + label + ")";
    }
}
