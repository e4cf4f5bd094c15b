package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.link.LinkData;

@Deprecated
public interface LegacyCallback {

    /**
     * @param context A {@link Context} from which this method was called.
     * @param linkData A {@link LinkData}.
     */
    void onComplete(@NonNull Context context, @NonNull LinkData linkData);
}
