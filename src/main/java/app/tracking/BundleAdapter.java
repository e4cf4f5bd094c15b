/*
 * Subclasses supply an event type, a code and a Bundle payload; toSendable() builds the payload
 * and wraps it in a TrackedEvent whose type and code call back into this adapter.
 */
package app.tracking;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class BundleAdapter
{
    @NonNull
    public abstract String getEventType();

    public abstract int getEventCode();

    public final Sendable toSendable()
    {
        // The payload is built once here, so field changes made after toSendable() returns are not
        // sent.
        final Bundle eventPayload = toBundle();

        return new TrackedEvent(eventPayload)
        {
            @Override
            public int getEventCode()
            {
                return BundleAdapter.this.getEventCode();
            }

            @NonNull
            @Override
            public String getEventType()
            {
                return BundleAdapter.this.getEventType();
            }
        };
    }

    @NonNull
    public abstract Bundle toBundle();
}
