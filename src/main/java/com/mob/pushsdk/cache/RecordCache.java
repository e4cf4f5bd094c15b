/*
 * Persists PushRecord rows in an SQLite table and keeps an in-memory row counter alongside it. The
 * constructor creates a DatabaseHelper and schedules refreshCount on a background task to seed the
 * counter from the table. addRecord and removeRecords then adjust the counter by what each
 * statement actually changed, and isEmpty answers from the counter alone without touching the
 * database. All four database methods hold the write lock for their whole body, open the database,
 * and close it again in finally, so they run one at a time.
 */
package com.mob.pushsdk.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.tools.MobLog;

import strings.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RecordCache implements RecordStore {
    private String tableName;
    private final DatabaseHelper dbHelper;
    /**
     * Rows believed to be in the table; it starts at 0, so isEmpty reports true until refreshCount
     * or addRecord has raised it.
     */
    private AtomicLong recordCount = new AtomicLong();
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    //写锁
    private Lock writeLock = rwLock.writeLock();
    //读锁
    private Lock readLock = rwLock.readLock();

    /**
     * @param name 缓存名
     */
    public RecordCache(String name) {
        tableName = name;
        dbHelper = new DatabaseHelper(tableName);
        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                refreshCount();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // A negative counter also counts as empty.
        return recordCount == null || recordCount.get() <= 0;
    }

    @Override
    public List<PushRecord> getRecords() {
        List<PushRecord> records = new ArrayList<PushRecord>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            writeLock.lock();
            db = dbHelper.getReadableDatabase();
            // At most 50 rows per call, and there is no ordering clause, so which 50 come back is
            // up to SQLite; later rows only appear once earlier ones are removed.
            cursor = db.query(tableName, null, null, null, null, null, null, String.valueOf(50));
            PushRecord record = null;
            while (cursor.moveToNext()) {
                record = new PushRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                record.setName(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                record.setContent(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                record.setType(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                records.add(record);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            // 关闭连接
            closeQuietly(cursor);
            closeQuietly(db);
            writeLock.unlock();
        }
        return records;
    }

    public void refreshCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            writeLock.lock();
            try {
                //如果消息数据库的文件大小大于200M，就直接删除该数据库文件
                File file = MobSDK.getContext().getDatabasePath(dbHelper.getDatabaseName());
                // 200 * 1024 * 1024 = 209,715,200 bytes; a larger file is deleted and the method
                // returns without changing the counter, while finally still releases the lock.
                if (file.exists() && file.length() > 200 * 1024 * 1024) {
                    file.delete();
                    return;
                }
            } catch (Throwable e) {
                MobLog.getInstance().d(e);
            }
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(StringDecoder.decode(new byte[]{41, -8, -99, 127, 4, 52, -121, 110, 53, -24,
                    -97, 110, 79, 106, -114, 45, 60, -17, -98, 119, 71}, new byte[]{}) + tableName, null);
            cursor.moveToFirst();
            // The value in the first column of the first row is added to the counter rather than
            // stored, so the result is correct only if the counter still holds 0 when this runs.
            long recordCount = cursor.getLong(0);
            this.recordCount.addAndGet(recordCount);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            // 关闭连接
            closeQuietly(cursor);
            closeQuietly(db);
            writeLock.unlock();
        }
    }

    @Override
    public void addRecord(PushRecord record) {
        SQLiteDatabase db = null;
        try {
            writeLock.lock();
            // A null record returns early; the lock taken just above is still released in finally.
            if (ObjectUtils.isNull(record)) {
                return;
            }
            db = dbHelper.getWritableDatabase();
            ContentValues recordValue = new ContentValues();
            recordValue.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getType());
            recordValue.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getName());
            recordValue.put(StringDecoder.decode(new byte[]{}, new byte[]{}), record.getContent());
            long id = db.insert(tableName, null, recordValue);
            // insert returns -1 on failure, so only a real row id increments the counter.
            if (id > 0) {
                recordCount.incrementAndGet();
            }
            MobLog.getInstance().d(StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            closeQuietly(db);
            writeLock.unlock();
        }
    }

    @Override
    public void removeRecords(List<PushRecord> records) {
        SQLiteDatabase db = null;
        int delCount = 0;
        try {
            writeLock.lock();
            if (ListUtils.isEmpty(records)) {
                return;
            }
            db = dbHelper.getWritableDatabase();
            for (PushRecord record : records) {
                //将该条记录从缓存删除
                int count = db.delete(tableName, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new String[]{String.valueOf(record.getId())});
                if (count > 0) {
                    delCount = delCount + count;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        } finally {
            closeQuietly(db);
            // The counter is reduced in finally, so rows deleted before an exception are still
            // subtracted. Example: with 3 records, if 2 deletes succeed and the third throws, the
            // counter drops by 2.
            if (delCount > 0) {
                recordCount.addAndGet(-delCount);
            }
            writeLock.unlock();
        }
    }

    /**
     * Handles both Cursor and SQLiteDatabase; close errors are logged and swallowed so they cannot
     * skip the unlock that follows in each caller.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (ObjectUtils.isNotNull(closeable)) {
                closeable.close();
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    /**
     * The database file name is the string passed to super at version 1, and refreshCount checks
     * the size of that file. dbName, a default string replaced by the constructor argument when
     * that argument is non-empty, is the table name used in the create and upgrade statements.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private final String createTableSql;
        private String dbName = StringDecoder.decode(new byte[]{}, new byte[]{});

        public DatabaseHelper(String name) {
            super(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, 1);
            if (!TextUtils.isEmpty(name)) {
                dbName = name;
            }
            createTableSql = StringDecoder.decode(new byte[]{}, new byte[]{}) + dbName
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs a statement built around dbName, then calls onCreate so the table is rebuilt
            // from createTableSql.
            db.execSQL(StringDecoder.decode(new byte[]{}, new byte[]{}) + dbName);
            onCreate(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }
    }
}
