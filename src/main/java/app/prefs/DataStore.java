/*
 * Defines a Binder interface for a remote key-value preference store, in which every call names
 * the store it works on, plus a stub and proxy pair that carries those calls between processes. A
 * client gets an instance through Stub.asInterface. In the same process that yields the
 * implementation itself; otherwise it yields a Proxy2. Each Proxy2 method writes the interface
 * token and its arguments into a Parcel, sends them under a fixed transaction code, then reads
 * back an exception header and any result. Stub.onTransact reads the same fields in the same order
 * and calls the concrete implementation, so both halves must agree on every code, field order and
 * encoding.
 */
package app.prefs;

import android.database.CursorWindow;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import strings.StringDecoder;

/**
 * Every method declares RemoteException because, through a Proxy2, each call is a blocking Binder
 * transaction that can fail in transit; an implementation returned directly by asInterface is
 * called without any marshalling.
 */
public interface DataStore extends IInterface {
    /**
     * Sent as transaction 17, carrying only the store name after the token.
     */
    void clear(String name) throws RemoteException;

    /**
     * Transaction 18; the boolean answer travels back as an int, 1 for true and 0 for false.
     */
    boolean contains(String name, String key) throws RemoteException;

    /**
     * Transaction 7; the default is sent to the remote side, which decides whether to return it,
     * so the fallback is resolved there and not in the proxy.
     */
    boolean getBoolean(String name, String key, boolean defaultValue) throws RemoteException;

    float getFloat(String name, String key, float defaultValue) throws RemoteException;

    int getInt(String name, String key, int defaultValue) throws RemoteException;

    long getLong(String name, String key, long defaultValue) throws RemoteException;

    /**
     * Transaction 2; a null default can be sent because Parcel.writeString accepts null.
     */
    String getString(String name, String key, String defaultValue) throws RemoteException;

    /**
     * Transaction 3; a null list from the implementation arrives as null, because writeStringList
     * stores a length of -1 for null and createStringArrayList turns that back into null.
     */
    List<String> getStringList(String name, String key) throws RemoteException;

    /**
     * Transaction 15; the raw Map goes through Parcel.writeMap, so every value must be a type
     * Parcel can write, and the receiver gets it back as a HashMap.
     */
    void putAll(String name, Map values) throws RemoteException;

    void putBoolean(String name, String key, boolean value) throws RemoteException;

    /**
     * Transaction 16; a null Bundle is allowed and is sent as a 0 presence flag with no contents.
     */
    void putBundle(String name, Bundle value) throws RemoteException;

    void putFloat(String name, String key, float value) throws RemoteException;

    void putInt(String name, String key, int value) throws RemoteException;

    void putLong(String name, String key, long value) throws RemoteException;

    void putString(String name, String key, String value) throws RemoteException;

    void putStringList(String name, String key, List<String> value) throws RemoteException;

    void remove(String name, String key) throws RemoteException;

    /**
     * Transaction 1; the reply carries a presence flag ahead of the window, so a null result is
     * possible.
     */
    CursorWindow query(String name) throws RemoteException;

    /**
     * Transactions 19 to 22 pass the callback as a strong binder, so the remote side gets a handle
     * to the caller's callback object and not a copy of it.
     */
    void registerListener(String name, PrefsCallback listener) throws RemoteException;

    void registerObserver(String name, String key, PrefsCallback listener) throws RemoteException;

    void unregisterObserver(String name, String key, PrefsCallback listener) throws RemoteException;

    void unregisterListener(String name, PrefsCallback listener) throws RemoteException;





    /**
     * Server half: an implementation extends Stub, supplies the DataStore methods and is handed
     * out as a binder, so that incoming transactions reach it through onTransact.
     */
    abstract class Stub extends Binder implements DataStore {
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface return this very instance to callers in the same process, which skips
            // Parcel marshalling entirely.
            this.attachInterface(this, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * Turns a binder from a service connection into a DataStore. A null binder yields null. A
         * binder whose local interface is a DataStore is cast and used directly. Any other binder,
         * such as one from another process, is wrapped in a new Proxy2; for a binder from another
         * process, queryLocalInterface returns null.
         */
        public static DataStore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // instanceof is false for null, so this branch also covers a binder with no local
            // interface.
            if (!(iin instanceof DataStore)) {
                return new Proxy2(binder);
            }
            return (DataStore) iin;
        }


