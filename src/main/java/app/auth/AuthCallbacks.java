/*
 * Client interface adding a connection notice and a sign-in response callback.
 */
package app.auth;

import auth.callback.SignInResponse;

public interface AuthCallbacks extends api.Api.Client {

    void onConnected();

    void onSignInResponse(SignInResponse response);
}
