/*
 * Form-style event parameters with eleven nullable fields: nine strings, a Double score and a Long
 * timestamp. They are filled through chained setters and flattened by toBundle into a Bundle that
 * holds only the fields carrying a value.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

public class FormPayload extends EventParams {
    @Nullable public String url;
    @Nullable public String action;
    @Nullable public String category;
    @Nullable public String note;
    @Nullable public Double score;
    @Nullable public String location;
    @Nullable public String label;
    @Nullable public String description;
    @Nullable public String remark;
    @Nullable public String owner;
    @Nullable public Long timestamp;

    public FormPayload setUrl(@Nullable String v) { url = v; return this; }
    public FormPayload setAction(@Nullable String v) { action = v; return this; }
    public FormPayload setCategory(@Nullable String v) { category = v; return this; }
    public FormPayload setNote(@Nullable String v) { note = v; return this; }
    /**
     * setScore and setTimestamp take primitives and box them, so null in those fields means never
     * set, while 0 still counts as a value.
     */
    public FormPayload setScore(double v) { score = v; return this; }
    public FormPayload setLocation(@Nullable String v) { location = v; return this; }
    public FormPayload setLabel(@Nullable String v) { label = v; return this; }
    public FormPayload setDescription(@Nullable String v) { description = v; return this; }
    public FormPayload setRemark(@Nullable String v) { remark = v; return this; }
    public FormPayload setOwner(@Nullable String v) { owner = v; return this; }
    public FormPayload setTimestamp(long v) { timestamp = v; return this; }

    @NonNull
    @Override
    public String getType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getVersion() {
        return 67244405;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        Bundle b = new Bundle();
        // keys and values are parallel arrays matched by index, so the i-th key labels the i-th
        // value. A new field must go in at the same position in both arrays, or values end up
        // under another field's key.
        String[] keys = {StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})};
        String[] values = {url, action, category, note, location, label, description, remark, owner};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) b.putString(keys[i], values[i]);
        }
        // A score of 0.0 or a timestamp of 0 is still written, because only null is skipped here.
        if (score != null) b.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), score);
        if (timestamp != null) b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        return b;
    }
}
