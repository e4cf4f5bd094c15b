/*
 * Server side of the DataStore binder interface. Each get, put, remove, clear and contains call
 * delegates to PrefsStore, which works on the application context's private SharedPreferences.
 * Remote callers can also watch a whole file or a single key: registration runs on the main thread
 * and is grouped into one ChangeWatcher per file-and-key pair, and each watcher fans
 * SharedPreferences change events out to its RemoteCallbackList. query returns a whole file as a
 * marshalled Bundle in a one-cell CursorWindow, which PrefsClient.getAll unpacks.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import strings.StringDecoder;

public class PrefsService extends DataStore.Stub {

    public final Context context;
    /**
     * Keyed by prefsName + key. A null key concatenates as the text "null", so ("settings", null)
     * is stored under "settingsnull". Holding the watchers here also keeps them reachable, since
     * SharedPreferences keeps only weak references to its listeners.
     */
    public final HashMap<String, PrefsService.ChangeWatcher> watchers = new HashMap();
    /**
     * Bound to the main looper in the constructor; register and unregister requests made from
     * other threads are posted to it.
     */
    public Handler handler;
    /**
     * Static, so once any instance exists, every PrefsClient.getAll call in this process reads
     * local storage directly.
     */
    public static boolean localMode;

    /**
     * Null callbacks are ignored. After the callback is removed, beginBroadcast reports how many
     * remain; at zero, the watcher is detached from the file and dropped from the map.
     * finishBroadcast must follow every beginBroadcast, because RemoteCallbackList will not start
     * a new broadcast while one is still open.
     */
    public final void unregisterListener(String prefsName, String key, PrefsCallback callback) {
        if (callback != null) {
            String watcherKey = prefsName + key;
            ChangeWatcher watcher = this.watchers.get(watcherKey);
            if (watcher == null) {
                return;
            }

            watcher.callbacks.unregister(callback);
            if (watcher.callbacks.beginBroadcast() == 0) {
                this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(watcher);
                this.watchers.remove(watcherKey);
            }

            watcher.callbacks.finishBroadcast();
        }

    }

    /**
     * Called from the Runnable posted by registerAsync.
     */
    public static void doRegister(PrefsService service, String name, String key, PrefsCallback callback) {
        service.registerListener(name, key, callback);
    }

    @Override
    public long getLong(String prefsName, String key, long def) throws RemoteException {
        return PrefsStore.getLong3(this.context, prefsName, key, def);
    }

    public static void doUnregister(PrefsService service, String name, String key, PrefsCallback callback) {
        service.unregisterListener(name, key, callback);
    }

    /**
     * Runs at once when called on the main thread. From any other thread, such as a binder thread,
     * the work is posted to the main-looper handler and the method returns before it runs.
     */
    public final void unregisterAsync(final String prefsName, final String key, final PrefsCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.unregisterListener(prefsName, key, callback);
        } else {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    doUnregister(PrefsService.this, prefsName, key, callback);
                }
            });
        }

    }

    /**
     * Reuses the watcher for an existing prefsName + key pair or creates a new one. The watcher is
     * registered with the file on every call, not only when it is created.
     */
    public final void registerListener(String prefsName, String key, PrefsCallback callback) {
        if (callback != null) {
            String watcherKey = prefsName + key;
            ChangeWatcher watcher = this.watchers.get(watcherKey);
            if (watcher == null) {
                watcher = new ChangeWatcher(prefsName, key);
                this.watchers.put(watcherKey, watcher);
            }

            this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(watcher);
            watcher.callbacks.register(callback);
        }

    }

    /**
     * Returns null for both a missing and an empty set. Otherwise it copies the stored set into a
     * new list rather than returning the set SharedPreferences handed out.
     */
    @Override
    public List<String> getStringList(String fileName, String key) throws RemoteException {
        Object values;
        label74:
        {
            Set stored = PrefsStore.getStringSet(this.context, fileName, key);
            if (stored != null) {
                values = stored;
                if (!stored.isEmpty()) {
                    break label74;
                }
            }

            return null;
        }

        ArrayList list = new ArrayList();
        list.addAll((Collection) values);
        return list;
    }

    /**
     * Converts the list to a HashSet before storing, so duplicates and order are lost:
     * ["a","a","b"] is stored as {"a","b"}. value must not be null, or addAll throws.
     */
    @Override
    public void putStringList(String fileName, String key, List<String> value) throws RemoteException {
        HashSet set = new HashSet();
        set.addAll(value);
        PrefsStore.putStringSet(this.context, fileName, key, set);
    }

    // Packs the whole file into a Bundle and hands it over as a blob in a one-cell CursorWindow.
    @Override
    public CursorWindow query(String fileName) throws RemoteException {
        // A null or empty file yields null here, and PrefsClient.getAll then also returns null.
        Map values = PrefsStore.getAll3(this.context, fileName);
        if (values != null && !values.isEmpty()) {
            Bundle data = new Bundle();
            Iterator found = values.entrySet().iterator();
            while (true) {
                String key;
                Object value;
                do {
                    // Runs after the last entry. The Bundle is flattened to bytes and stored as a
                    // blob in column 0 of the single allocated row, which is the cell
                    // PrefsClient.getAll reads with getBlob(0, 0).
                    if (!found.hasNext()) {
                        Parcel p = Parcel.obtain();
                        data.writeToParcel(p, 0);
                        byte[] bytes = p.marshall();
                        p.recycle();
                        CursorWindow cw = new CursorWindow(StringDecoder.decode(new byte[0], new byte[0]));
                        cw.setNumColumns(1);
                        cw.allocRow();
                        cw.putBlob(bytes, 0, 0);
                        return cw;
                    }

                    Entry entry = (Entry) found.next();
                    key = (String) entry.getKey();
                    value = entry.getValue();
                } while (value == null);
                // Only these value types are copied; any other type, or a null key, is left out of
                // the Bundle. For example, {"n": 3, "tags": {"x"}} becomes an int "n" = 3 and a
                // string list "tags" = ["x"].
                if ((key != null) && (value instanceof String)) {
                    data.putString(key, (String) value);
                } else if ((key != null) && (value instanceof Integer)) {
                    data.putInt(key, ((Integer) value).intValue());
                } else if ((key != null) && (value instanceof Long)) {
                    data.putLong(key, ((Long) value).longValue());
                } else if ((key != null) && (value instanceof Float)) {
                    data.putFloat(key, ((Float) value).floatValue());
                } else if ((key != null) && (value instanceof Boolean)) {
                    data.putBoolean(key, ((Boolean) value).booleanValue());
                } else if ((key != null) && (value instanceof List)) {
                    List list = (List) value;
                    ArrayList arrayList = new ArrayList(list);
                    data.putStringArrayList(key, arrayList);
                } else if ((key != null) && (value instanceof Set)) {
                    Set set = (Set) value;
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(set);
                    ArrayList tmpList = new ArrayList(arrayList);
                    data.putStringArrayList(key, tmpList);
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public void registerObserver(String prefsName, String key, PrefsCallback callback) throws RemoteException {
        this.registerAsync(prefsName, key, callback);
    }

    @Override
    public void putFloat(String fileName, String key, float value) throws RemoteException {
        PrefsStore.putFloat(this.context, fileName, key, value);
    }

    /**
     * With no key, the watcher forwards changes to every key of the file.
     */
    @Override
    public void registerListener(String prefsName, PrefsCallback callback) throws RemoteException {
        this.registerAsync(prefsName, (String) null, callback);
    }

    @Override
    public void clear(String prefsName) throws RemoteException {
        PrefsStore.clear(this.context, prefsName);
    }

    @Override
    public boolean contains(String prefsName, String key) throws RemoteException {
        return PrefsStore.contains2(this.context, prefsName, key);
    }

    /**
     * PrefsStore.putBundle decides which value types are kept.
     */
    @Override
    public void putBundle(String fileName, Bundle value) throws RemoteException {
        PrefsStore.putBundle(this.context, fileName, value);
    }

    @Override
    public void unregisterListener(String prefsName, PrefsCallback callback) throws RemoteException {
        this.unregisterAsync(prefsName, (String) null, callback);
    }

    @Override
    public void putLong(String prefsName, String key, long value) throws RemoteException {
        PrefsStore.putLong(this.context, prefsName, key, value);
    }

    @Override
    public void unregisterObserver(String prefsName, String key, PrefsCallback callback) throws RemoteException {
        this.unregisterAsync(prefsName, key, callback);
    }

    @Override
    public boolean getBoolean(String prefsName, String key, boolean def) throws RemoteException {
        return PrefsStore.getBoolean3(this.context, prefsName, key, def);
    }

    @Override
    public void putInt(String prefsName, String key, int value) throws RemoteException {
        PrefsStore.putInt(this.context, prefsName, key, value);
    }

    @Override
    public int getInt(String prefsName, String key, int def) throws RemoteException {
        return PrefsStore.getInt3(this.context, prefsName, key, def);
    }

    @Override
    public void putBoolean(String prefsName, String key, boolean value) throws RemoteException {
        PrefsStore.putBoolean(this.context, prefsName, key, value);
    }

    @Override
    public float getFloat(String fileName, String key, float def) throws RemoteException {
        return PrefsStore.getFloat2(this.context, fileName, key, def);
    }

    @Override
    public void remove(String prefsName, String key) throws RemoteException {
        PrefsStore.remove(this.context, prefsName, key);
    }

    @Override
    public void putString(String prefsName, String key, String value) throws RemoteException {
        PrefsStore.putString(this.context, prefsName, key, value);
    }

    @Override
    public String getString(String fileName, String key, String def) throws RemoteException {
        return PrefsStore.getString3(this.context, fileName, key, def);
    }

    public PrefsService(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        this.context = appContext;
        localMode = true;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Follows the same thread rule as unregisterAsync, so watcher changes requested over binder
     * happen on the main thread.
     */
    public final void registerAsync(final String prefsName, final String key, final PrefsCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.registerListener(prefsName, key, callback);
        } else {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    doRegister(PrefsService.this, prefsName, key, callback);
                }
            });
        }

    }

    @Override
    public void putAll(String fileName, Map values) throws RemoteException {
        PrefsStore.putMap(this.context, fileName, values);
    }

    /**
     * One watcher per file-and-key pair. Its callback list holds every remote listener for that
     * pair.
     */
    public static final class ChangeWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {

        public final String prefsName;
        public final String key;
        public final RemoteCallbackList<PrefsCallback> callbacks = new RemoteCallbackList();

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            // A watcher with a null key reports every change; one with a key ignores changes to
            // other keys. Callbacks receive the key that changed, which is the parameter that
            // shadows the field.
            if (this.key != null && !this.key.equals(key)) {
                return;
            }

            int count = this.callbacks.beginBroadcast();
            int i = 0;

            for (int n = count; i < n; ++i) {
                // Each callback's exception is swallowed, so one failing or dead listener does not
                // stop delivery to the rest.
                try {
                    this.callbacks.getBroadcastItem(i).onPrefChanged(this.prefsName, key);
                } catch (Exception e) {
                }
            }

            this.callbacks.finishBroadcast();
            // With no listeners left, the watcher detaches itself from the file.
            if (count == 0) {
                sp.unregisterOnSharedPreferenceChangeListener(this);
            }

        }

        public ChangeWatcher(String prefsName, String key) {
            this.prefsName = prefsName;
            this.key = key;
        }
    }

}
