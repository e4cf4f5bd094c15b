// Stand-in for the vendor SDK's preference store (com.mob.tools.utils.SharePrefrenceHelper): one serialized map per
// opened name and version, kept in the file <files dir>/<name><version>, read again on each open and shared by every
// helper that opens it.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SharePrefrenceHelper {
    private static final HashMap<String, HashMap<String, Object>> stores = new HashMap<String, HashMap<String, Object>>();
    private final Context context;
    private File file;

    public SharePrefrenceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void open(String name) {
        open(name, 0);
    }

    @SuppressWarnings("unchecked")
    public void open(String name, int version) {
        file = new File(context.getFilesDir(), name + version);
        synchronized (stores) {
            HashMap<String, Object> map = null;
            if (file.exists()) {
                try {
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                    try {
                        map = (HashMap<String, Object>) in.readObject();
                    } finally {
                        in.close();
                    }
                } catch (Throwable t) {
                    com.mob.tools.MobLog.getInstance().d(t);
                }
            }
            if (map != null) {
                stores.put(file.getAbsolutePath(), map);
            } else if (!stores.containsKey(file.getAbsolutePath())) {
                stores.put(file.getAbsolutePath(), new HashMap<String, Object>());
            }
        }
    }

    private HashMap<String, Object> map() {
        return stores.get(file.getAbsolutePath());
    }

    private void save() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(map());
            } finally {
                out.close();
            }
        } catch (Throwable t) {
            com.mob.tools.MobLog.getInstance().d(t);
        }
    }

    public Object get(String key) {
        synchronized (stores) {
            return map().get(key);
        }
    }

    public HashMap<String, Object> getAll() {
        synchronized (stores) {
            return new HashMap<String, Object>(map());
        }
    }

    public void put(String key, Object value) {
        synchronized (stores) {
            if (value == null) {
                map().remove(key);
            } else {
                map().put(key, value instanceof Serializable ? value : String.valueOf(value));
            }
            save();
        }
    }

    public void putAll(Map<String, ?> values) {
        synchronized (stores) {
            map().putAll(values);
            save();
        }
    }

    public void remove(String key) {
        put(key, null);
    }

    public void clear() {
        synchronized (stores) {
            map().clear();
            save();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        Object v = get(key);
        return v instanceof String ? (String) v : def;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
