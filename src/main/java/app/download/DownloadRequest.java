/*
 * Holds one download row in memory and drives it. JobLoader fills the fields from a provider
 * cursor, and process checks status and network to decide whether to add it to ScanQueue. start
 * runs one DownloadTask per unfinished part record, and each part reports through updateRecord and
 * complete, which write progress and the final status back to the row. Several fields mirror one
 * column: status and stopCode, totalSize and totalBytes, and the three paths. Segment lists also
 * keep a JSON entry in the param column so a restart goes on after the last finished segment.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.lyric.LyricLine;
import app.lyric.LyricManager;
import lyrics.LyricsUtils;

/** One download as the service runs it: a row of the downloads provider, its parts and its segments. */
public class DownloadRequest {
    public enum State {
        READY, NO_CONNECTION, BLOCKED
    }

    public final Context context;
    public final JobStore store;
    public final IdSource idSource;
    /**
     * Set by process and used by start, so start must not run before process has given it an
     * executor.
     */
    public ExecutorService executor;
    public long id;
    public int downloadId;
    // The MIME type (read as url by the task) and the target file (destPath, path, filePath).
    public String url;
    public String mimeType;
    public String destPath;
    public String path;
    public String filePath;
    public String baseUrl;
    public String uri;
    public String mirrorUrl;
    public String userAgent;
    public String title;
    public String message;
    public String lyricKey;
    public int uid;
    /**
     * -1 means the size is unknown; JobDispatcher shows an indeterminate bar while it is 0 or
     * less.
     */
    public long totalSize = -1;
    public long totalBytes = -1;
    public boolean resumable;
    public List<RecordJson.Record> records = new ArrayList<>();
    public List<LyricLine> lines = new ArrayList<>();
    public final List<Pair<String, String>> headers = new ArrayList<>();
    public int state;
    public int stopCode;
    public boolean paused;
    public boolean deleted;
    public boolean silent;
    /**
     * Set in complete from the ending part's status field and used by restartTime for the backoff.
     */
    public int retryCount;
    public long sequence;
    /**
     * A new request starts at 190, which isReady treats as ready to run.
     */
    public int status = 190;
    public long createdAt;
    public long modifiedAt;
    public int flags;
    public int scanState;
    /**
     * Set by start to the number of unfinished parts and counted down by complete; 0 means the
     * download has ended or not started.
     */
    public int partsLeft;

    public DownloadRequest(Context context, JobStore store, IdSource idSource) {
        this.context = context;
        this.store = store;
        this.idSource = idSource;
        // The app's uid, which getState passes to store.getNetworkInfo.
        this.uid = context.getApplicationInfo().uid;
        this.createdAt = store.getTime();
    }

    public State getState() {
        // A null or unconnected network gives NO_CONNECTION; a connected one whose detailed state
        // is BLOCKED gives BLOCKED.
        NetworkInfo info = store.getNetworkInfo(uid);
        if (info == null || !info.isConnected()) {
            return State.NO_CONNECTION;
        }
        return info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED ? State.BLOCKED : State.READY;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(Downloads.getContentUri(context), id);
    }

    public Uri getUri() {
        return getContentUri();
    }

    public void setStatus(String text) {
        Log.v(DownloadRequest.class.getSimpleName(), text + id);
    }

    public long currentBytes() {
        // The sum of the sizes of all part records, so parts of 300 and 200 bytes give 500.
        long bytes = 0;
        for (RecordJson.Record record : records) {
            bytes += record.size;
        }
        return bytes;
    }

    public final void write(ContentValues values) {
        // Updates only this row through the resolver, so the provider notifies observers of the
        // row uri when the row changed.
        context.getContentResolver().update(getContentUri(), values, null, null);
    }

    public void saveProgress() {
        ContentValues values = new ContentValues();
        values.put(DownloadQueue.COLUMN_TOTAL_BYTES, totalSize);
        values.put(DownloadQueue.COLUMN_PARAM, lyricKey);
        values.put(Downloads.MULTIPART_BASE, RecordJson.toJson(records));
        write(values);
    }

