/*
 * Gson-mapped record of a count-limited equity, holding an id, a name, a count of times and a
 * string of related equity ids. Only times is non-final, so it is the one field that can change
 * after construction. Because equals and hashCode include it, changing times changes both results.
 */
package app.equity;

import util.Checks;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public final class FrequencyBasedEquity {
    @SerializedName("times")
    public int times;

    @SerializedName("equityId")
    public final String equityId;

    @SerializedName("equityName")
    public final String equityName;

    @SerializedName("timesEquityIds")
    public final String timesEquityIds;

    /**
     * Parameter order differs from field order: times is passed third, after the name.
     */
    public FrequencyBasedEquity(String equityId, String equityName, int times, String timesEquityIds) {
        this.equityId = equityId;
        this.equityName = equityName;
        this.times = times;
        this.timesEquityIds = timesEquityIds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FrequencyBasedEquity)) return false;
        FrequencyBasedEquity o = (FrequencyBasedEquity) other;
        if (!Checks.areEqual(equityId, o.equityId)) return false;
        if (!Checks.areEqual(equityName, o.equityName)) return false;
        if (times != o.times) return false;
        if (!Checks.areEqual(timesEquityIds, o.timesEquityIds)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = equityId.hashCode();
        result = result * 31 + equityName.hashCode();
        // Because times is added directly, two entries that differ only by 1 in times get final
        // hashes that differ by exactly 31.
        result = result * 31 + times;
        result = result * 31 + timesEquityIds.hashCode();
        return result;
    }

    public final int getTimes() { return times; }

    public final String getEquityName() { return equityName; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + equityId + StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName + StringDecoder.decode(new byte[]{}, new byte[]{}) + times + StringDecoder.decode(new byte[]{}, new byte[]{}) + timesEquityIds + ")";
    }
}
