/*
 * A content provider over one SQLite table that starts with only an autoincrement _id and gains a
 * column the first time insert or update meets an unknown key. insert and update build their SQL
 * by hand with quoted column names and bind values by Java type. query and delete go through
 * SQLiteDatabase with their arguments turned into strings. where joins the caller's selection with
 * the row id from the uri. Every change that touches a row notifies observers of its uri.
 */
package app.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Serves the downloads table: one row per download, with a column for every value name it is given. */
public class DownloadProvider extends ContentProvider {
    public static final String TABLE = "downloads";
    public SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Schema version 1 with an empty onUpgrade: columns are added by addColumns as values
        // arrive, not by migrations.
        helper = new SQLiteOpenHelper(getContext(), TABLE + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    public static String quote(String name) {
        // Doubles each inner quote so any key is read as one identifier; a"b becomes "a""b".
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * synchronized so that two writes through this provider cannot both see a column as missing
     * and both run ALTER, which fails the second time.
     */
    public final synchronized void addColumns(SQLiteDatabase db, ContentValues values) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE + ")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(1));
        }
        cursor.close();
        for (String key : values.keySet()) {
            if (!columns.contains(key)) {
                // The new column has no declared type, so SQLite keeps each value with the type it
                // was bound with.
                db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + quote(key));
            }
        }
    }

    // The row id of a uri ending in a number, with the caller's selection.
    public static String where(Uri uri, String selection, List<Object> args, String[] selectionArgs) {
        // The brackets keep an OR inside the caller's selection from escaping the AND added below.
        String where = TextUtils.isEmpty(selection) ? null : "(" + selection + ")";
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        // A uri with no path segments addresses the whole table; otherwise parseId reads the last
        // segment as the row id and throws NumberFormatException if it is not a number.
        if (!uri.getPathSegments().isEmpty()) {
            // The id goes after the selection arguments to match the order of the ? marks; for
            // .../7 with selection "a = ?" the result is "(a = ?) AND _id = ?" with 7 last.
            args.add(ContentUris.parseId(uri));
            where = (where == null ? "" : where + " AND ") + BaseColumns._ID + " = ?";
        }
        return where;
    }

    public final void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object> args = new ArrayList<>();
        String where = where(uri, selection, args, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where, toStrings(args), null, null, sortOrder);
        // The cursor is told about changes notified for this uri and for uris below it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Indexes are 1-based. Boolean is tested before Number and Float or Double before other
     * Numbers, so true binds as 1 and 2.5 stays 2.5 rather than becoming 2.
     */
    public static SQLiteStatement bind(SQLiteStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else if (arg instanceof Float || arg instanceof Double) {
                statement.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) arg);
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
        return statement;
    }

    public static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            // A null argument becomes the text "null" here, not SQL NULL.
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Columns must exist before compileStatement, which fails on an unknown column name.
        addColumns(db, values);
        List<String> names = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            names.add(quote(key));
            args.add(values.get(key));
        }
        // With no values, the row gets only a new _id. Otherwise there is one placeholder per key,
        // so keys a and b give ("a","b") VALUES (?,?).
        String sql = names.isEmpty() ? "INSERT INTO " + TABLE + " DEFAULT VALUES"
                : "INSERT INTO " + TABLE + " (" + TextUtils.join(",", names) + ") VALUES ("
                + TextUtils.join(",", Collections.nCopies(names.size(), "?")) + ")";
        // names and args are filled in the same keySet order, so placeholder i gets the value of
        // key i.
        long id = bind(db.compileStatement(sql), args).executeInsert();
        Uri row = ContentUris.withAppendedId(uri, id);
        // Observers are told about the new row's uri, such as .../5, rather than the uri passed
        // in.
        notifyChange(row);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        addColumns(db, values);
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            sets.add(quote(key) + " = ?");
            args.add(values.get(key));
        }
        // Called after the SET values are in args, so the bound order is SET values, then
        // selection arguments, then the row id.
        String where = where(uri, selection, args, selectionArgs);
        int count = bind(db.compileStatement("UPDATE " + TABLE + " SET " + TextUtils.join(",", sets)
                + (where == null ? "" : " WHERE " + where)), args).executeUpdateDelete();
        // Nothing is notified when no row matched.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Object> args = new ArrayList<>();
        String where = where(uri, selection, args, selectionArgs);
        int count = helper.getWritableDatabase().delete(TABLE, where, toStrings(args));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }
}
