/*
 * Serves as the base for runnable actions that carry a Bundle of extras. The final run method asks
 * the subclass for its tag name and type id. It sends a log line built from them and the extras,
 * under logTag, through ParamUtilsKt.sendEvent, then passes the type id and the same extras to a
 * session shared by all subclasses.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;

import strings.StringDecoder;
import analytics.AnalyticsFactory;
import app.report.session.ReportSession;

public abstract class LoggedPayload implements Action {

    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String bundleKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Created once, when the class is initialized.
     */
    public static final ReportSession session = AnalyticsFactory.createSession(StringDecoder.decode(new byte[]{}, new byte[]{}));

    @NonNull
    public final Bundle extras;

    public LoggedPayload(@NonNull Bundle extras) {
        this.extras = extras;
    }

    // Logs the payload, then hands its type and extras to the session.
    @Override
    public final void run() {
        final String tag = tagName();
        final int type = typeId();
        
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + extras + '\n', logTag);

        session.sendWithExtras(type, extras);
    }

    @NonNull
    public abstract String tagName();

    public abstract int typeId();

}
