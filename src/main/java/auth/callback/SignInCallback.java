/*
 * Binder interface for one callback that delivers a sign-in outcome as an AuthResult and
 * SignInResponse pair.
 */
package auth.callback;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInCallback extends IInterface {

    void onSignInComplete(AuthResult result, SignInResponse response)
            throws RemoteException;
}
