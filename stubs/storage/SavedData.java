// Stand-in for an unnamed ad SDK's per-ad saved values (not served): keeps what it is given for each ad.
package storage;

import java.util.HashMap;
import java.util.Map;

public final class SavedData {
    private static final Map<Object, SavedData> data = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    public static synchronized SavedData of(Object ad) {
        SavedData saved = data.get(ad);
        if (saved == null) {
            saved = new SavedData();
            data.put(ad, saved);
        }
        return saved;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
