/*
 * Immutable bundle of ten string request parameters for an equity, with value equality over all
 * ten. A bitmask constructor replaces selected arguments with empty strings and then delegates to
 * the plain ten-argument constructor. The no-argument constructor uses that mask to start every
 * field empty.
 */
package app.equity;

import util.Checks;
import util.ConstructorMarker;

import strings.StringDecoder;

public final class EquityParams {
    public final String equityId;

    public final String equityName;

    public final String startTime;

    public final String equityIds;

    public final String currency;

    public final String region;

    public final String market;

    public final String broker;

    public final String account;

    public final String remark;

    public final String getEquityIds() { return equityIds; }

    public final String getEquityName() { return equityName; }

    public final String getStartTime() { return startTime; }

    public final String getEquityId() { return equityId; }

    /**
     * Returns the currency field.
     */
    public final String getApiKey() { return currency; }

    public EquityParams() {
        // Mask 1023 is binary 1111111111, which sets all ten bits, so every field becomes an empty
        // string rather than null. The null arguments passed alongside it are never read.
        this(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    public EquityParams(String equityId, String equityName, String startTime, String equityIds, String currency, String region, String market, String broker, String account, String remark) {
        this.equityId = equityId;
        this.equityName = equityName;
        this.startTime = startTime;
        this.equityIds = equityIds;
        this.currency = currency;
        this.region = region;
        this.market = market;
        this.broker = broker;
        this.account = account;
        this.remark = remark;
    }

    /** Every argument whose bit is set in mask is replaced by an empty string. */
    public EquityParams(String equityId, String equityName, String startTime, String equityIds, String currency, String region, String market, String broker, String account, String remark, int mask, ConstructorMarker marker) {
        // The bit with value 2^i selects the i-th parameter in declaration order, from 1 for
        // equityId up to 512 for remark. For example, mask 5 (1 + 4) empties equityId and
        // startTime and keeps the other eight arguments as passed. Bits above 512 have no effect,
        // and the marker argument is ignored.
        this((mask & 1) != 0 ? "" : equityId, (mask & 2) != 0 ? "" : equityName, (mask & 4) != 0 ? "" : startTime, (mask & 8) != 0 ? "" : equityIds, (mask & 16) != 0 ? "" : currency, (mask & 32) != 0 ? "" : region, (mask & 64) != 0 ? "" : market, (mask & 128) != 0 ? "" : broker, (mask & 256) != 0 ? "" : account, (mask & 512) != 0 ? "" : remark);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EquityParams)) return false;
        EquityParams o = (EquityParams) other;
        if (!Checks.areEqual(equityId, o.equityId)) return false;
        if (!Checks.areEqual(equityName, o.equityName)) return false;
        if (!Checks.areEqual(startTime, o.startTime)) return false;
        if (!Checks.areEqual(equityIds, o.equityIds)) return false;
        if (!Checks.areEqual(currency, o.currency)) return false;
        if (!Checks.areEqual(region, o.region)) return false;
        if (!Checks.areEqual(market, o.market)) return false;
        if (!Checks.areEqual(broker, o.broker)) return false;
        if (!Checks.areEqual(account, o.account)) return false;
        if (!Checks.areEqual(remark, o.remark)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in declaration order with multiplier 31, matching the fields
        // that equals compares. hashCode is called on every field directly, so all ten must be
        // non-null, which the no-argument constructor ensures.
        int result = equityId.hashCode();
        result = result * 31 + equityName.hashCode();
        result = result * 31 + startTime.hashCode();
        result = result * 31 + equityIds.hashCode();
        result = result * 31 + currency.hashCode();
        result = result * 31 + region.hashCode();
        result = result * 31 + market.hashCode();
        result = result * 31 + broker.hashCode();
        result = result * 31 + account.hashCode();
        result = result * 31 + remark.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Joins decoded separator text with each of the ten fields in declaration order and ends
        // with a closing parenthesis.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + equityId + StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName + StringDecoder.decode(new byte[]{}, new byte[]{}) + startTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + equityIds + StringDecoder.decode(new byte[]{}, new byte[]{}) + currency + StringDecoder.decode(new byte[]{}, new byte[]{}) + region + StringDecoder.decode(new byte[]{}, new byte[]{}) + market + StringDecoder.decode(new byte[]{}, new byte[]{}) + broker + StringDecoder.decode(new byte[]{}, new byte[]{}) + account + StringDecoder.decode(new byte[]{}, new byte[]{}) + remark + ")";
    }
}
