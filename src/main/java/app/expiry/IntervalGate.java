/*
 * Decides whether a periodic job is due by comparing the wall-clock time with a last-run timestamp
 * stored in PrefsStore under a key each subclass supplies. Subclasses give the key, interval and
 * action. A caller checks isDue, runs the job through trigger and saves the time with recordRun,
 * while resetTimestamp writes 0 as the saved time.
 */
package app.expiry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.privacy.AttributionData;
import app.data.PrefsStore;

@SuppressLint("LongLogTag")
public abstract class IntervalGate {
    public final Context context;
    /**
     * Set by trigger and never cleared here, so after one trigger isDue stays false for the life
     * of this instance.
     */
    public boolean triggered;
    public String cacheKey;
    public static final Defaults DEFAULTS = new Defaults((byte) 0);

    public IntervalGate(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public abstract void onTrigger(Args args);

    public abstract boolean isEnabled();

    public abstract String getKey();

    public abstract long getIntervalMillis();

    public void resetTimestamp() {
        PrefsStore store = PrefsStore.INSTANCE;
        PrefsStore.putLong(context, getKey(), 0L);
    }

    public final void trigger(Args args) {
        triggered = true;
        onTrigger(args);
    }

    // Due once the interval has passed since the last run, or when the clock went backwards.
    public final boolean isDue() {
        if (triggered) return false;
        String key = getKey();
        if (TextUtils.isEmpty(key)) return false;
        long intervalMillis = getIntervalMillis();
        // A negative interval turns the gate off.
        if (intervalMillis < 0L) return false;
        PrefsStore store = PrefsStore.INSTANCE;
        // An unwritten key reads as 0, so a gate that has never run is due at once.
        long lastTimestamp = PrefsStore.getLong(context, key, 0L);
        long now = System.currentTimeMillis();
        // The check is strict: with last 1000 and interval 500, now 1500 is not due but 1501 is.
        return now < lastTimestamp || now - lastTimestamp > intervalMillis;
    }

    public final void recordRun() {
        String key = getKey();
        if (TextUtils.isEmpty(key)) return;
        PrefsStore store = PrefsStore.INSTANCE;
        PrefsStore.putLong(context, key, System.currentTimeMillis());
    }

    public static final class Args {
        public final AttributionData settings;

        public Args(AttributionData settings) {
            this.settings = settings;
        }
    }

    public static final class Defaults {
        public Defaults(byte b) {
            this();
        }

        public Defaults() {
        }
    }
}