        /**
         * Runs on a Binder thread for each incoming call. Each case checks the token, reads the
         * arguments in exactly the order the matching Proxy2 method wrote them, and calls the
         * implementation. It then writes a no-exception header followed by any result. Returning
         * true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same descriptor is used both to check incoming tokens and to answer
            // INTERFACE_TRANSACTION.
            String str = StringDecoder.decode(new byte[]{}, new byte[]{});
            switch (code) {
                case 8: {
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException on a mismatch, so a parcel built for another interface is
                    // rejected before any argument is read.
                    data.enforceInterface(str);
                    // Java evaluates arguments left to right, so the three readString calls take
                    // name, key and value in the order Proxy2.putString wrote them.
                    putString(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }

                case 9: {
                    data.enforceInterface(str);
                    putInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case 10: {
                    data.enforceInterface(str);
                    putLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }

                case 11: {
                    data.enforceInterface(str);
                    putFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    return true;
                }

                case 12: {
                    data.enforceInterface(str);
                    // Booleans travel as ints and any nonzero value counts as true, so the 1
                    // written by the proxy maps to true and 0 maps to false.
                    putBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }

                case 14: {
                    data.enforceInterface(str);
                    remove(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }

                case 2: {
                    data.enforceInterface(str);
                    String string = getString(data.readString(), data.readString(), data.readString());
                    // The no-exception header must come before the result, because Proxy2 calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
                }

                case 4: {
                    data.enforceInterface(str);
                    int _result_int = getInt(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result_int);
                    return true;
                }

                case 5: {
                    data.enforceInterface(str);
                    long _result = getLong(data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }

                case 6: {
                    data.enforceInterface(str);
                    float _result_float = getFloat(data.readString(), data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(_result_float);
                    return true;
                }

                case 7: {
                    data.enforceInterface(str);
                    // The same int encoding is used in both directions: the default arrives as an
                    // int and the result goes back as 1 or 0.
                    boolean _result2 = getBoolean(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                }

                case 3: {
                    data.enforceInterface(str);
                    List<String> stringList = getStringList(data.readString(), data.readString());
                    reply.writeNoException();
                    // A null list is written as length -1, which createStringArrayList on the
                    // proxy side turns back into null.
                    reply.writeStringList(stringList);
                    return true;
                }

                case 13: {
                    data.enforceInterface(str);
                    // createStringArrayList builds a new ArrayList, or returns null if the proxy
                    // wrote a null list.
                    putStringList(data.readString(), data.readString(), data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                }

                case 1: {
                    data.enforceInterface(str);
                    CursorWindow window = query(data.readString());
                    reply.writeNoException();
                    // A leading int of 1 or 0 tells the proxy whether a window follows;
                    // Proxy2.query reads this flag before it tries to build a window.
                    if (window != null) {
                        reply.writeInt(1);

                        // PARCELABLE_WRITE_RETURN_VALUE marks the window as a return value;
                        // CursorWindow reacts to that flag by releasing its own reference once it
                        // has been written.
                        window.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                case 15: {
                    data.enforceInterface(str);
                    // readHashMap needs a class loader to rebuild values that are not built-in
                    // Parcel types, and the Stub's own loader is used, so those classes must be
                    // visible to it.
                    putAll(data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }

                case 16: {
                    data.enforceInterface(str);
                    String name = data.readString();
                    Bundle bundle;
                    // Reads the presence flag that Proxy2.putBundle wrote: 0 means null, and any
                    // other value means a Bundle follows in the parcel.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    putBundle(name, bundle);
                    reply.writeNoException();
                    return true;
                }

                case 17: {
                    data.enforceInterface(str);
                    clear(data.readString());
                    reply.writeNoException();
                    return true;
                }

                case 18: {
                    data.enforceInterface(str);
                    boolean contains = contains(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(contains ? 1 : 0);
                    return true;
                }

                case 19: {
                    data.enforceInterface(str);
                    // The callback arrives as a raw binder and is converted to a PrefsCallback
                    // before the implementation sees it; the fields are read as name, key, then
                    // binder.
                    registerObserver(data.readString(), data.readString(),
                            PrefsCallback.Stub.asInterface(data.readStrongBinder()));

                    reply.writeNoException();
                    return true;
                }

                case 20: {
                    data.enforceInterface(str);
                    // No key is read for this code: only the name and the callback binder,
                    // matching what registerListener sends.
                    registerListener(data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case 21: {
                    data.enforceInterface(str);
                    // Reads name, key, then callback binder, the same layout as code 19.
                    unregisterObserver(data.readString(), data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case 22: {
                    data.enforceInterface(str);
                    // Reads name, then callback binder, the same two fields as code 20.
                    unregisterListener(data.readString(), PrefsCallback.Stub.asInterface(data.readStrongBinder()));

                    reply.writeNoException();
                    return true;
                }

                // Interface transaction: reply with the interface descriptor
                case IBinder.INTERFACE_TRANSACTION: {
                    // There is no enforceInterface here: a caller asking for the descriptor cannot
                    // be required to present it, so the token is not checked and the descriptor is
                    // written straight into the reply.
                    reply.writeString(str);
                    return true;
                }

                // Codes not listed above go to Binder.onTransact, which handles the other system
                // transactions itself and returns false for codes it does not recognize.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stub is its own binder, so passing an implementation through writeStrongBinder or
         * returning it from a service sends this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }


        /**
         * Client half: forwards every DataStore call to the remote binder as a transaction with
         * flags 0, so each call blocks the calling thread until the remote implementation returns.
         */
        public static final class Proxy2 implements DataStore {
            /**
             * Holds the binder given to asInterface. Every transact call goes through it, and
             * asBinder hands it back so the proxy can itself be sent on through another parcel.
             */
            public IBinder remote;



