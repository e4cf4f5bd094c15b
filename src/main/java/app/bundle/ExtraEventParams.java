/*
 * Collects up to twenty-one optional event fields and flattens the set ones into an Android
 * Bundle, which EventParams.toSource wraps together with getType and getVersion. Fields are
 * public; fifteen setters each store one value and return this for chaining, while priority,
 * index, rank, subtype, count and level are set only by direct assignment. toBundle writes strings
 * only when non-null and non-empty, and integers and the timestamp whenever non-null, so an unset
 * field leaves no key at all.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

public class ExtraEventParams extends EventParams {
    @Nullable
    public Integer index;
    @Nullable
    public Integer priority;
    @Nullable
    public String detail;
    @Nullable
    public String label;
    @Nullable
    public String name;
    @Nullable
    public String tag;
    @Nullable
    public Long timestamp;
    @Nullable
    public Integer rank;
    @Nullable
    public String extra;
    @Nullable
    public String description;
    @Nullable
    public String unit;
    @Nullable
    public String screenName;
    @Nullable
    public String subtype;
    @Nullable
    public String group;
    @Nullable
    public String kind;
    @Nullable
    public Integer count;
    @Nullable
    public String itemId;
    @Nullable
    public Integer level;
    @Nullable
    public String channel;
    @Nullable
    public String campaign;
    @Nullable
    public String tagName;

    /**
     * Writes v to the group field, so it reaches the Bundle wherever group is emitted in toBundle.
     */
    @NonNull
    public ExtraEventParams setUserId(@Nullable String v) {
        this.group = v;
        return this;
    }

    /**
     * Writes v to the campaign field, which toBundle emits as a string entry.
     */
    @NonNull
    public ExtraEventParams setSource(@Nullable String v) {
        this.campaign = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setChannel(@Nullable String v) {
        this.channel = v;
        return this;
    }

    /**
     * Writes v to the kind field.
     */
    @NonNull
    public ExtraEventParams setMessage(@Nullable String v) {
        this.kind = v;
        return this;
    }

    /**
     * Takes a String and writes it to unit, so it is emitted with putString; the Integer count
     * field is left untouched and only reaches the Bundle if assigned directly.
     */
    @NonNull
    public ExtraEventParams setCount(@Nullable String v) {
        this.unit = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setScreenName(@Nullable String v) {
        this.screenName = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setDetail(@Nullable String v) {
        this.detail = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setLabel(@Nullable String v) {
        this.label = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setName(@Nullable String v) {
        this.name = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setTagName(@Nullable String v) {
        this.tagName = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setExtra(@Nullable String v) {
        this.extra = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setTag(@Nullable String v) {
        this.tag = v;
        return this;
    }

    /**
     * Null makes toBundle omit the timestamp; any Long, including 0, is written with putLong.
     */
    @NonNull
    public ExtraEventParams setTimestamp(@Nullable Long v) {
        this.timestamp = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setDescription(@Nullable String v) {
        this.description = v;
        return this;
    }

    @NonNull
    public ExtraEventParams setItemId(@Nullable String v) {
        this.itemId = v;
        return this;
    }

    @Override
    @NonNull
    public String getType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    @NonNull
    public Bundle toBundle() {
        // Three locals, one per value type, are reassigned for each field in turn, and each is
        // checked before its put so a null never reaches the Bundle.
        Bundle b = new Bundle();
        String v;

        Integer i;

        Long l;

        v = this.tag;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.itemId;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.extra;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.campaign;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        // Integer fields skip only null: priority = 0 gives an int entry of 0, while priority =
        // null gives no entry; negative values are written as well.
        i = this.priority;
        if (i != null) {
            b.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        }

        i = this.index;
        if (i != null) {
            b.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        }

        v = this.name;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        i = this.rank;
        if (i != null) {
            b.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        }

        v = this.unit;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.screenName;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.subtype;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.label;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.group;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.kind;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        i = this.count;
        if (i != null) {
            b.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        }

        i = this.level;
        if (i != null) {
            b.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        }

        v = this.channel;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        // tagName is only a Bundle entry here; the wrapped action's tagName() comes from getType,
        // not from this field.
        v = this.tagName;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.detail;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        v = this.description;
        if (v != null && !v.isEmpty()) {
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), v);
        }

        l = this.timestamp;
        if (l != null) {
            b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), l);
        }
        // Holds only the fields that passed their checks; with nothing set the Bundle is empty but
        // still returned.
        return b;
    }

    @Override
    public int getVersion() {
        // Fixed value that toSource returns as the action's typeId.
        return 67244405;
    }
}
