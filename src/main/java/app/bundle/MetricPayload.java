/*
 * Holds optional metric fields and flattens them into an Android Bundle for the EventParams
 * contract. Values are set through chained setters, several of which write to a field under
 * another name, or directly on the public fields; toBundle then writes one entry for each set
 * field. Most string fields must be non-empty to be written, but alias and caption need only be
 * non-null, and the numeric fields likewise need only be non-null.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

public class MetricPayload extends EventParams {

    /**
     * No setter in this class writes score, so it must be assigned directly; null keeps the double
     * entry out of the bundle.
     */
    @Nullable
    public Double score;

    @Nullable
    public String lang;

    @Nullable
    public String hint;

    @Nullable
    public String key;

    @Nullable
    public String note;

    @Nullable
    public String rank;

    @Nullable
    public String tagLine;

    @Nullable
    public Long timestamp;

    @Nullable
    public String alias;

    @Nullable
    public String caption;

    public MetricPayload() {
    }

    /**
     * Writes hint, the same field setHint writes, so with setAction("a").setHint("b") the bundle
     * carries "b" and the last call wins.
     */
    public MetricPayload setAction(@Nullable String action) {
        this.hint = action;
        return this;
    }

    /**
     * Writes tagLine, which setTagLine also writes, so the later of the two calls decides the
     * value.
     */
    public MetricPayload setUserId(@Nullable String userId) {
        this.tagLine = userId;
        return this;
    }

    /**
     * Delegates to setNote, so both names have the same effect and both return this.
     */
    public MetricPayload note(@Nullable String note) {
        return setNote(note);
    }

    public MetricPayload setAlias(@Nullable String alias) {
        this.alias = alias;
        return this;
    }

    public MetricPayload setCaption(@Nullable String caption) {
        this.caption = caption;
        return this;
    }

    public MetricPayload setLang(@Nullable String lang) {
        this.lang = lang;
        return this;
    }

    public MetricPayload setHint(@Nullable String hint) {
        this.hint = hint;
        return this;
    }

    public MetricPayload setKey(@Nullable String key) {
        this.key = key;
        return this;
    }

    public MetricPayload setNote(@Nullable String note) {
        this.note = note;
        return this;
    }

    public MetricPayload setRank(@Nullable String rank) {
        this.rank = rank;
        return this;
    }

    public MetricPayload setTagLine(@Nullable String tagLine) {
        this.tagLine = tagLine;
        return this;
    }

    /**
     * Passing null clears an earlier timestamp, and toBundle then omits the long entry.
     */
    public MetricPayload setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public int getVersion() {
        return 84025205;
    }

    @NonNull
    @Override
    public String getType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        final Bundle result = new Bundle();

        if (score != null) {
            // Unboxed only after the null check, so NaN or 0.0 is still written.
            final double value = score;
            result.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (lang != null && !lang.isEmpty()) {
            final String value = lang;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (hint != null && !hint.isEmpty()) {
            final String value = hint;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (key != null && !key.isEmpty()) {
            final String value = key;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (note != null && !note.isEmpty()) {
            final String value = note;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (rank != null && !rank.isEmpty()) {
            final String value = rank;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (tagLine != null && !tagLine.isEmpty()) {
            final String value = tagLine;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (timestamp != null) {
            final long value = timestamp;
            result.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        // Only null is excluded here, so setAlias("") writes an empty string, while setLang("")
        // writes nothing.
        if (alias != null) {
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    alias);
        }
        // Caption follows the same null-only rule as alias.
        if (caption != null) {
            final String value = caption;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }

        // Never null; an untouched payload yields an empty Bundle.
        return result;
    }

}
