/*
 * Maps one stored account row between a Cursor, ContentValues and the content provider at
 * DbProvider.contentUri. fromCursor builds a record from the cursor's current row. The instance
 * update methods write only changed or non-empty fields, selecting the row with a decoded prefix
 * followed by a row id. clearAll and resetFlags wipe or reset the rows together with the shared
 * state in DbProvider.initialized, SessionStore and AccountStore. insert2 calls resetFlags before
 * adding a row, then on success sets DbProvider.initialized to TRUE and saves the account name.
 */
package zalvator;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import org.account.core.data.AccountStore;
import org.account.core.data.DbProvider;

import app.api.SessionStore;
import app.cookie.EventReporter;
import app.database.ActionReceiver;
import strings.StringDecoder;
import g2asato.AccountHelper;

public class AccountRecord2 {
    public String accountName;
    public String displayName;
    public String serverUrl;

    public String locale;
    public int mode;
    public String syncToken;
    public int syncState;
    public String extra;

    public String type;

    public long updateTime;

    public String region;

    /**
     * Provider row id; -1 means the record has not been read or inserted. updateTag and setStatus
     * return false without writing while it is negative.
     */
    public long rowId;
    @SuppressLint("WrongConstant")
    public int status;
    public String tag;
    public String appPackage;
    public String note;

    /**
     * Sentinel defaults: -1 for rowId, status and updateTime, 0 for syncState, 2 for mode, and
     * null for the strings; tag keeps Java's default null.
     */
    public AccountRecord2() {
        this.rowId = -1L;
        this.accountName = null;
        this.type = null;
        this.status = -1;
        this.displayName = null;
        this.serverUrl = null;
        this.syncToken = null;
        this.syncState = 0;
        this.mode = 2;
        this.extra = null;
        this.note = null;
        this.updateTime = -1L;
        this.region = null;
        this.locale = null;
        this.appPackage = null;
    }

    /**
     * Reads every field from the cursor's current row by decoded column name, so the caller must
     * first position the cursor on a valid row. A name absent from the cursor gives index -1 to
     * the getter.
     */
    public static AccountRecord2 fromCursor(Cursor cursor) {
        AccountRecord2 record = new AccountRecord2();
        record.accountName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.type = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.displayName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.serverUrl = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.locale = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.syncToken = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.syncState = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.mode = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.extra = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.rowId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.appPackage = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.note = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.updateTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.region = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        record.tag = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
        return record;
    }

    // Clears the cached session and deletes the stored account records; errors are ignored.
    public static void clearAll(Context context) {
        if (context == null) {
            return;
        }
        // The steps run in order and any exception skips the rest silently; for example, a throw
        // from deleteAllRecords also skips the provider delete and the broadcast.
        try {
            // Drops the TRUE that insert2 stores after a successful insert.
            DbProvider.initialized = null;
            SessionStore.getInstance().clear();
            // The empty string replaces the account name that insert2 saves after an insert.
            AccountStore.saveAccount(context, "");
            AccountRecords.deleteAllRecords(context);
            // Null selection and arguments make this delete match every row at the provider uri.
            context.getApplicationContext().getContentResolver().delete(DbProvider.contentUri(context), null, null);
            ActionReceiver.sendBroadcast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The second pair of deletes runs only when a database file with the decoded name
            // exists in the app's database directory. Both use a uri made of a decoded prefix, the
            // package name and a decoded suffix.
            if (context.getDatabasePath(StringDecoder.decode(new byte[]{}, new byte[]{})).exists()) {
                Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                context.getContentResolver().delete(Uri.withAppendedPath(uri, StringDecoder.decode(new byte[]{}, new byte[]{})), null, null);
                context.getContentResolver().delete(Uri.withAppendedPath(uri, StringDecoder.decode(new byte[]{}, new byte[]{})), null, null);
            }
        } catch (Exception ignored) {
        }
    }

