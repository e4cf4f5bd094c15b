/*
 * Keeps a bounded map from the window token text of each destroyed activity to that activity's
 * simple class name, filled by the lifecycle callback that the constructor registers. When
 * handleCrash sees an exception whose simple class name contains a decoded marker, it cuts a token
 * out of the exception message between two markers. It looks that token up in the map, then logs
 * the name and stores it in the report's custom data. The map is access-ordered and capped at 50
 * entries, so the least recently used tokens are dropped first.
 */
package app.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import app.crash3.CrashHandler;
import app.crash3.ReportContext;
import strings.StringDecoder;

/**
 * Remembers the class names of destroyed activities by their window token, so that
 * a matching crash can be reported together with the activity it refers to.
 */
public class ActivityTracker2 extends CrashHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Lookups in handleCrash count as accesses, so a token that was just read stays in the map
     * longer; a token that was evicted or never recorded yields null, which is passed on to the
     * log and the report.
     */
    public Map<String, String> activityNames = createLruMap(50);

    public ActivityTracker2(Application application) {
        // Registration happens here, so only activities destroyed after construction are recorded.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // The key is the toString of the window's token, so a crash message must contain
            // exactly that text for the lookup to hit; any failure, such as a missing window, is
            // caught so destruction goes on undisturbed.
            String key = activity.getWindow().getAttributes().token.toString();
            String name = activity.getClass().getSimpleName();
            // A repeated token string overwrites the earlier name.
            activityNames.put(key, name);
        } catch (Throwable ex) {
            // ignore
        }
    }

    @Override
    public void handleCrash(ReportContext reportContext, Thread thread, Throwable ex) {
        // Only the simple name is tested, so the exception's package plays no part in the match.
        String className = ex.getClass().getSimpleName();

        if (className.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String exceptionString = ex.getMessage();

            // the window token sits between two markers in the exception message
            int startIndex = exceptionString.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}).length();
            // The end marker is searched from the start of the whole message, not from startIndex.
            int endIndex = exceptionString.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // startIndex already includes the first marker's length: a marker at index 10 with
            // length 5 gives 15, and an end marker at 30 yields a 15-character key.
            if (startIndex >= 0 && endIndex >= 0 && endIndex >= startIndex) {
                String key = exceptionString.substring(startIndex, endIndex);

                String activityName = activityNames.get(key);

                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activityName);

                reportContext.getCustomData().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), activityName);
            }
        }
    }

    public static <K, V> Map<K, V> createLruMap(final int maxEntries) {
        // The capacity is 50 * 10 / 7 = 71 in integer math, sized against the 0.7 load factor; the
        // true flag switches iteration to access order, so get() moves an entry to the end.
        return new LinkedHashMap<K, V>(maxEntries * 10 / 7, 0.7f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // This check runs after each put, so the map reaches at most maxEntries + 1
                // entries before the least recently accessed entry is removed, leaving maxEntries.
                return size() > maxEntries;
            }
        };
    }
}
