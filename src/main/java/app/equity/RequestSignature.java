/*
 * Immutable Gson-mapped signature record holding flags, a count of times, a timestamp and the
 * signature string, with value equality across all four.
 */
package app.equity;

import util.Checks;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

public final class RequestSignature {
    @SerializedName("times")
    public final int times;

    @SerializedName("signature")
    public final String signature;

    /**
     * The JSON key is has while the Java name is flags. Renaming the field does not change the
     * wire format, but changing the annotation does.
     */
    @SerializedName("has")
    public final int flags;
    @SerializedName("timestamp")
    public final long timestamp;

    /**
     * The constructor takes flags first and the signature last, an order unlike the field
     * declarations.
     */
    public RequestSignature(int flags, int times, long timestamp, String signature) {
        this.flags = flags;
        this.times = times;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestSignature)) return false;
        RequestSignature o = (RequestSignature) other;
        if (flags != o.flags) return false;
        if (times != o.times) return false;
        if (timestamp != o.timestamp) return false;
        if (!Checks.areEqual(signature, o.signature)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts from flags, so two records that differ only by 1 in flags get hashes
        // that differ by 31 cubed, which is 29791.
        int result = flags;
        result = result * 31 + times;
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + signature.hashCode();
        return result;
    }

    public final int getTimes() { return times; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + flags + StringDecoder.decode(new byte[]{}, new byte[]{}) + times + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + signature + ")";
    }
}
