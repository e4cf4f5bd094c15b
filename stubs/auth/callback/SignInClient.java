// Stands in for Google Play services' sign-in client (not served): it keeps what it was built with and never signs in.
package auth.callback;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import common.ClientSettings;

public class SignInClient implements Api.Client {
    public final Context context;
    public final Looper looper;
    public final boolean requiresAccount;
    public final ClientSettings settings;
    public final Object options;
    public final ApiClient.ConnectionCallbacks callbacks;
    public final ApiClient.ConnectionFailedListener connectionFailedListener;

    public SignInClient(Context context, Looper looper, boolean requiresAccount, ClientSettings settings, Object options,
                        ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.requiresAccount = requiresAccount;
        this.settings = settings;
        this.options = options;
        this.callbacks = callbacks;
        this.connectionFailedListener = connectionFailedListener;
    }
}