            public Proxy2(IBinder binder) {
                this.remote = binder;

            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }


            /**
             * Marshals name, key and default, in that order, under code 5, which Stub reads in the
             * same order; the long result comes after the exception header.
             */
            @Override
            public final long getLong(
                    String name,
                    String key,
                    long defaultValue) throws RemoteException {

                // Both parcels start as null and are taken from the Parcel pool inside try;
                // finally returns them to the pool with recycle whether the call returns or
                // throws.
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    // The interface token goes first, because Stub.onTransact checks it with
                    // enforceInterface before reading anything else.
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeLong(defaultValue);
                    // Flags 0 make this a two-way call: transact waits for the reply, which is why
                    // readException and readLong can run straight after it.
                    this.remote.transact(5, data, reply, 0);
                    // readException rethrows here any exception the remote side wrote into the
                    // reply; on success it just consumes the no-exception header.
                    reply.readException();
                    // The long is read out before finally recycles the reply parcel.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends code 12; no result follows the header, so readException is the only read.
             */
            @Override
            public final void putBoolean(
                    String name,
                    String key,
                    boolean value) throws RemoteException {

                Parcel data = null;
                Parcel reply = null;
                byte[] encoded = {53, -53, -4, -35, 108, 66, 52, -107, 42, -43, -6, -99, 97, 89, 119, -125,
                        50, -40, -23, -106, 96, 93, 43, -107, 60, -105, -46, -80, 118, 66, 42, -125,
                        10, -53, -12, -112, 97, 94, 42, -93, 50, -40, -23, -106, 96, 125, 43, -107, 60};
                // This must equal the descriptor Stub checks, because enforceInterface rejects a
                // token that does not match.
                String descriptor = StringDecoder.decode(encoded, new byte[]{});

                try {

                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    // The boolean is written as 1 or 0 to match the readInt() != 0 test in Stub.
                    data.writeInt(value ? 1 : 0);
                    remote.transact(12, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8; writeString accepts null, so a null value is carried through to the
             * implementation.
             */
            @Override
            public final void putString(String name, String key, String value) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeString(value);
                    remote.transact(8, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17, with only the store name after the token.
             */
            @Override
            public final void clear(String name) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    remote.transact(17, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4; as with getLong, the default goes out and the result comes back as a plain
             * int after the header.
             */
            @Override
            public final int getInt(String name, String key, int defaultValue) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(defaultValue);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16; writes a presence int and, for a non-null bundle, its contents, matching
             * the Stub branch that reads the flag first.
             */
            @Override
            public final void putBundle(String name, Bundle value) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    if (value != null) {
                        data.writeInt(1);
                        // Flags 0 here because the bundle is an argument and not a return value.
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);

                    }

                    remote.transact(16, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10; writes name, key, then the long, with no result to read.
             */
            @Override
            public final void putLong(String name, String key, long value) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeLong(value);
                    remote.transact(10, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14 with name and key only; no value goes out and no result comes back.
             */
            @Override
            public final void remove(String name, String key) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(14, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7. Unlike the other getters, the result is kept in a local and returned after
             * finally.
             */
            @Override
            public final boolean getBoolean(String name, String key, boolean defaultValue) throws RemoteException {
                // If anything inside try throws, the exception escapes and the return is never
                // reached, so the returned value is always the one read from the reply.
                boolean result = false;
                Parcel data = null;
                Parcel reply = null;
                byte[] encoded = {76, 80, -92, 95, 65, 29, -73, 46, 83, 78, -94, 31, 76, 6, -12, 56,
                        75, 67, -79, 20, 77, 2, -88, 46, 69, 12, -118, 50, 91, 29, -87, 56,
                        115, 80, -84, 18, 76, 1, -87, 24, 75, 67, -79, 20, 77, 34, -88, 46, 69};
                String descriptor = StringDecoder.decode(encoded, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(defaultValue == true ? 1 : 0);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    // Stub writes 1 or 0, and any nonzero int becomes true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Code 9; writes name, key, then the int.
             */
            @Override
            public final void putInt(String name, String key, int value) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeInt(value);
                    remote.transact(9, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3; a list the implementation returned as null comes back as null, otherwise as
             * a new ArrayList filled from the reply.
             */
            @Override
            public final List<String> getStringList(String name, String key) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(3, data, reply, 0);
                    reply.readException();

                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13; a null list is allowed and goes out as length -1, which Stub reads back as
             * null.
             */
            @Override
            public final void putStringList(String name, String key, List<String> value) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeStringList(value);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2; the string read from the reply may be null, either when the implementation
             * returned null or when it returned a null default.
             */
            @Override
            public final String getString(String name, String key, String defaultValue) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeString(defaultValue);
                    remote.transact(2, data, reply, 0);
                    reply.readException();

                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1; the window is rebuilt from the reply only when the leading flag is nonzero,
             * and always before finally recycles the reply.
             */
            @Override
            public final CursorWindow query(String namespace) throws RemoteException {
                CursorWindow window = null;
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(namespace);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // For example, a reply flag of 0 gives null and nothing more is read, while a
                    // flag of 1 followed by window data gives a new window from
                    // CursorWindow.CREATOR.
                    window = reply.readInt() != 0 ? CursorWindow.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return window;
            }

            /**
             * Code 6; the float default goes out and the float result comes back after the header.
             */
            @Override
            public final float getFloat(String name, String key, float defaultValue) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeFloat(defaultValue);
                    remote.transact(6, data, reply, 0);
                    reply.readException();

                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11; writes name, key, then the float.
             */
            @Override
            public final void putFloat(String name, String key, float value) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeFloat(value);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15; writeMap throws a RuntimeException before anything is sent if a value is
             * not a type Parcel can write.
             */
            @Override
            public final void putAll(String name, Map values) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeMap(values);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18; the answer comes back as an int, where nonzero means true.
             */
            @Override
            public final boolean contains(String name, String key) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    remote.transact(18, data, reply, 0);
                    reply.readException();

                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19; writes name, key, then the callback binder.
             */
            @Override
            public final void registerObserver(String name, String key, PrefsCallback listener) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    // asBinder yields the object itself for a local Stub or the remote binder for
                    // a proxy; without a listener a null binder is written, and Stub receives that
                    // null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20; writes only the name and the callback binder, with no key.
             */
            @Override
            public final void registerListener(String name, PrefsCallback listener) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21, using the same field order as registerObserver.
             */
            @Override
            public final void unregisterObserver(String name, String key, PrefsCallback listener) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeString(key);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 22, using the same fields as registerListener.
             */
            @Override
            public final void unregisterListener(String name, PrefsCallback listener) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String descriptor = StringDecoder.decode(new byte[]{}, new byte[]{});

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
