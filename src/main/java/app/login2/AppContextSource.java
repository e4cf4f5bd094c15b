/*
 * Supplies a stored Context unchanged, with no Activity requirement; the session factory uses it
 * for login type 11.
 */
package app.login2;

import android.content.Context;

public class AppContextSource implements ContextSource {
    public Context context;

    public AppContextSource(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
