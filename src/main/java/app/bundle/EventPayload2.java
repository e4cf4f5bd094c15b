/*
 * Collects optional event fields and flattens them into an Android Bundle for the EventParams
 * contract. Callers fill the public fields directly or through setters that return the same
 * instance, then call toBundle, which writes one entry for each field that holds a value. A String
 * field counts as set only when it is non-null and non-empty, and an Integer field whenever it is
 * non-null. Every bundle key, and the type name, comes from StringDecoder.decode at the moment it
 * is needed, while getVersion reports a fixed number.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

/**
 * Every field starts as null, which means not set, and toBundle leaves such a field out of the
 * result rather than writing a null entry.
 */
public class EventPayload2 extends EventParams {

    @Nullable
    public String thumbnail;

    @Nullable
    public String footer;

    /**
     * Only null keeps this value out of the bundle, so a priority of 0 or a negative priority is
     * still written as an int.
     */
    @Nullable
    public Integer priority;

    @Nullable
    public String title;

    @Nullable
    public String message;

    @Nullable
    public String origin;

    @Nullable
    public String category;

    @Nullable
    public String summary;

    @Nullable
    public Integer count;

    @Nullable
    public Integer sortOrder;

    @Nullable
    public String sourceTag;

    @Nullable
    public String region;

    @Nullable
    public String subtitle;

    @Nullable
    public String locale;

    @Nullable
    public String author;

    @Nullable
    public String url;

    @Nullable
    public String link;

    @Nullable
    public String badge;

    @Nullable
    public String contentId;

    @Nullable
    public String note;

    @Nullable
    public String color;

    public EventPayload2() {
    }

    /**
     * Stores the name in title, so setName("A") followed by title = "B" leaves "B"; passing null
     * or "" makes toBundle omit the title entry.
     */
    public EventPayload2 setName(@Nullable String name) {
        this.title = name;
        return this;
    }

    /**
     * Each setter returns this, so calls chain, as in new
     * EventPayload2().setUrl(u).setLocale(l).toBundle().
     */
    public EventPayload2 setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    public EventPayload2 setLink(@Nullable String link) {
        this.link = link;
        return this;
    }

    public EventPayload2 setBadge(@Nullable String badge) {
        this.badge = badge;
        return this;
    }

    public EventPayload2 setLocale(@Nullable String locale) {
        this.locale = locale;
        return this;
    }

    @Override
    public int getVersion() {
        // Returns the same constant on every call, and no field affects it.
        return 67262581;
    }

    @NonNull
    @Override
    public String getType() {
        // Decoded again on each call, with nothing cached.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // A new Bundle is built on each call, so changing a field afterwards does not alter a
        // bundle already returned, and two calls give two separate bundles.
        final Bundle result = new Bundle();

        // Null is tested before isEmpty so that isEmpty is never called on null; thumbnail = ""
        // adds nothing, while thumbnail = "x" adds one string entry.
        if (thumbnail != null && !thumbnail.isEmpty()) {
            final String value = thumbnail;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (footer != null && !footer.isEmpty()) {
            final String value = footer;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (priority != null) {
            // Unboxing a null Integer would throw, and the null check above prevents that.
            final int value = priority;
            result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (title != null && !title.isEmpty()) {
            final String value = title;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (message != null && !message.isEmpty()) {
            final String value = message;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (origin != null && !origin.isEmpty()) {
            final String value = origin;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (category != null && !category.isEmpty()) {
            final String value = category;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (summary != null && !summary.isEmpty()) {
            final String value = summary;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        // count and sortOrder follow the same rule as priority: any non-null value, zero included,
        // is written with putInt.
        if (count != null) {
            final int value = count;
            result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (sortOrder != null) {
            final int value = sortOrder;
            result.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (sourceTag != null && !sourceTag.isEmpty()) {
            final String value = sourceTag;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (region != null && !region.isEmpty()) {
            final String value = region;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (subtitle != null && !subtitle.isEmpty()) {
            final String value = subtitle;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        // Here and below, each string field is written only when it has at least one character.
        if (locale != null && !locale.isEmpty()) {
            final String value = locale;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (author != null && !author.isEmpty()) {
            final String value = author;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (url != null && !url.isEmpty()) {
            final String value = url;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (link != null && !link.isEmpty()) {
            final String value = link;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (badge != null && !badge.isEmpty()) {
            final String value = badge;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (contentId != null && !contentId.isEmpty()) {
            final String value = contentId;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (note != null && !note.isEmpty()) {
            final String value = note;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }
        if (color != null && !color.isEmpty()) {
            final String value = color;
            result.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    value);
        }

        // Never null; when every field is unset, the result is an empty Bundle.
        return result;
    }

}