    // Reads the downloaded playlist into its segments.
    public void initSegments() throws JSONException {
        lines = new LyricManager().loadLyrics(baseUrl, destPath);
        // A null result becomes an empty list, so the entry below records 0 segments.
        if (lines == null) {
            lines = new ArrayList<>();
        }
        lyricKey = LyricsUtils.empty.buildEntryJson(destPath, LyricsUtils.empty.toJson(lines), store.getTime(), 0, lines.size());
        saveProgress();
    }

    // Remembers that the segments up to index are in, so a restart goes on with the next one.
    public void onSegmentDone(int index) throws JSONException {
        // The next index and the same total are stored, so finishing index 3 of 10 stores 4 and
        // 10.
        lyricKey = LyricsUtils.empty.buildEntryJson(destPath, LyricsUtils.empty.toJson(lines), store.getTime(), index + 1, lines.size());
        saveProgress();
    }

    public void refreshUrl() {
        Cursor cursor = context.getContentResolver().query(getContentUri(), null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // Overwrites this request's fields with the row as it is now stored.
                new JobLoader(context.getContentResolver(), cursor).load(this);
            }
        } catch (JSONException e) {
        } finally {
            cursor.close();
        }
    }

    /**
     * synchronized with start and complete so that parts reporting from different threads do not
     * change records at the same time.
     */
    public synchronized void updateRecord(RecordJson.Record record) {
        RecordJson.mergeRecord(records, record);
        ContentValues values = new ContentValues();
        values.put(DownloadQueue.COLUMN_CURRENT_BYTES, currentBytes());
        values.put(Downloads.MULTIPART_BASE, RecordJson.toJson(records));
        write(values);
    }

    // A part has ended with its result code (kept in attempts); the download ends with the last part or the first failure.
    public void complete(RecordJson.Record record, String message) {
        // Example: start with three unfinished parts sets partsLeft to 3. A success from one part
        // makes it 2 and returns. A failure from the next sets it to 0 and writes that part's code
        // as the download's status. A later report from the third part only merges its record.
        synchronized (this) {
            RecordJson.mergeRecord(records, record);
            if (partsLeft <= 0) {
                return;
            }
            retryCount = record.status;
            // The download ends when the last part is in, or at once when a part did not succeed.
            if (--partsLeft > 0 && Downloads.isSuccess(record.attempts)) {
                return;
            }
            partsLeft = 0;
            status = record.attempts;
            this.message = message;
            modifiedAt = store.getTime();
            ContentValues values = new ContentValues();
            values.put(DownloadQueue.COLUMN_STATUS, status);
            values.put(DownloadQueue.COLUMN_ERROR, message);
            values.put(DownloadQueue.COLUMN_CURRENT_BYTES, currentBytes());
            values.put(DownloadQueue.COLUMN_LAST_MODIFIED, modifiedAt);
            values.put(Downloads.MULTIPART_BASE, RecordJson.toJson(records));
            write(values);
        }
        // Runs outside the lock and only when this call ended the download; the early returns
        // above skip it.
        ScanQueue.getInstance().release(id);
    }

    public final boolean isReady(long now) {
        // Status 0, 190 and 192 run at once; 195 and 196 only on a READY network; 194 once
        // restartTime has passed; any other status never.
        switch (status) {
            case 0:
            case 190:
            case 192:
                return true;
            case 195:
            case 196:
                return getState() == State.READY;
            case 194:
                return restartTime(now) <= now;
            default:
                return false;
        }
    }

    // Queues the download when it may run; true while it is ready or running.
    public boolean process(ExecutorService executor) {
        this.executor = executor;
        boolean ready = isReady(store.getTime());
        // Membership in ScanQueue keeps a running download from being queued twice; the status
        // write is skipped when it is already 192.
        if (ready && !ScanQueue.getInstance().contains(id)) {
            if (status != 192) {
                status = 192;
                ContentValues values = new ContentValues();
                values.put(DownloadQueue.COLUMN_STATUS, status);
                write(values);
            }
            ScanQueue.getInstance().add(this);
        }
        return ready;
    }

    // Runs one task per unfinished part.
    public synchronized void start() {
        // A download with no part records gets one record with id 0.
        if (records.isEmpty()) {
            RecordJson.Record record = new RecordJson.Record();
            record.id = 0;
            records.add(record);
        }
        // Recounted each time, so only parts not yet successful are waited on; resumable becomes
        // true if any of them already holds bytes.
        partsLeft = 0;
        for (RecordJson.Record record : records) {
            if (!Downloads.isSuccess(record.attempts)) {
                partsLeft++;
                resumable |= record.size > 0;
                executor.execute(new DownloadTask(context, store, this, CacheManager.getInstance(context), record));
            }
        }
    }

    // Hands a finished file to the media scanner once.
    public boolean update(MediaScanner scanner) {
        // Only a successful download with a non-empty path and scanState 0 is enqueued; setting
        // scanState to 1 stops a second enqueue.
        if (!Downloads.isSuccess(status) || scanState != 0 || TextUtils.isEmpty(path)) {
            return false;
        }
        scanner.enqueue(this);
        scanState = 1;
        return true;
    }

    public final long restartTime(long now) {
        // With retryCount 0 the download may restart at once. Otherwise a positive expiresAt on
        // the first part is taken as seconds after modifiedAt; failing that, the wait doubles from
        // 30 s, so retryCount 1, 2 and 3 give 30, 60 and 120 s.
        if (retryCount == 0) {
            return now;
        }
        long retryAfter = records.isEmpty() ? 0 : records.get(0).expiresAt;
        if (retryAfter > 0) {
            return modifiedAt + retryAfter * 1000L;
        }
        return modifiedAt + 30000L * (1L << (retryCount - 1));
    }

    // Milliseconds until the download should be looked at again: 0 for now, Long.MAX_VALUE for never.
    public long nextRunTime(long now) {
        if (Downloads.isStatusCompleted(status)) {
            return Long.MAX_VALUE;
        }
        // Only status 194 waits; any other unfinished status is due now. A restart time of
        // now+12000 gives 12000.
        if (status != 194) {
            return 0;
        }
        long when = restartTime(now);
        return when <= now ? 0 : when - now;
    }

    /** Reads downloads from the provider's cursor. */
    public static class JobLoader {
        public final ContentResolver resolver;
        public final Cursor cursor;

        public JobLoader(ContentResolver resolver, Cursor cursor) {
            this.resolver = resolver;
            this.cursor = cursor;
        }

        public DownloadRequest load(Context context, JobStore store, IdSource idSource) throws JSONException {
            DownloadRequest job = new DownloadRequest(context, store, idSource);
            load(job);
            return job;
        }

        /**
         * Reads the cursor's current row, so the cursor must already be on a row.
         * getColumnIndexOrThrow throws IllegalArgumentException for a column the provider has not
         * added yet.
         */
        public void load(DownloadRequest job) throws JSONException {
            job.id = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads._ID));
            job.downloadId = (int) job.id;
            job.baseUrl = job.uri = getString(DownloadQueue.COLUMN_URI);
            job.url = job.mimeType = getString(DownloadQueue.COLUMN_MIME);
            job.destPath = job.path = job.filePath = getString(DownloadQueue.COLUMN_LOCAL_PATH);
            job.title = getString(DownloadQueue.COLUMN_TITLE);
            job.status = job.stopCode = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadQueue.COLUMN_STATUS));
            job.totalSize = job.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadQueue.COLUMN_TOTAL_BYTES));
            job.modifiedAt = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadQueue.COLUMN_LAST_MODIFIED));
            job.flags = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.FLAGS));
            job.lyricKey = getString(DownloadQueue.COLUMN_PARAM);
            job.lines = LyricsUtils.empty.parseList(LyricsUtils.empty.extractLyrics(job.lyricKey)).lines;
            List<RecordJson.Record> records = RecordJson.fromJson(new ArrayList<>(), getString(Downloads.MULTIPART_BASE));
            // A null list from fromJson becomes an empty one, which start then turns into a single
            // part.
            job.records = records != null ? records : new ArrayList<>();
        }

        public final String getString(String column) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        }
    }
}