    // Clears the cached session and writes 0 into the stored records; the broadcast is sent even on failure.
    public static void resetFlags(Context context) {
        try {
            DbProvider.initialized = null;
            AccountRecords.resetRecords(context);
            SessionStore.getInstance().clear();
            AccountStore.saveAccount(context, "");
            ContentValues values = new ContentValues();
            // The single value 0 goes to whatever rows the decoded selection matches, since no
            // selection arguments are passed.
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
            context.getApplicationContext().getContentResolver().update(DbProvider.contentUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        } catch (Exception ignored) {
        }
        ActionReceiver.sendBroadcast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns true only when the provider reports at least one updated row. A null or empty tag
     * leaves the values empty, so the resolver is never called and the result is false.
     */
    public boolean updateTag(Context context) {
        boolean updated = false;
        if (this.rowId < 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(this.tag)) {
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
        }
        // The selection is a decoded prefix with rowId appended; for rowId 7 the text ends in "7".
        if ((values.size() > 0 ? context.getContentResolver().update(DbProvider.contentUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rowId, null) : 0) > 0) {
            updated = true;
        }
        return updated;
    }

    /**
     * Compares this record with the one AccountHelper returns and writes displayName and serverUrl
     * only where they differ; TextUtils.equals treats two nulls as equal. The update targets the
     * helper record's rowId, not this one's, so this instance need not be stored yet. Returns
     * false when there is no helper record, its rowId is negative, nothing differs, or no row
     * changes.
     */
    public boolean updateChangedFields(Context context) {
        AccountRecord2 localRecord = AccountHelper.getAccountRecord(context);
        if (localRecord != null && localRecord.rowId >= 0) {
            ContentValues values = new ContentValues();
            if (!TextUtils.equals(this.displayName, localRecord.displayName)) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.displayName);
            }
            if (!TextUtils.equals(this.serverUrl, localRecord.serverUrl)) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.serverUrl);
            }
            if ((values.size() > 0 ? context.getContentResolver().update(DbProvider.contentUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + localRecord.rowId, null) : 0) > 0) {
                return true;
            }
        }
        return false;
    }

    // Only the values 0 and 4 are written; the result is always false.
    public boolean setStatus(Context context, int status, int syncState) {
        if (this.rowId < 0) {
            return false;
        }
        // Any other status, such as 11, writes nothing.
        if (status == 0 || status == 4) {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            // A syncState of 0 or more appends three decoded pieces and the syncState to the id
            // selection. A negative syncState selects the row by id alone.
            if (syncState >= 0) {
                context.getContentResolver().update(DbProvider.contentUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rowId + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + syncState, null);
            } else {
                context.getContentResolver().update(DbProvider.contentUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rowId, null);
            }
        }
        return false;
    }

    /**
     * Writes profile.email when it differs from displayName and profile.phone when it differs from
     * serverUrl, each under its own decoded column. rowId is not checked here, so a record still
     * at -1 issues an update selecting id -1.
     */
    public boolean updateFrom(Context context, AccountRecord profile) {
        if (profile == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.equals(this.displayName, profile.email)) {
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.email);
        }
        if (!TextUtils.equals(this.serverUrl, profile.phone)) {
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), profile.phone);
        }
        return (values.size() > 0 ? context.getContentResolver().update(DbProvider.contentUri(context), values, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rowId, null) : 0) > 0;
    }

    // Stores this record as a new row and takes its row id from the returned uri.
    public boolean insert2(Context context, AccountRecord2 account, long duration) {
        // resetFlags runs first, so the session, the saved account name and the provider flag are
        // cleared before the new row goes in. A helper record whose syncState is 4 is then passed
        // to setStatus with status 0 and that same syncState.
        resetFlags(context);
        AccountRecord2 localRecord = AccountHelper.getAccountRecord(context);
        if (localRecord != null && localRecord.syncState == 4) {
            localRecord.setStatus(context, 0, localRecord.syncState);
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.accountName);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.type);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.status);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.displayName);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.serverUrl);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.locale);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.syncToken);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.syncState);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.mode);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.extra);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.note);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.updateTime));
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.region);
        // Falls back to the running app's package name when appPackage is null or empty.
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(this.appPackage) ? context.getPackageName() : this.appPackage);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.tag);
        Uri resultUri = null;
        // An exception from insert is swallowed and treated like a null uri. The result is then
        // false, with only resetFlags' effects left behind.
        try {
            resultUri = context.getContentResolver().insert(DbProvider.contentUri(context), values);
        } catch (Exception ignored) {
        }
        if (resultUri != null) {
            DbProvider.initialized = Boolean.TRUE;
            AccountStore.saveAccount(context, this.accountName);
            // The row id is taken from the second path segment; for a path table/42 the segments
            // are table and 42, so rowId becomes 42. With fewer than two segments the method
            // returns false, yet the inserted row, the TRUE flag and the saved name stay. A
            // non-numeric segment makes Long.parseLong throw NumberFormatException to the caller.
            List<String> segments = resultUri.getPathSegments();
            if (segments == null || segments.size() < 2) {
                return false;
            }
            this.rowId = Long.parseLong(segments.get(1));
            // Reports this record's status with the passed account, which need not be this
            // instance, and the given duration.
            EventReporter.instance.reportEvent(this.status, account, duration);
            return true;
        }
        return false;
    }

    public boolean isStatusEleven() {
        return this.status == 11;
    }

    /**
     * Same as insert2 with a duration of 0.
     */
    public boolean insert(Context context, AccountRecord2 account) {
        return insert2(context, account, 0L);
    }

    @Override
    public String toString() {
        // Builds a summary from decoded labels ending in a closing brace; string fields get a
        // trailing single quote and numeric ones do not. type, locale, appPackage and tag are left
        // out.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.rowId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.accountName + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.status + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.displayName + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.serverUrl + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.syncToken + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.syncState + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mode + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.extra + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.note + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.updateTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.region + "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + "}";
    }
}
