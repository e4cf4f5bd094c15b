/*
 * Receiving side of a binder callback interface. dispatchTransaction reads the transaction code,
 * unmarshals the matching Parcelable arguments from data in order, and forwards them to the
 * SignInResponse handler methods that subclasses implement. Known codes get an empty success
 * reply; unknown codes return false without writing anything to reply.
 */
package auth.callback;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

public abstract class SignInCallbackStub
extends binder.ParcelBinderStub
implements SignInResponse {

    /**
     * Hands the interface descriptor string to the base stub.
     */
    public SignInCallbackStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Each case reads its arguments in the exact order the caller wrote them, and swapping two
        // reads would misparse the parcel. Codes 1, 2 and 5, like any other unlisted code, fall to
        // default.
        switch (code) {
            case 3: {
                ConnectionResult result = binder.ParcelHelper.createParcelable(data, ConnectionResult.CREATOR);
                AuthOptions options = binder.ParcelHelper.createParcelable(data, AuthOptions.CREATOR);
                onConnectionResult(result, options);
                break;
            }
            case 4: {
                Status status = binder.ParcelHelper.createParcelable(data, Status.CREATOR);
                onStatus(status);
                break;
            }
            case 6: {
                Status status = binder.ParcelHelper.createParcelable(data, Status.CREATOR);
                onStatusUpdated(status);
                break;
            }
            case 7: {
                Status status = binder.ParcelHelper.createParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = binder.ParcelHelper.createParcelable(data, GoogleSignInAccount.CREATOR);
                onSignInAccount(status, account);
                break;
            }
            case 8: {
                SignInResult record = binder.ParcelHelper.createParcelable(data, SignInResult.CREATOR);
                onSignInResult(record);
                break;
            }
            case 9: {
                ProgressData progress = binder.ParcelHelper.createParcelable(data, ProgressData.CREATOR);
                onProgress(progress);
                break;
            }
            default:
                return false;
        }
        // Reached only after a handled case, so the caller sees a reply with no exception.
        reply.writeNoException();
        return true;
    }
}
