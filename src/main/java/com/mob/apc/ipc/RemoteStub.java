/*
 * Binder stub and proxy pair that carries one CallEnvelope in and one out for each call.
 * asInterface returns the in-process RemoteStub when the binder is local and otherwise wraps the
 * binder in RemoteProxy. The proxy's dispatch marshals the envelope into transaction 1. On the
 * serving side onTransact unmarshals it, swaps in a package name checked against the caller's uid,
 * runs the subclass's dispatch and writes the reply envelope back.
 */
package com.mob.apc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.mob.apc.ApcCore;

import strings.StringDecoder;

@SuppressWarnings("unchecked")
public abstract class RemoteStub extends Binder implements IInterface {
    public RemoteStub() {
        // Registering this object under the descriptor lets queryLocalInterface in the same
        // process return it instead of a proxy.
        attachInterface(this, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static RemoteStub asInterface(IBinder b) {
        if (b == null) {
            return null;
        } else {
            IInterface iface = b.queryLocalInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (iface != null && iface instanceof RemoteStub) {
                return (RemoteStub) iface;
            } else {
                return new RemoteProxy(b);
            }
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            // dispatch call transaction
            case 1:
                // Parcels whose interface token differs from the descriptor are rejected with a
                // SecurityException.
                data.enforceInterface(descriptor);
                CallEnvelope send = CallEnvelope.readFromParcel(data);
                // The sender writes its own package name, so it is replaced here with one derived
                // from Binder.getCallingUid before dispatch sees it.
                send.packageName = callingPackage(send.packageName);
                CallEnvelope envelope = dispatch(send);
                // The no-exception marker has to come before the payload because the proxy calls
                // readException before it reads the envelope.
                reply.writeNoException();
                if (envelope != null) {
                    envelope.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public abstract CallEnvelope dispatch(CallEnvelope send) throws RemoteException;

    /**
     * Returns the claimed name only when the calling uid owns it; otherwise it returns the uid's
     * first package, or null when the uid has none. Example: for a uid shared by A and B, a claim
     * of B yields B and a claim of C yields A.
     */
    private static String callingPackage(String claimed) {
        String[] packages = ApcCore.getContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (packages == null || packages.length == 0) {
            return null;
        }
        for (String pkg : packages) {
            if (pkg.equals(claimed)) {
                return pkg;
            }
        }
        return packages[0];
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static class RemoteProxy extends RemoteStub {
        private IBinder remote;

        public RemoteProxy(IBinder b) {
            this.remote = b;
        }

        @Override
        public CallEnvelope dispatch(CallEnvelope send) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (send != null) {
                    send.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // Flags 0 makes this a blocking two-way call, so reply is filled by the time
                // transact returns.
                remote.transact(1, data, reply, 0);
                reply.readException();
                CallEnvelope receive = CallEnvelope.readFromParcel(reply);
                return receive;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getInterfaceDescriptor() {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
