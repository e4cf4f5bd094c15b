/*
 * Pairs an empty completion callback with the inherited empty intercept, so subclasses override
 * only the hooks they need; isEnabled defaults to true.
 */
package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.link.LinkData;

public abstract class DefaultCallback extends LegacyInterceptorBase implements LegacyCallback {
    public DefaultCallback() {}

    @Override
    public void onComplete(@NonNull Context context, @NonNull LinkData linkData) {
        // no-op
    }

    /**
     * @return true by default
     */
    public boolean isEnabled() {
        return true;
    }
}
