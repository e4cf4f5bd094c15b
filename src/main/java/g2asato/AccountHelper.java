/*
 * Looks for the account record in three places in order: a non-empty account name in AccountStore,
 * then the in-memory AccountRecords cache, then the highest-_id row of the DbProvider table, which
 * is then cached. syncAccount and fetchSession start LoginClient requests wrapped in
 * ClearingCallback, which clears all stored account data before passing a success on. The signed
 * key lives in its own preferences file, apart from the account data.
 */
package g2asato;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import org.account.core.data.AccountStore;
import org.account.core.data.DbProvider;

import app.login4.LoginClient;
import callback.ResultCallback;
import zalvator.AccountRecord2;
import zalvator.AccountRecords;
import zalvator.ItemRecord;

/** The signed-in account: read from the account store, signed out and deleted through the account server. */
public final class AccountHelper {
    private static final String PREFS = "account_helper";
    private static final String SIGNED_KEY = "signed_key";

    private AccountHelper() {
    }

    /** The signed-in account, or null. */
    public static AccountRecord2 getAccountRecord(Context context) {
        // With no account name, no record is returned, even if the cache or database still holds
        // one.
        if (context == null || TextUtils.isEmpty(AccountStore.getAccount(context))) {
            return null;
        }
        // A cached record is returned without checking the database again.
        AccountRecord2 cached = AccountRecords.getCached();
        if (cached != null) {
            return cached;
        }
        // Sorting by _id descending makes moveToFirst pick the row with the highest _id;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(DbProvider.contentUri(context), null, null, null,
                "_id DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                AccountRecord2 record = AccountRecord2.fromCursor(cursor);
                AccountRecords.setCached(record);
                return record;
            }
        } catch (Exception ignored) {
        }
        // Null results are never cached, so each call queries again until a row is found; any
        // exception, such as a missing provider or a bad row, also ends here.
        return null;
    }

    public static boolean hasAccount(Context context) {
        // When nothing is cached this runs a content provider query, so avoid calling it in tight
        // loops.
        return getAccountRecord(context) != null;
    }

    /** Signs out at the server; on success the stored account is cleared. */
    public static void syncAccount(Context context, ResultCallback<String> callback) {
        // Using the application context keeps the client and callback from holding a short-lived
        // Activity; a null context throws here.
        final Context appContext = context.getApplicationContext();
        // The record may be null when no account is signed in, and it is passed on as is.
        new LoginClient(appContext).refreshToken(getAccountRecord(appContext), new ClearingCallback<>(appContext, callback));
    }

    /** Deletes the account at the server; on success the stored account is cleared. */
    public static void fetchSession(Context context, ResultCallback<ItemRecord> callback) {
        final Context appContext = context.getApplicationContext();
        new LoginClient(appContext).queryLoginState(new ClearingCallback<>(appContext, callback));
    }

    public static String getSignedKey(Context context, String defaultValue) {
        // Returns defaultValue when no key has been stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SIGNED_KEY, defaultValue);
    }

    public static void setSignedKey(Context context, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(SIGNED_KEY, value).apply();
    }

    /**
     * Forwards onStart, onSuccess, onFailure and onFinish to the wrapped callback in the order
     * they arrive; only onSuccess adds a step.
     */
    private static final class ClearingCallback<T> implements ResultCallback<T> {
        private final Context context;
        private final ResultCallback<T> callback;

        ClearingCallback(Context context, ResultCallback<T> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onSuccess(T result) {
            // Clearing comes first, so the stored account data is already gone when the caller's
            // onSuccess runs.
            AccountRecord2.clearAll(context);
            callback.onSuccess(result);
        }

        @Override
        public void onFailure(int code, String message) {
            // A failure leaves the stored account untouched.
            callback.onFailure(code, message);
        }

        @Override
        public void onFinish() {
            callback.onFinish();
        }
    }
}
