/*
 * Callbacks for login data arriving with a code and a string payload, and for the end of the flow.
 */
package app.login2;

import android.content.Context;

public interface LoginHandler {
    void onDataReady(Context context, int code, String data);

    void onFinished();
}
