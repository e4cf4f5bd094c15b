/*
 * Holds a prepared Bundle and, on send(), passes it with the subclass's event code to a single
 * lazily created ReportSession shared by the whole process.
 */
package app.tracking;

import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hooks.AppConfigLocator;
import app.report.session.ReportSession;
import strings.StringDecoder;
import analytics.AnalyticsFactory;

public abstract class TrackedEvent implements Sendable
{

    public static final String DEFAULT_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    @NonNull
    public final Bundle m_bundle;
    @Nullable
    public volatile static ReportSession logger = null;

    public TrackedEvent(@NonNull final Bundle bundle)
    {
        m_bundle = bundle;
    }

    @NonNull
    @AnyThread
    public static ReportSession getLogger()
    {
        if (logger == null)
        {
            // The second null check inside the lock stops two racing threads from each creating a
            // session.
            synchronized (TrackedEvent.class)
            {
                if (logger == null)
                {
                    logger = AnalyticsFactory.createSession(AppConfigLocator.getConfig().getAlias());
                }
            }
        }
        return logger;
    }

    @NonNull
    public abstract String getEventType();

    public abstract int getEventCode();

    @Override
    public final void send()
    {
        getEventType();
        final int code = getEventCode();

        getLogger().sendWithExtras(code, m_bundle);
    }
}
