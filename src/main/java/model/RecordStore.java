/*
 * Saves one AccountRecord as Gson JSON under a fixed key in a private preferences file and reads
 * it back; each save replaces the previous record.
 */
package model;

import android.content.Context;

import com.google.gson.Gson;

import zalvator.AccountRecord;

/** The signed-in account's profile, kept on the device. */
public final class RecordStore {
    private static final String PREFS = "account_profile";
    private static final String KEY = "profile";

    private RecordStore() {
    }

    public static void save(Context context, AccountRecord record) {
        // apply writes to disk asynchronously; a read right after sees the new value from the
        // in-memory copy.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(record)).apply();
    }

    public static AccountRecord readFirstRecord(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        // Returns null when nothing was ever saved.
        return json == null ? null : new Gson().fromJson(json, AccountRecord.class);
    }
}
