/*
 * Collects optional string and integer values for one tracked event through public fields and
 * chained setters. toBundle() copies only the fields that are set into a new Bundle, each under a
 * key obtained from StringDecoder. The inherited toSendable() calls toBundle() once, so all fields
 * must be set before that call. getEventType() and getEventCode() return the same type and code
 * for every instance. Only some fields have setters; the others are assigned directly.
 */
package app.tracking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

import android.text.TextUtils;

@SuppressWarnings("WeakerAccess")
public class EventBuilder extends BundleAdapter
{
    /**
     * Every field starts null. toBundle() leaves out a string that is null or empty and an Integer
     * that is null instead of storing it.
     */
    @Nullable public String title;
    @Nullable public String tag;
    @Nullable public String url;
    @Nullable public String header;
    @Nullable public String referrer;
    @Nullable public String message;
    @Nullable public String eventName;
    @Nullable public String category;
    @Nullable public String label;
    @Nullable public String build;
    @Nullable public String footer;
    @Nullable public String comment;
    @Nullable public String detail;
    @Nullable public String note;
    @Nullable public String subject;
    /**
     * The Integer fields are boxed so null can mean "not set"; any set value, including 0, is
     * written with putInt.
     */
    @Nullable public Integer count;
    @Nullable public Integer rank;
    @Nullable public Integer order;
    @Nullable public Integer duration;
    @Nullable public Integer priority;

    public EventBuilder()
    {
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * EventBuilder().setTitle(t).setUrl(u).toSendable(); passing null clears the field.
     */
    @NonNull
    public EventBuilder setTitle(@Nullable final String title)
    {
        this.title = title;
        return this;
    }

    @NonNull
    public EventBuilder setUrl(@Nullable final String url)
    {
        this.url = url;
        return this;
    }

    @NonNull
    public EventBuilder setComment(@Nullable final String comment)
    {
        this.comment = comment;
        return this;
    }

    @NonNull
    public EventBuilder setReferrer(@Nullable final String referrer)
    {
        this.referrer = referrer;
        return this;
    }

    @NonNull
    public EventBuilder setEventName(@Nullable final String eventName)
    {
        this.eventName = eventName;
        return this;
    }

    @NonNull
    public EventBuilder setMessage(@Nullable final String message)
    {
        this.message = message;
        return this;
    }

    @NonNull
    public EventBuilder setLabel(@Nullable final String label)
    {
        this.label = label;
        return this;
    }

    @Override
    @NonNull
    public String getEventType()
    {
        // The type string is obtained from StringDecoder on each call instead of being stored in a
        // field.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getEventCode()
    {
        // This fixed code goes with the Bundle to the session's sendWithExtras when the event is
        // sent.
        return 67244405;
    }

    @NonNull
    @Override
    public Bundle toBundle()
    {
        // A fresh Bundle is made on each call, so events made from the same builder do not share
        // payload state.
        final Bundle bundle = new Bundle();

        // TextUtils.isEmpty treats null and "" alike, so a title set to "" is dropped the same way
        // as one never set.
        if (!TextUtils.isEmpty(title))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        }
        if (!TextUtils.isEmpty(subject))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), subject);
        }
        if (!TextUtils.isEmpty(eventName))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
        }
        if (!TextUtils.isEmpty(comment))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), comment);
        }
        // Only null is checked here, so a rank of 0 or a negative rank is still written.
        if (rank != null)
        {
            // The Integer is unboxed here, which is safe only because of the null check above.
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), rank);
        }
        if (duration != null)
        {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
        }
        if (!TextUtils.isEmpty(referrer))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), referrer);
        }
        if (priority != null)
        {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), priority);
        }
        if (!TextUtils.isEmpty(category))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
        }
        if (!TextUtils.isEmpty(label))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        }
        if (!TextUtils.isEmpty(build))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), build);
        }
        if (!TextUtils.isEmpty(url))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        }
        if (!TextUtils.isEmpty(detail))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
        }
        if (!TextUtils.isEmpty(note))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), note);
        }
        if (count != null)
        {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
        }
        if (order != null)
        {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), order);
        }
        if (!TextUtils.isEmpty(message))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        }
        if (!TextUtils.isEmpty(tag))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
        }
        if (!TextUtils.isEmpty(header))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), header);
        }
        if (!TextUtils.isEmpty(footer))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), footer);
        }
        // If no field is set, the Bundle returned is empty but never null, as @NonNull promises.
        return bundle;
    }

}
