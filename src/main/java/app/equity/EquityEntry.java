/*
 * Immutable value record for one equity entry, holding an id, a name, an integer status and a
 * label. Equality compares all four fields. The status predicates classify an entry only by fixed
 * status codes and read no other state.
 */
package app.equity;

import util.Checks;

import strings.StringDecoder;

public final class EquityEntry {
    public final String equityId;
    public final String equityName;
    public final int status;
    public final String label;

    public EquityEntry(String equityId, String equityName, int status, String label) {
        this.equityId = equityId;
        this.equityName = equityName;
        this.status = status;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EquityEntry)) return false;
        EquityEntry o = (EquityEntry) other;
        if (!Checks.areEqual(equityId, o.equityId)) return false;
        if (!Checks.areEqual(equityName, o.equityName)) return false;
        if (status != o.status) return false;
        if (!Checks.areEqual(label, o.label)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = equityId.hashCode();
        // The fields are folded in the same order that equals compares them, each step using
        // multiplier 31. A null equityName contributes 0 here instead of its hash.
        result = result * 31 + (equityName == null ? 0 : equityName.hashCode());
        result = result * 31 + status;
        result = result * 31 + label.hashCode();
        return result;
    }

    public final String getEquityId() { return equityId; }

    public final String getLabel() { return label; }

    public final String getEquityName() { return equityName; }

    public final int getStatus() { return status; }

    /** Paid through the third platform: state 3, or 4 with a free trial. */
    public final boolean isSubscription() { return status == 3 || status == 4; }

    /**
     * Status 2, 3 or 4 counts as active, so every entry for which isSubscription is true is also
     * active. For example, status 2 is active but not a subscription, and status 1 is neither.
     */
    public final boolean isActive() {
        return status == 2 || status == 3 || status == 4;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + equityId + StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName + StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + label + ")";
    }
}
