/*
 * Implements LegacyInterceptor with an empty intercept, so subclasses such as DefaultCallback need
 * not supply one.
 */
package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.link.LinkRequest;
import app.link.LinkSession;

public abstract class LegacyInterceptorBase implements LegacyInterceptor {

    @Override
    public void intercept(@NonNull Context context, @NonNull LinkRequest linkRequest, @NonNull LinkSession linkSession) {
        // no-op
    }
}
