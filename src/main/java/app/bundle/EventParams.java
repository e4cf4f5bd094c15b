package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class EventParams {
    /**
     * Event type.
     *
     * @return The event type string.
     */
    @NonNull
    public abstract String getType();

    /**
     * Creates new {@link Bundle} with a mapping of event parameters.
     *
     * @return {@link Bundle}.
     */
    @NonNull
    public abstract Bundle toBundle();

    /**
     * Version.
     *
     * @return Version.
     */
    public abstract int getVersion();

    /**
     * Wraps the parameters in an {@link Action} that reports this event's type and version.
     *
     * @return The wrapping action.
     */
    public final Action toSource() {
        final Bundle bundle = toBundle();
        return new LoggedPayload(bundle) {
            @Override
            @NonNull
            public String tagName() {
                return EventParams.this.getType();
            }

            @Override
            public int typeId() {
                return EventParams.this.getVersion();
            }
        };
    }

    public final Action build() {
        return toSource();
    }
}
