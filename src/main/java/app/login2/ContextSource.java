/*
 * Abstracts where a login session gets its Context, either from an Activity or from a plain
 * Context.
 */
package app.login2;

import android.content.Context;

public interface ContextSource {
    Context getContext();
}
