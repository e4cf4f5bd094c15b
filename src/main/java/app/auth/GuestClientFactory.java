/*
 * Builds a SignInClient for the api layer, passing false where AuthClientFactory passes true. It
 * also passes the bundle from AuthExtras.createEmptyBundle in place of the options object.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import auth.callback.SignInClient;

public final class GuestClientFactory extends api.Api.ClientBuilder {

    @Override
    public final api.Api.Client buildClient(Context context, Looper looper, common.ClientSettings settings,
                                            Object options, api.ApiClient.ConnectionCallbacks callbacks,
                                            api.ApiClient.ConnectionFailedListener connectionFailedListener) {
        // The cast throws ClassCastException when options is neither null nor an AuthExtras.
        AuthExtras extras = (AuthExtras) options;
        return new SignInClient(
                context,
                looper,
                false,
                settings,
                AuthExtras.createEmptyBundle(),
                callbacks,
                connectionFailedListener
        );
    }
}
