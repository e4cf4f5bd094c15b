/*
 * Gson-mapped container for up to three equity kinds: a time-based one, a frequency-based one and
 * an Equity bean, each stored under a serialized name starting with m. The fields are public and
 * set through setters, so any of them may be null until assigned. toString renders the three as a
 * JSON object of strings and sends any failure through rethrow.
 */
package app.equity;

import com.brilaria.lazyprofit.bean.Equity;

import org.json.JSONObject;

import strings.StringDecoder;

import com.google.gson.annotations.SerializedName;

import util.ConstructorMarker;

public final class EquityHolder {
    @SerializedName("mTimeBasedEquity")
    public TimeBasedEquity timeBasedEquity;

    @SerializedName("mFrequencyBasedEquity")
    public FrequencyBasedEquity frequencyBasedEquity;

    @SerializedName("mWhiteBasedEquity")
    public Equity whiteBasedEquity;

    /** Get TimeBasedEquity. */
    public final TimeBasedEquity getTimeBasedEquity() { return timeBasedEquity; }

    /** Set FrequencyBasedEquity. */
    public final void setFrequencyBasedEquity(FrequencyBasedEquity frequencyBasedEquity) { this.frequencyBasedEquity = frequencyBasedEquity; }

    /** Set WhiteBasedEquity. */
    public final void setWhiteBasedEquity(Equity whiteBasedEquity) { this.whiteBasedEquity = whiteBasedEquity; }

    /** Get FrequencyBasedEquity. */
    public final FrequencyBasedEquity getFrequencyBasedEquity() { return frequencyBasedEquity; }

    public static final AccessMarker marker = new AccessMarker(null);

    public static final String PREFIX_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SUFFIX_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            // String.valueOf turns a null field into the text "null", so the JSON object gets all
            // three keys even when nothing has been set.
            String timeBasedEquity = String.valueOf(this.timeBasedEquity);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeBasedEquity);
            String frequencyBasedEquity = String.valueOf(this.frequencyBasedEquity);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), frequencyBasedEquity);
            String whiteBasedEquity = String.valueOf(this.whiteBasedEquity);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), whiteBasedEquity);
            return json.toString();
        } catch (Throwable thrown) {
            // JSONObject.put declares a checked exception, and rethrow lets it escape toString
            // unchanged even though toString cannot declare it. The leading throw tells the
            // compiler that this path never returns normally.
            throw rethrow(thrown);
        }
    }

    /** Set TimeBasedEquity. */
    public final void setTimeBasedEquity(TimeBasedEquity timeBasedEquity) { this.timeBasedEquity = timeBasedEquity; }

    public final Equity getWhiteBasedEquity() { return whiteBasedEquity; }

    /** Rethrows the given throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is.
        // Because the compiler infers T as an unchecked type at the call, callers need no throws
        // clause.
        throw (T) thrown;
    }

    public static final class AccessMarker {
        public AccessMarker() { }

        public AccessMarker(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
