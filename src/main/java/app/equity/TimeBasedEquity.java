/*
 * Immutable Gson-mapped record of a time-limited equity, holding an id, a name, an end time and a
 * string of related ids, with value equality over all four. Callers read the name and end time
 * through the two getters. The id and the ids string are reachable only as public fields.
 */
package app.equity;

import util.Checks;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public final class TimeBasedEquity {
    @SerializedName("endTime")
    public final long endTime;

    @SerializedName("equityId")
    public final String equityId;

    @SerializedName("equityName")
    public final String equityName;

    @SerializedName("equityIds")
    public final String equityIds;

    /**
     * endTime is passed third, after the name, although it is declared first among the fields.
     */
    public TimeBasedEquity(String equityId, String equityName, long endTime, String equityIds) {
        this.equityId = equityId;
        this.equityName = equityName;
        this.endTime = endTime;
        this.equityIds = equityIds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimeBasedEquity)) return false;
        TimeBasedEquity o = (TimeBasedEquity) other;
        if (!Checks.areEqual(equityId, o.equityId)) return false;
        if (!Checks.areEqual(equityName, o.equityName)) return false;
        if (endTime != o.endTime) return false;
        if (!Checks.areEqual(equityIds, o.equityIds)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = equityId.hashCode();
        result = result * 31 + equityName.hashCode();
        // As in the other records, Long.hashCode mixes both 32-bit halves of endTime, so changes
        // in its high bits still reach the hash.
        result = result * 31 + Long.hashCode(endTime);
        result = result * 31 + equityIds.hashCode();
        return result;
    }

    public final String getEquityName() { return equityName; }

    public final long getEndTime() { return endTime; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + equityId + StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName + StringDecoder.decode(new byte[]{}, new byte[]{}) + endTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + equityIds + ")";
    }
}
