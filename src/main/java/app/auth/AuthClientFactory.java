/*
 * Builds a SignInClient for the api layer from the connection arguments it is given. The options
 * object is cast to AuthOptions and replaced by AuthOptions.DEFAULT when null.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import auth.callback.SignInClient;

public final class AuthClientFactory extends api.Api.ClientBuilder {

    @Override
    public final api.Api.Client buildClient(Context context, Looper looper, common.ClientSettings settings,
                                            Object options, api.ApiClient.ConnectionCallbacks callbacks,
                                            api.ApiClient.ConnectionFailedListener connectionFailedListener) {

        // The cast throws ClassCastException for any non-null object that is not AuthOptions; null
        // passes the cast.
        AuthOptions authOptions = (AuthOptions) options;
        // Null falls back to the shared DEFAULT, so SignInClient always receives an AuthOptions
        // instance.
        if (authOptions == null) {
            authOptions = AuthOptions.DEFAULT;
        }

        return new SignInClient(
                context,
                looper,
                true,
                settings,
                authOptions,
                callbacks,
                connectionFailedListener
        );
    }
}
