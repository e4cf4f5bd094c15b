/*
 * Opens a version-1 SQLite database whose file name comes from StringDecoder.decode. On first
 * creation it runs one SQL statement through a SQLiteDatabase method that takes one String and is
 * looked up by reflection. Upgrade and downgrade do nothing, so the schema stays as it was first
 * created.
 */
package com.mob.mcl.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Method;

import strings.StringDecoder;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			Method declaredMethod = SQLiteDatabase.class.getMethod(StringDecoder.decode(new byte[0], new byte[0]),
					new Class[]{String.class});
			declaredMethod.invoke(db, new Object[]{StringDecoder.decode(new byte[0], new byte[0])});
		} catch (Throwable th) {
			// A failure here is only logged, and onCreate still returns normally.
			CacheLogger.getInstance().logError(th);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public CacheDatabaseHelper(Context context) {
		super(context, StringDecoder.decode(new byte[0], new byte[0]), null, 1);
	}
}
