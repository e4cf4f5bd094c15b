/*
 * Keeps rows of a key and a long value in the database owned by CacheDatabaseHelper, with methods
 * to write, read and delete one key, and to run a delete bound to the current time. Each method
 * opens the database, runs one statement, closes it and logs any failure instead of throwing. The
 * deletes and the read call SQLiteDatabase methods looked up by reflection, with SQL text and
 * column names taken from StringDecoder.decode.
 */
package com.mob.mcl.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

import strings.StringDecoder;

public class CacheStore {
	private CacheDatabaseHelper dbHelper;

	public void deleteKey(String key) {
		try {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			// Looks up a method that takes SQL text and an Object[] of bind arguments, and passes
			// the key as the only argument.
			Method method = SQLiteDatabase.class.getDeclaredMethod(StringDecoder.decode(new byte[0], new byte[0]), new Class[]{String.class, Object[].class});
			method.invoke(db, new Object[]{StringDecoder.decode(new byte[0], new byte[0]), new String[]{key}});
			db.close();
		} catch (Throwable th) {
			CacheLogger.getInstance().logError(th);
		}
	}

	public void saveLong(String key, long value) {
		try {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(StringDecoder.decode(new byte[0], new byte[0]), key);
			values.put(StringDecoder.decode(new byte[0], new byte[0]), Long.valueOf(value));
			// replace runs INSERT OR REPLACE, so a row that conflicts on a unique column is
			// overwritten rather than causing a failure.
			db.replace(StringDecoder.decode(new byte[0], new byte[0]), null, values);
			db.close();
		} catch (Throwable th) {
			CacheLogger.getInstance().logError(th);
		}
	}

	public void deleteExpired() {
		try {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			Method method = SQLiteDatabase.class.getDeclaredMethod(StringDecoder.decode(new byte[0], new byte[0]), new Class[]{String.class, Object[].class});
			// The current time in milliseconds is bound as its decimal string and is the
			// statement's only argument.
			method.invoke(db, new Object[]{StringDecoder.decode(new byte[0], new byte[0]), new String[]{"" + System.currentTimeMillis()}});
			db.close();
		} catch (Throwable th) {
			CacheLogger.getInstance().logError(th);
		}
	}

	public long getLong(String key) {
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			// Looks up a query method that takes SQL text and String[] selection arguments and
			// returns a Cursor.
			Method method = SQLiteDatabase.class.getMethod(StringDecoder.decode(new byte[0], new byte[0]), new Class[]{String.class, String[].class});
			Cursor cursor = (Cursor) method.invoke(db, new Object[]{StringDecoder.decode(new byte[0], new byte[0]), new String[]{key}});
			// When no row matches, the method returns 0, the same value it returns on any failure.
			// Callers cannot tell a missing key from an error or from a stored 0.
			if (!cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return 0;
			}
			long expireTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[0], new byte[0])));
			cursor.close();
			db.close();
			return expireTime;
		} catch (Throwable th) {
			CacheLogger.getInstance().logError(th);
			return 0;
		}
	}

	/**
	 * Keeps the application context, so the helper does not hold the caller's context.
	 */
	public CacheStore(Context context) {
		this.dbHelper = new CacheDatabaseHelper(context.getApplicationContext());
	}
}
