/*
 * Declares the one-method binder callback that reports a changed preference, as a file name and
 * key, along with its client-side plumbing. Stub.asInterface turns an IBinder into a
 * PrefsCallback: it returns the local object when the binder lives in this process and wraps the
 * binder in Proxy2 otherwise. Proxy2 marshals each call into a Parcel and sends it through
 * transact.
 */
package app.prefs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import strings.StringDecoder;

public interface PrefsCallback extends IInterface {

    abstract class Stub extends Binder implements PrefsCallback {

        /**
         * Token used by asInterface to look up a local implementation on the binder.
         */
        public static final String descriptor = StringDecoder.decode(new byte[0], new byte[0]);

        public static PrefsCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(descriptor);
                return (iin != null && iin instanceof PrefsCallback) ? (PrefsCallback) iin : new Proxy2(obj);
            }
        }

        public static final class Proxy2 implements PrefsCallback {

            @Override
            public final void onPrefChanged(String prefsName, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[0], new byte[0]));
                    data.writeString(prefsName);
                    data.writeString(key);
                    // Transaction code 1 with flags 0 makes a synchronous call. readException then
                    // rethrows any exception the other side reported in the reply. The finally
                    // block recycles both parcels even when transact throws.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }
        }
    }

    void onPrefChanged(String prefsName, String key) throws RemoteException;
}
