// Stands in for Google Play services' sign-in callbacks interface (not served): the type a sign-in answer comes through.
package auth.callback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

public interface SignInResponse {
    void onConnectionResult(ConnectionResult result, AuthOptions options);

    void onStatus(Status status);

    void onStatusUpdated(Status status);

    void onSignInAccount(Status status, GoogleSignInAccount account);

    void onSignInResult(SignInResult record);

    void onProgress(ProgressData progress);
}
