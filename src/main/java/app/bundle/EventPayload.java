/*
 * Event parameters carrying three optional strings. They are set through chained setters and
 * written to a Bundle by toBundle.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.StringDecoder;

public class EventPayload extends EventParams {
    @Nullable public String subject;
    @Nullable public String recipient;
    @Nullable public String content;

    public EventPayload setSubject(@Nullable String v) { subject = v; return this; }
    public EventPayload setRecipient(@Nullable String v) { recipient = v; return this; }
    public EventPayload setContent(@Nullable String v) { content = v; return this; }

    @NonNull
    @Override
    public String getType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns the same constant as FormPayload and the event dispatched by ActionConstants.
     */
    @Override
    public int getVersion() {
        return 67244405;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        Bundle b = new Bundle();
        // Each string goes in only when it is non-null and non-empty, so setSubject("") leaves its
        // key out; a payload with nothing set yields an empty Bundle.
        if (subject != null && !subject.isEmpty()) b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), subject);
        if (recipient != null && !recipient.isEmpty()) b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), recipient);
        if (content != null && !content.isEmpty()) b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        return b;
    }
}
