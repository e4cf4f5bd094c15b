/*
 * Keeps per-app throttling state in PrefsStore under the PREFIX_D namespace and decides whether an
 * InstalledAppRecord may proceed. RateLimitKeys builds separate keys for each record: an allowed
 * timestamp, a block timestamp, a cooldown start, a failure count and an attempt count.
 * isThrottled sends allowed records to isInCooldown and all others to isBlocked, and both compare
 * stored timestamps against periods from InstallTracker's config. A missing timestamp reads as -1
 * and a missing counter as 0, so a record with no history is treated as if its period had already
 * passed.
 */
package norneria;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import dalmetor.InstalledAppRecord;
import app.prefs.PrefsStore;
import tracking.InstallTracker;

public class RateLimiter {
    /**
     * Returns false for records that are not allowed. Otherwise it returns true when no timestamp
     * is stored, when the stored time is later than now, or once the cooldown has fully passed.
     * For example, with a 60000 ms cooldown, a timestamp 30000 ms old gives false and one 90000 ms
     * old gives true.
     */
    public static boolean isInCooldown(Context context, InstalledAppRecord installedAppRecord) {
        if (!installedAppRecord.isAllowed()) {
            return false;
        }
        long last = getLastTimestamp(context, installedAppRecord);
        if (last <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long cooldown = InstallTracker.getInstance().getConfig().getCooldownPeriod();
        long delta = now - last;
        if (delta < 0 || delta >= cooldown) {
            return true;
        }
        return false;
    }

    /**
     * Reads the failure counter, then writes it back plus one. The method is synchronized on the
     * class, so concurrent calls here do not lose an increment.
     */
    public static synchronized void recordFailure(Context context, InstalledAppRecord installedAppRecord) {
        int i = getFailureCount(context, installedAppRecord);
        PrefsStore.putInt(context, RateLimitKeys.PREFIX_D, RateLimitKeys.failureKey(installedAppRecord), i + 1);
    }

    /**
     * Returns false for allowed records, and also for a record whose failure count has reached the
     * configured maximum; that check runs before any timestamp is read. Below the limit it returns
     * true when no block timestamp is stored, when the timestamp lies in the future, or once the
     * block period has passed.
     */
    public static boolean isBlocked(Context context, InstalledAppRecord installedAppRecord) {
        if (installedAppRecord.isAllowed()) {
            return false;
        }
        if (getFailureCount(context, installedAppRecord) >= InstallTracker.getInstance().getConfig().getMaxFailureCount()) {
            return false;
        }
        long blockedAt = getBlockTimestamp(context, installedAppRecord);
        if (blockedAt <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long blockPeriod = InstallTracker.getInstance().getConfig().getBlockPeriod();
        long elapsed = now - blockedAt;
        if (elapsed < 0 || elapsed >= blockPeriod) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value just stored, so the first call for a record yields 1; it is synchronized
     * on the class like recordFailure.
     */
    public static synchronized int incrementAttemptCount(Context context, InstalledAppRecord installedAppRecord) {
        int count = getAttemptCount(context, installedAppRecord);
        String prefix = RateLimitKeys.PREFIX_D;
        String key = RateLimitKeys.attemptKey(installedAppRecord);
        int newCount = count + 1;
        PrefsStore.putInt(context, prefix, key, newCount);
        return newCount;
    }

    public static boolean isThrottled(Context context, InstalledAppRecord installedAppRecord) {
        if (installedAppRecord.isAllowed()) {
            return isInCooldown(context, installedAppRecord);
        }
        return isBlocked(context, installedAppRecord);
    }

    /**
     * Measures time since the cooldown start written by resetTimestamp. With none stored, the
     * start reads as -1, so elapsed is about the current epoch time and the record counts as stale
     * for any shorter period.
     */
    public static boolean isStale(Context context, InstalledAppRecord installedAppRecord) {
        long cooldownStart = getCooldownStart(context, installedAppRecord);
        long now = System.currentTimeMillis();
        long elapsed = now - cooldownStart;
        long stalePeriod = InstallTracker.getInstance().getConfig().getStalePeriod();
        return elapsed >= stalePeriod;
    }

    public static int getFailureCount(Context context, InstalledAppRecord appRecord) {
        return PrefsStore.getInt3(context, RateLimitKeys.PREFIX_D, RateLimitKeys.failureKey(appRecord), 0);
    }

    public static long getBlockTimestamp(Context context, InstalledAppRecord appRecord) {
        return PrefsStore.getLong3(context, RateLimitKeys.PREFIX_D, RateLimitKeys.timestampKey(appRecord), -1);
    }

    /**
     * Reads the allowedKey value written by saveAllowedTimestamp. The value written by
     * saveLastTimestamp is a different one, and getBlockTimestamp reads it.
     */
    public static long getLastTimestamp(Context context, InstalledAppRecord appRecord) {
        return PrefsStore.getLong3(context, RateLimitKeys.PREFIX_D, RateLimitKeys.allowedKey(appRecord), -1);
    }

    public static long getCooldownStart(Context context, InstalledAppRecord appRecord) {
        return PrefsStore.getLong3(context, RateLimitKeys.PREFIX_D, RateLimitKeys.cooldownKey(appRecord), -1);
    }

    public static void saveAllowedTimestamp(Context context, InstalledAppRecord appRecord) {
        PrefsStore.putLong(context, RateLimitKeys.PREFIX_D, RateLimitKeys.allowedKey(appRecord), System.currentTimeMillis());
    }

    public static void saveLastTimestamp(Context context, InstalledAppRecord appRecord) {
        PrefsStore.putLong(context, RateLimitKeys.PREFIX_D, RateLimitKeys.timestampKey(appRecord), System.currentTimeMillis());
    }

    public static void resetTimestamp(Context context, InstalledAppRecord appRecord) {
        PrefsStore.putLong(context, RateLimitKeys.PREFIX_D, RateLimitKeys.cooldownKey(appRecord), System.currentTimeMillis());
    }

    public static int getAttemptCount(Context context, InstalledAppRecord appRecord) {
        return PrefsStore.getInt3(context, RateLimitKeys.PREFIX_D, RateLimitKeys.attemptKey(appRecord), 0);
    }

    /**
     * Builds each preference key by joining a prefix, the record's packageName and its packageKey
     * with no separator, and each counter or timestamp has its own prefix field. The prefixes are
     * non-final statics, so changing one changes where existing values are looked up.
     */
    public static class RateLimitKeys {
        public static String PREFIX_A = "";
        public static String PREFIX_B = "";
        public static String PREFIX_C = "";
        public static String PREFIX_D = "";
        public static String PREFIX_E = "";
        public static String PREFIX_F = "";

        public static String failureKey(InstalledAppRecord appRecord) {
            return TextUtils.join("", Arrays.asList(new String[]{PREFIX_B, appRecord.packageName, appRecord.packageKey}));
        }

        public static String attemptKey(InstalledAppRecord appRecord) {
            return TextUtils.join("", Arrays.asList(new String[]{PREFIX_A, appRecord.packageName, appRecord.packageKey}));
        }

        // Records that are not allowed share the empty key
        public static String allowedKey(InstalledAppRecord appRecord) {
            if (!appRecord.isAllowed()) {
                return "";
            }
            return TextUtils.join("", Arrays.asList(new String[]{PREFIX_C, appRecord.packageName, appRecord.packageKey}));
        }

        public static String timestampKey(InstalledAppRecord appRecord) {
            return TextUtils.join("", Arrays.asList(new String[]{PREFIX_E, appRecord.packageName, appRecord.packageKey}));
        }

        public static String cooldownKey(InstalledAppRecord appRecord) {
            return TextUtils.join("", Arrays.asList(new String[]{PREFIX_F, appRecord.packageName, appRecord.packageKey}));
        }
    }
}
