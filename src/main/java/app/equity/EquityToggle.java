/*
 * Immutable record of an on/off setting for one equity id, stamped with a time and a label. Two
 * toggles are equal only when id, flag, timestamp and label all match.
 */
package app.equity;

import util.Checks;

import strings.StringDecoder;

public final class EquityToggle {
    public final String equityId;
    public final boolean enabled;
    public final long timestamp;
    public final String label;

    public EquityToggle(String equityId, boolean enabled, long timestamp, String label) {
        this.equityId = equityId;
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EquityToggle)) return false;
        EquityToggle o = (EquityToggle) other;
        if (!Checks.areEqual(equityId, o.equityId)) return false;
        if (enabled != o.enabled) return false;
        if (timestamp != o.timestamp) return false;
        if (!Checks.areEqual(label, o.label)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike EquityState, the hash is seeded with the id's hash. The enabled flag then adds 1
        // or 0, the timestamp adds its folded Long.hashCode, and the label comes last, with each
        // step multiplied by 31.
        int result = equityId.hashCode();
        result = result * 31 + (enabled ? 1 : 0);
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + label.hashCode();
        return result;
    }

    public final boolean isEnabled() { return enabled; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + equityId + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + label + ")";
    }
}
