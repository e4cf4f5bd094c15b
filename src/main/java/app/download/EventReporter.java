/*
 * Builds Android Bundle events that describe download progress and results, and hands them to
 * AppFacade.dispatchEvent, with every bundle key and most values coming from StringDecoder.decode.
 * Every reporter except reportStatus goes through sendBundle, which drops the event when the
 * context is null or when SamplingGate rejects the percentage read from Config. Alongside
 * reporting, a list of package ids is kept as one delimited string in DownloadPrefs.
 * reportAndTrack appends an id, four other reporters remove it, and reportFullIfStored sends only
 * while the id is still listed. Each call re-reads the preference string, and each update rewrites
 * all of it, so no id state is held in memory.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AppFacade;
import strings.StringDecoder;
import app.util2.SamplingGate;

/**
 * Handles event reporting for download lifecycle events.
 */
public class EventReporter {

    /**
     * Sends one status string straight to AppFacade under its own event number, bypassing
     * sendBundle, so it is not gated by SamplingGate and needs no Context.
     */
    public static void reportStatus(String status) {
        // Null and empty status both return here, so no event is dispatched for either.
        if (TextUtils.isEmpty(status)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 67247477, bundle);
    }

    /**
     * Reports the id, a fixed decoded field, the success string and the url, and leaves the stored
     * id list untouched.
     */
    public static void reportBasic(Context context, long id, String success, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(id));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), success);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        sendBundle(context, bundle);
    }


    /**
     * The pkgId is stored as its decimal string, while timestamp keeps its long type in the
     * bundle.
     */
    public static void reportTimed(Context context, long pkgId, String url, String key, long timestamp, int wifiOnly) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        String onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Only the exact value 1 selects the second decoded string; 0, 2 or any negative value all
        // keep the default one.
        if (wifiOnly == 1) onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), onlyWifi);
        sendBundle(context, bundle);
    }

    /**
     * status is written as a string, so 404 becomes "404". The id is then removed from the stored
     * list after the bundle is handed to sendBundle, even when sendBundle dropped the event.
     */
    public static void reportDetailed(Context context, long pkgId, int status, String title, String key, String url, long totalBytes, long completeTime, int wifiOnly) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(status));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), totalBytes);
        // completeTime is added only when status is not 200, so a status of 200 yields a bundle
        // without that key.
        if (status != 200) {
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), completeTime);
        }
        String onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (wifiOnly == 1) onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), onlyWifi);
        sendBundle(context, bundle);
        updateStoredIds(context, pkgId, false);
    }

    /**
     * Unlike the other reporters, this one is conditional: it sends nothing unless pkgId is
     * currently in the stored list, which only reportAndTrack fills.
     */
    public static void reportFullIfStored(Context context, long pkgId, String servers, long timestamp, long endTimestamp, double speed, int retries, int wifiOnly, String key, String url, int errorCode) {
        // The id is removed at the end, so a second call for the same pkgId returns here unless
        // reportAndTrack has added it again in between.
        if (!containsStoredId(context, pkgId)) return;
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), servers);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), endTimestamp);
        // wifiOnly is recorded as its raw number string, so 1 becomes "1", while the choice
        // between the two decoded strings below depends on errorCode instead.
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(wifiOnly));
        bundle.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), speed);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), retries);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        String onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (errorCode == 1) onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), onlyWifi);
        sendBundle(context, bundle);
        updateStoredIds(context, pkgId, false);
    }

    /**
     * Shared exit for every reporter except reportStatus; it returns without dispatching in either
     * of two cases and gives the caller no signal of which happened.
     */
    public static void sendBundle(Context context, Bundle bundle) {
        if (context == null) return;

        // The int cast truncates the float from Config rather than rounding it, so 37.9 becomes 37
        // and 0.5 becomes 0.
        float percentage = Config.getBatchSize(context);
        // Only a true result lets the event through; otherwise it is dropped with no retry.
        boolean isInRange = SamplingGate.isInPercentage(context, (int) percentage);
        if (!isInRange) {
            return;
        }
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 67240821, bundle);
    }

    /**
     * Rebuilds the id list from preferences on each call, and a missing preference yields "", an
     * empty list and false. Long.parseLong throws NumberFormatException if a non-empty segment is
     * not a decimal long, and that exception reaches the caller.
     */
    public static boolean containsStoredId(Context context, long pkgId) {
        String stored = DownloadPrefs.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        List<Long> ids = new ArrayList<Long>();
        if (!TextUtils.isEmpty(stored)) {
            // String.split takes a regular expression, so the decoded separator is read as a
            // pattern rather than as literal text.
            String[] parts = stored.split(StringDecoder.decode(new byte[]{-18}, new byte[]{}));
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    if (!TextUtils.isEmpty(parts[i])) {
                        ids.add(Long.parseLong(parts[i]));
                    }
                }
            }
        }
        // pkgId is autoboxed to Long, and List.contains compares by equals, so a match is by
        // numeric value.
        return ids.contains(pkgId);
    }

    /**
     * This is the only caller of updateStoredIds with isAdd true, so it is what lets a later
     * reportFullIfStored for the same pkgId actually send.
     */
    public static void reportAndTrack(Context context, long pkgId, String key, String url, String servers, int resultCode, long cost) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), servers);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), cost);
        String onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (resultCode == 1) onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), onlyWifi);
        sendBundle(context, bundle);
        // The id is appended even when it is already listed, so repeated calls leave duplicates in
        // the stored string.
        updateStoredIds(context, pkgId, true);
    }

    /**
     * resultCode goes into the bundle as its decimal string, unlike reportAndTrack, where it only
     * picks between two decoded strings.
     */
    public static void reportCoded(Context context, long pkgId, int resultCode, String key, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(resultCode));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        sendBundle(context, bundle);
        updateStoredIds(context, pkgId, false);
    }

    /**
     * Sends one event and then drops pkgId from the stored list, the same ending as reportDetailed
     * and reportCoded.
     */
    public static void reportFull(Context context, long pkgId, String url, long timestamp, long timeCost, double speed, int downloadType, int wifiOnly, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timeCost);
        bundle.putDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), speed);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), downloadType);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        String onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (wifiOnly == 1) onlyWifi = StringDecoder.decode(new byte[]{}, new byte[]{});
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), onlyWifi);
        sendBundle(context, bundle);
        updateStoredIds(context, pkgId, false);
    }

    /**
     * Adds the id to, or removes it from, the id list kept in preferences.
     */
    public static void updateStoredIds(Context context, long pkgId, boolean isAdd) {
        // A missing preference reads as "", which gives an empty list before the add or remove;
        // non-numeric segments make Long.parseLong throw before anything is written back.
        String storedIds = DownloadPrefs.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        List<Long> ids = new ArrayList<Long>();
        if (!TextUtils.isEmpty(storedIds)) {
            String[] parts = storedIds.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    if (!TextUtils.isEmpty(parts[i])) {
                        ids.add(Long.parseLong(parts[i]));
                    }
                }
            }
        }
        if (isAdd) {
            ids.add(pkgId);
        } else {
            // Because pkgId is a long, this call boxes it and resolves to remove(Object), which
            // removes the first equal element. An absent id leaves the list unchanged but still
            // triggers a rewrite, and a duplicated id loses only one copy, so [5, 5] becomes [5].
            ids.remove(pkgId);
        }
        String newValue = "";
        for (int i = 0; i < ids.size(); i++) {
            // Every id, the last included, is followed by the decoded separator, and the parse
            // above skips empty segments; an empty list writes "".
            newValue = newValue + ids.get(i) + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        DownloadPrefs.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), newValue);
    }

    /**
     * Like reportBasic without the success value, and it also leaves the stored id list unchanged.
     */
    public static void reportSimple(Context context, long pkgId, String key, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pkgId));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        sendBundle(context, bundle);
    }
}
