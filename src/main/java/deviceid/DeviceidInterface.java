/*
 * Binder client for a remote device-id service identified by the descriptor string.
 * Stub.toInterface returns the local implementation when the binder is in the same process, and
 * otherwise wraps the binder in Proxy2. Proxy2's methods write the interface token into a Parcel,
 * transact, and read the reply.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceidInterface extends IInterface {
    String getDeviceId() throws RemoteException;
    boolean isOptOut() throws RemoteException;

    abstract class Stub extends Binder implements DeviceidInterface {
        /**
         * Returns null for a null binder. The instanceof test keeps a local interface of some
         * other type, registered under the same descriptor, from being cast.
         */
        public static DeviceidInterface toInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return iface != null && iface instanceof DeviceidInterface ? (DeviceidInterface) iface : new Proxy2(binder);
        }

        public static class Proxy2 implements DeviceidInterface {
            public IBinder binder;

            public Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                // Only the interface token is written, so the remote method takes no arguments.
                // readException rethrows any remote failure before the string is read, and finally
                // recycles both Parcels even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isOptOut() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    // The service answers with an int, and any nonzero value is read as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
