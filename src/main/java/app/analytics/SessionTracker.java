/*
 * Measures elapsed time per key and reports it through AnalyticsEvents.logTimedEvent. A caller
 * records a start with markStart, flags the key with markSuccess, and then logTiming reports the
 * time since the start only when the flag is set. Entries live in a ConcurrentHashMap on the
 * shared instance from getInstance, created on first lookup by entryFor.
 */
package app.analytics;

import android.text.TextUtils;

import app.keepalive.HostCache;
import istygg7.KeyValueStore;
import strings.StringDecoder;

import java.util.concurrent.ConcurrentHashMap;

public class SessionTracker {
    /**
     * Keyed by the caller's key; this class never removes entries, so every key looked up stays in
     * the map.
     */
    public ConcurrentHashMap<String, SessionTracker.TimingEntry> entries = new ConcurrentHashMap<>();

    // Increments the persisted counter and returns the new value
    public static int nextCounter() {
        // Reads with a default of 0, so the first call ever returns 1 and stores 1.
        int counter = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        ++counter;
        KeyValueStore.putIntValue(StringDecoder.decode(new byte[]{}, new byte[]{}),
                counter);
        return counter;
    }

    /**
     * Every reader goes through this, so asking about an unknown key creates an entry with
     * startTime 0 and marked false.
     */
    public final SessionTracker.TimingEntry entryFor(String key) {
        SessionTracker.TimingEntry entry = this.entries.get(key);
        if (entry == null) {
            entry = new SessionTracker.TimingEntry();
            entry.key = key;
            this.entries.put(key, entry);
        }

        return entry;
    }

    public void logTiming(String key, boolean success) {
        String result;
        if (success) {
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            result = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        if (this.isMarked(key)) {
            // If markStart was never called for the key, startTime is 0 and elapsed equals the
            // current epoch time in milliseconds.
            long elapsed = System.currentTimeMillis() - this.getStartTime(key);
            int counter = nextCounter();
            String host = new HostCache().getCachedHost();
            // The elapsed time goes in as the value, the success result and cached host as
            // optional fields, and the counter as a string in extra; an empty host is dropped by
            // logTimedEvent.
            AnalyticsEvents.logTimedEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), key,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), elapsed, result, host, "" + counter);
        }

    }

    public void markSuccess(String key, String value) {
        // Only a non-empty value sets the flag; an empty value leaves an earlier true flag as it
        // was.
        if (!TextUtils.isEmpty(value)) {
            this.entryFor(key).marked = true;
        }

    }

    public static SessionTracker getInstance() {
        return SessionTracker.SingletonHolder.getInstance();
    }

    public void markStart(String key) {
        this.entryFor(key).startTime = System.currentTimeMillis();
    }

    public final long getStartTime(String key) {
        SessionTracker.TimingEntry entry = this.entryFor(key);
        return entry.startTime;
    }

    public void track(String key, String value) {
    }

    public final boolean isMarked(String key) {
        SessionTracker.TimingEntry entry = this.entryFor(key);
        return entry.marked;
    }

    /**
     * INSTANCE is created when this holder class is first loaded, giving one shared tracker.
     */
    public static class SingletonHolder {
        public static final SessionTracker INSTANCE = new SessionTracker();

        public static SessionTracker getInstance() {
            return SessionTracker.SingletonHolder.INSTANCE;
        }
    }


    /**
     * Per-key state; key holds the same string the entry was stored under in the map.
     */
    public static class TimingEntry {
        public String key;
        public long startTime = 0L;
        public boolean marked = false;

    }

}
