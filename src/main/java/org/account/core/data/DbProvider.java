/*
 * A ContentProvider over one SQLite table whose schema grows with the data: the table starts with
 * only an _id column, and insert and update first add a column for each ContentValues key it
 * lacks. Inserts and updates are built as SQL with quoted column names and ? placeholders, bound
 * in key order, with update's selection arguments after the values. Query and delete pass straight
 * to SQLiteDatabase. Changes notify observers of the given URI, which query registers on the
 * returned cursor.
 */
package org.account.core.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The account rows. Each value is kept in a column named by its key; a key not seen before adds
 * its column.
 */
public class DbProvider extends ContentProvider {
    /** TRUE once an account row was stored, null after the stored accounts were reset. */
    public static Boolean initialized;

    private static final String TABLE = "accounts";
    /**
     * Created in onCreate and used by every query and change.
     */
    private SQLiteOpenHelper helper;

    public static Uri contentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".account/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade: the schema changes at run time through addColumns,
        // not through upgrades.
        helper = new SQLiteOpenHelper(getContext(), "account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids of deleted rows from being handed out again.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An empty selection is treated like null: no WHERE clause, so every row is returned.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, emptyToNull(selection), selectionArgs,
                null, null, sortOrder);
        // Lets the notifyChange calls of insert, update and delete on this URI reach observers of
        // the cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Columns are added first so every key exists before the statement is compiled.
        List<String> keys = addColumns(db, values);
        StringBuilder sql = new StringBuilder("INSERT INTO " + TABLE);
        // Null or empty values insert a row holding only its _id.
        if (keys.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (");
            for (int i = 0; i < keys.size(); i++) {
                sql.append(i > 0 ? "," : "").append(quote(keys.get(i)));
            }
            // E.g. keys [name, age] give INSERT INTO accounts ("name","age") VALUES (?,?).
            sql.append(") VALUES (").append(TextUtils.join(",", java.util.Collections.nCopies(keys.size(), "?"))).append(")");
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        // No selection arguments, as an insert has no WHERE clause.
        bind(statement, keys, values, null);
        long id = statement.executeInsert();
        statement.close();
        // executeInsert returns -1 on failure; then observers are not notified and no URI is
        // returned.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // E.g. id 5 gives the URI ending in /accounts/5.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> keys = addColumns(db, values);
        // With nothing to set, no statement is run and 0 is returned without notifying.
        if (keys.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE " + TABLE + " SET ");
        for (int i = 0; i < keys.size(); i++) {
            sql.append(i > 0 ? "," : "").append(quote(keys.get(i))).append("=?");
        }
        // The selection is appended as given; its ? placeholders are numbered after the value
        // ones, e.g. keys [name] with "_id=?" and args ["3"] bind name at 1 and "3" at 2.
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ").append(selection);
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        bind(statement, keys, values, selectionArgs);
        int count = statement.executeUpdateDelete();
        statement.close();
        // Observers are told only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // An empty selection becomes null, which deletes every row.
        int count = helper.getWritableDatabase().delete(TABLE, emptyToNull(selection), selectionArgs);
        // Notifies even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    private static synchronized List<String> addColumns(SQLiteDatabase db, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + TABLE + ")", null);
        while (info.moveToNext()) {
            columns.add(info.getString(info.getColumnIndexOrThrow("name")));
        }
        info.close();
        // The returned list fixes the key order that both the SQL text and bind use, so the
        // placeholders line up.
        List<String> keys = new ArrayList<>(values != null ? values.keySet() : new HashSet<>());
        for (String key : keys) {
            // Set.add returns false for a name already present, so only new keys reach ALTER
            // TABLE, and a key repeated in the list is added once.
            if (columns.add(key)) {
                // The new column has no declared type, and rows already stored hold NULL in it.
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + quote(key));
            }
        }
        return keys;
    }

    /**
     * Placeholder indexes start at 1: first the values in key order, then the selection arguments.
     */
    private static void bind(SQLiteStatement statement, List<String> keys, ContentValues values, String[] selectionArgs) {
        int index = 1;
        for (String key : keys) {
            // bindObjectToProgram picks the bind type from the Java value, so null, numbers, byte
            // arrays and strings keep their kinds.
            DatabaseUtils.bindObjectToProgram(statement, index++, values.get(key));
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                statement.bindString(index++, arg);
            }
        }
    }

    private static String quote(String name) {
        // Wraps the name in double quotes and doubles any quote inside, e.g. a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String emptyToNull(String selection) {
        return TextUtils.isEmpty(selection) ? null : selection;
    }
}
