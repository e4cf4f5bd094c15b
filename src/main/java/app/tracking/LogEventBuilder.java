/*
 * Follows the same pattern as EventBuilder with a smaller field set and its own fixed code. Set
 * string and Integer fields are copied into a new Bundle by toBundle(), and the inherited
 * toSendable() sends that snapshot. Only eventName, level and source have setters; the other
 * fields are assigned directly.
 */
package app.tracking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

import android.text.TextUtils;

@SuppressWarnings("WeakerAccess")
public class LogEventBuilder extends BundleAdapter
{
    @Nullable public String source;
    @Nullable public String eventName;
    @Nullable public String title;
    @Nullable public String footer;
    @Nullable public String subject;
    @Nullable public String referrer;
    @Nullable public String message;
    @Nullable public String detail;
    @Nullable public Integer count;
    @Nullable public Integer level;

    public LogEventBuilder()
    {
    }

    public LogEventBuilder setEventName(@Nullable final String eventName)
    {
        this.eventName = eventName;
        return this;
    }

    @Override
    @NonNull
    public String getEventType()
    {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getEventCode()
    {
        // This fixed code is different from EventBuilder's code and goes to sendWithExtras
        // alongside the Bundle.
        return 67240565;
    }

    @NonNull
    @Override
    public Bundle toBundle()
    {
        final Bundle bundle = new Bundle();

        // A string is skipped when it is null or empty; an Integer further down is skipped only
        // when it is null.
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
        if (!TextUtils.isEmpty(message))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        }
        if (!TextUtils.isEmpty(source))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
        }
        if (!TextUtils.isEmpty(detail))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
        }
        if (!TextUtils.isEmpty(referrer))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), referrer);
        }
        if (!TextUtils.isEmpty(footer))
        {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), footer);
        }
        // count and level keep 0 and negative values, because only null is filtered out.
        if (count != null)
        {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
        }
        if (level != null)
        {
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), level);
        }
        return bundle;
    }

    /**
     * These compact setters also chain; passing null removes the value from the next toBundle()
     * result.
     */
    public LogEventBuilder setLevel(@Nullable final Integer level) { this.level = level; return this;}
    public LogEventBuilder setSource(@Nullable final String source){this.source = source; return this;}
}
