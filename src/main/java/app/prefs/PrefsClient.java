/*
 * Static client facade over the preference service. Reads first try the binder interface returned
 * by bindRemote. When no interface is returned, or the call fails with RemoteException or
 * SecurityException, they fall back to this process's own multi-process SharedPreferences through
 * PrefsHelper. Writes go only through the binder; failure shows up as false or as a silent no-op,
 * and nothing is written locally. getService lazily creates a single in-process PrefsService, and
 * register installs binderBridge so CoreState can hand that instance out under the decoded service
 * name.
 */
package app.prefs;

import android.content.Context;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strings.StringDecoder;
import org.homeplanet.coreservice.CoreState;

public final class PrefsClient {

    /**
     * Resolves names for CoreState. Only the decoded service name maps to the in-process service,
     * which is created on first request; every other name yields null.
     */
    public static final CoreState.ServiceBridge binderBridge = new CoreState.ServiceBridge() {
        @Override
        public final IBinder resolve(Context context, String name) {
            if (StringDecoder.decode(new byte[0], new byte[0]).equals(name)) {
                return obtainService(context);
            }

            return null;
        }
    };
    /**
     * Lazily created singleton, assigned only inside getService's synchronized block.
     */
    public static PrefsService service;

    /**
     * Returns true only when the remote call completed. Returns false when no interface could be
     * bound or the call threw RemoteException; nothing is written locally in that case.
     */
    public static boolean putString(Context context, String prefsName, String key, String value) {
        try {
            DataStore remote = getRemote(context);
            if (remote != null) {
                remote.putString(prefsName, key, value);
                return true;
            }
        } catch (RemoteException e) {
        }

        return false;
    }

