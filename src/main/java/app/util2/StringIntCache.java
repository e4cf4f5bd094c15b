package app.util2;

import android.util.LruCache;

/**
 * LRU cache from strings to integers, sized by key length.
 */
public class StringIntCache extends LruCache<String, Integer> {

    /**
     * @param maxSize maximum total length of the cached keys.
     */
    public StringIntCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Integer value) {
        return key.length();
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
