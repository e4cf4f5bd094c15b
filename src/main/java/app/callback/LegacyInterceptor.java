package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.link.LinkRequest;
import app.link.LinkSession;

@Deprecated
public interface LegacyInterceptor {
    /**
     * @param context A {@link Context} from which this method was called.
     * @param linkRequest A {@link LinkRequest} of the link.
     * @param linkSession A {@link LinkSession}.
     */
    void intercept(@NonNull Context context, @NonNull LinkRequest linkRequest, @NonNull LinkSession linkSession);
}