    public static String getString2(Context context, String prefsName, String key, String def) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                return remote.getString(prefsName, key, def);
            }
        } catch (RemoteException | SecurityException e) {
        }

        // Fallback read from the local multi-process file; def is returned when the key is absent
        // there as well.
        return PrefsHelper.getPrefs(context, prefsName).getString(key, def);
    }

    public static Map<String, ?> getAll(Context context, String prefsName) {
        // localMode is static and becomes true once any PrefsService is constructed in this
        // process. From then on the whole file is read directly from private storage instead of
        // over binder.
        if (PrefsService.localMode) {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
        }

        DataStore remote = bindRemote(context);
        CursorWindow window = null;
        if (remote != null) {
            try {
                window = remote.query(prefsName);
                if (window != null) {
                    // The service sends the whole file as a marshalled Bundle in the first cell.
                    byte[] blob = window.getBlob(0, 0);
                    if (blob != null) {
                        Parcel parcel = Parcel.obtain();
                        // unmarshall leaves the read position at the end of the data, so the
                        // position is reset to 0 before the Bundle is rebuilt from it.
                        parcel.unmarshall(blob, 0, blob.length);
                        parcel.setDataPosition(0);
                        Bundle bundle = Bundle.CREATOR.createFromParcel(parcel);
                        parcel.recycle();
                        // Copies each Bundle entry into a plain map. The method returns null
                        // instead when there is no interface, no window, no blob, a null key set,
                        // or a RemoteException.
                        Map<String, Object> map = new HashMap<>();
                        Set<String> keys = bundle.keySet();
                        if (keys != null) {
                            for (String key : keys) {
                                map.put(key, bundle.get(key));
                            }
                            return map;
                        }
                    }
                }
            } catch (RemoteException e) {
            } finally {
                // Once query has returned a window, it is closed on every path, including after an
                // exception.
                if (window != null) {
                    window.close();
                }
            }
        }

        return null;
    }

    /**
     * Silently does nothing when no interface is bound or the call fails.
     */
    public static void putBundle(Context context, String prefsName, Bundle bundle) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                remote.putBundle(prefsName, bundle);
            }
        } catch (RemoteException e) {
        }

    }

    public static long getLong2(Context context, String prefsName, String key, long def) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                return remote.getLong(prefsName, key, def);
            }
        } catch (RemoteException | SecurityException e) {
        }

        return PrefsHelper.getPrefs(context, prefsName).getLong(key, def);
    }

    /**
     * A remote result is returned as received. The local fallback returns null for both a missing
     * and an empty set and otherwise copies the set into a new list. For example, a stored
     * {"a","b"} becomes a two-element list in the set's iteration order.
     */
    public static List<String> getStringSet(Context context, String prefsName, String key) {
        Object values;
        label61:
        {
            try {
                DataStore remote = bindRemote(context);
                if (remote != null) {
                    return remote.getStringList(prefsName, key);
                }
            } catch (RemoteException | SecurityException e) {
            }

            Set stored = PrefsHelper.getPrefs(context, prefsName).getStringSet(key, (Set) null);
            if (stored != null) {
                values = stored;
                if (!stored.isEmpty()) {
                    break label61;
                }
            }

            return null;
        }

        ArrayList list = new ArrayList();
        list.addAll((Collection) values);
        return list;
    }

    /**
     * Asks CoreState for an interface under the decoded service name. The factory converts the raw
     * binder with DataStore.Stub.asInterface. The result may be null, and every caller checks for
     * that.
     */
    public static DataStore bindRemote(Context context) {
        return (DataStore)CoreState.bindInterface(context, StringDecoder.decode(new byte[0], new byte[0]), new CoreState.InterfaceFactory() {
            @Override
            public final IInterface toInterface(IBinder binder) {
                return DataStore.Stub.asInterface(binder);
            }
        });
    }

    /**
     * The context argument is unused; only the static bridge is registered.
     */
    public static void register(Context context) {
        CoreState.registerBridge(binderBridge);
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing threads from each constructing one. The
     * application context is preferred, with the given context used when it is null.
     */
    public static final PrefsService getService(Context context) {
        if (service == null) {
            synchronized(PrefsClient.class) {
                if (service == null) {
                    Context ctx = context.getApplicationContext();
                    if (ctx == null) {
                        ctx = context;
                    }

                    service = new PrefsService(ctx);
                }
            }
        }

        return service;
    }

    /**
     * These set methods are aliases that forward to the matching put method and discard its
     * boolean success result.
     */
    @Deprecated
    public static void setBoolean(Context context, String prefsName, String key, boolean value) {
        putBoolean(context, prefsName, key, value);
    }

    @Deprecated
    public static void setStringSet(Context context, String prefsName, String key, List<String> value) {
        putStringSet(context, prefsName, key, value);
    }

    @Deprecated
    public static void setLong(Context context, String prefsName, String key, long value) {
        putLong(context, prefsName, key, value);
    }

    @Deprecated
    public static void setInt(Context context, String prefsName, String key, int value) {
        putInt(context, prefsName, key, value);
    }

    public static void remove(Context context, String prefsName, String key) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                remote.remove(prefsName, key);
            }
        } catch (RemoteException e) {
        }

    }

    public static void clear(Context context, String prefsName) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                remote.clear(prefsName);
            }
        } catch (RemoteException e) {
        }

    }

    /**
     * Tries bindRemote a second time when the first attempt returns null. The put methods go
     * through this; reads, remove, clear and putBundle bind only once.
     */
    public static DataStore getRemote(Context context) {
        DataStore remote = bindRemote(context);
        return remote == null ? bindRemote(context) : remote;
    }

    public static int getInt2(Context context, String prefsName, String key, int def) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                return remote.getInt(prefsName, key, def);
            }
        } catch (RemoteException | SecurityException e) {
        }

        return PrefsHelper.getPrefs(context, prefsName).getInt(key, def);
    }

    public static PrefsService obtainService(Context context) {
        return getService(context);
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean def) {
        try {
            DataStore remote = bindRemote(context);
            if (remote != null) {
                return remote.getBoolean(prefsName, key, def);
            }
        } catch (RemoteException | SecurityException e) {
        }

        return PrefsHelper.getPrefs(context, prefsName).getBoolean(key, def);
    }

    public static boolean putBoolean(Context context, String prefsName, String key, boolean value) {
        try {
            DataStore remote = getRemote(context);
            if (remote != null) {
                remote.putBoolean(prefsName, key, value);
                return true;
            }
        } catch (RemoteException e) {
        }

        return false;
    }

    /**
     * Sends the list as given. The service stores it as a set, so duplicates and order are not
     * kept.
     */
    public static boolean putStringSet(Context context, String prefsName, String key, List<String> value) {
        try {
            DataStore remote = getRemote(context);
            if (remote != null) {
                remote.putStringList(prefsName, key, value);
                return true;
            }
        } catch (RemoteException e) {
        }

        return false;
    }

    public static boolean putInt(Context context, String prefsName, String key, int value) {
        try {
            DataStore remote = getRemote(context);
            if (remote != null) {
                remote.putInt(prefsName, key, value);
                return true;
            }
        } catch (RemoteException e) {
        }

        return false;
    }

    public static boolean putLong(Context context, String prefsName, String key, long value) {
        try {
            DataStore remote = getRemote(context);
            if (remote != null) {
                remote.putLong(prefsName, key, value);
                return true;
            }
        } catch (RemoteException e) {
        }

        return false;
    }

}
