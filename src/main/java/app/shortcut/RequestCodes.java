/*
 * Hands out increasing request codes and caches the PendingIntent flags for this device.
 * nextRequestCode is synchronized, so concurrent callers each get a distinct value. The flags are
 * computed once, on the first getPendingFlags call, by the PendingFlags function, and are reused
 * after that.
 */
package app.shortcut;

import android.app.PendingIntent;
import android.os.Build;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestCodes {
    /**
     * Starts at 100 and is incremented before it is returned, so the first code handed out is 101,
     * the next 102.
     */
    public static volatile int counter = 100;
    public static final Lazy<Integer> pendingFlags = LazyKt.lazy(PendingFlags.INSTANCE);

    public static final synchronized int nextRequestCode() {
        counter++;
        return counter;
    }

    public static final int getPendingFlags() {
        // The first call runs PendingFlags.invoke; later calls return the cached value.
        return pendingFlags.getValue().intValue();
    }

    // PendingIntent flags: FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on API 23+, FLAG_UPDATE_CURRENT below
    public static final class PendingFlags extends Lambda<Integer> implements Function0<Integer> {
        public static final PendingFlags INSTANCE = new PendingFlags();

        public PendingFlags() {
            // Arity 0 matches Function0, since invoke takes no arguments.
            super(0);
        }

        @Override
        public final Integer invoke() {
            return Integer.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }
}
