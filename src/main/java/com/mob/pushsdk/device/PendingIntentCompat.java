/*
 * Creates broadcast and activity PendingIntents after making sure the flags state a mutability on
 * Android 12 and later. create and createPendingIntent forward to getBroadcast, and
 * createForAndroid12 forwards to getActivity.
 */
package com.mob.pushsdk.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PendingIntentCompat {

    // From API 31 every PendingIntent must say whether it is mutable
    private static int flags(int flags) {
        // A caller that already sets FLAG_MUTABLE or FLAG_IMMUTABLE keeps its choice; otherwise
        // FLAG_IMMUTABLE is added, so FLAG_UPDATE_CURRENT alone becomes FLAG_UPDATE_CURRENT |
        // FLAG_IMMUTABLE. Below API 31 the flags pass through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags(flags));
    }

    public static PendingIntent create(Context context, int requestCode, Intent intent, int flags) {
        return getBroadcast(context, requestCode, intent, flags);
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return getBroadcast(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags(flags));
    }

    public static PendingIntent createForAndroid12(Context context, int requestCode, Intent intent, int flags) {
        return getActivity(context, requestCode, intent, flags);
    }
}
