// Stands in for Play services' base binder of its callback stubs (not served under a public name): a call under the
// descriptor goes to dispatchTransaction.
package binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ParcelBinderStub extends Binder {
    private final String descriptor;

    protected ParcelBinderStub(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException;
}
