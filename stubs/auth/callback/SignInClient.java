// Stands in for Google Play services' sign-in client: play-services-base serves it as SignInClientImpl, whose
// constructor takes the served ClientSettings and a Bundle, not the callers' common.ClientSettings and options.
// It never signs in.
package auth.callback;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import common.ClientSettings;

public class SignInClient implements Api.Client {
    public SignInClient(Context context, Looper looper, boolean requiresAccount, ClientSettings settings, Object options,
                        ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
    }
}
