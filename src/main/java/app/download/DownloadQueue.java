/*
 * Queues downloads as rows in a content provider and reads them back with some values translated.
 * A DownloadRequest turns its settings into ContentValues that enqueue inserts, and the id parsed
 * from the returned row URI keys the per-download observer list. QueryBuilder builds the selection
 * and sort for queryCursor, whose DownloadCursor wrapper rewrites certain columns as they are
 * read. The shared instance from getInstance holds the application context, resolver and base URI
 * used by its queries and updates, and registers its network receiver once, on the first added
 * listener or observer. ensureServiceRunning uses the stored rows to decide whether to start the
 * download service or schedule a job that runs within 30 seconds.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.lyric.UrlUtils;
import strings.StringDecoder;
import download.services.DownloadComponents;
import lyrics.LyricsUtils;

/**
 * Only getInstance caches an instance; the constructor is public, so any other instance keeps its
 * own listeners, observers and receiver flag.
 */
public class DownloadQueue {
    /**
     * These strings are decoded once when the class loads. COLUMN_STATUS is read by the two status
     * scans, and ID_SEPARATOR goes into every per-id term of buildIdWhereClause.
     */
    public static final String COLUMN_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ID_SEPARATOR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String WHERE_AND = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String WHERE_OR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_TITLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_DESCRIPTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_DESTINATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_MIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_LOCAL_PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_STATUS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_BYTES = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_LAST_MODIFIED = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_TOTAL_BYTES = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_REASON = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_CURRENT_BYTES = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_URI = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_PARAM = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String COLUMN_ERROR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String[] EMPTY_PROJECTION = new String[0];
    /**
     * Set lazily by getInstance under the class lock; no code in this class resets it.
     */
    public static DownloadQueue INSTANCE = null;
    public ConnectionCallback dispatcher;
    public Context context;
    /**
     * Holds distinct listeners added through addListener; getListeners hands out this same list.
     */
    public List<DownloadListener> listeners = new ArrayList<>();
    public ContentResolver resolver;
    /**
     * Overwritten by each enqueue with the request's enabled flag, so it reflects the most recent
     * request rather than any single row.
     */
    public boolean retryAllowed = true;
    /**
     * Created with the instance, but registered only through registerReceiver.
     */
    public NetworkChangeReceiver receiver = new NetworkChangeReceiver();
    /**
     * Base content URI; row URIs are formed by appending an id to it.
     */
    public Uri uri = null;
    public String packageName;
    /**
     * Maps a download id to its observers; each list is created on first use by addObserverForId,
     * and duplicates within a list are skipped.
     */
    public Map<Long, List<DownloadListener>> observers = new HashMap<>();
    /**
     * Read and written under the DownloadQueue class lock in registerReceiver, not under the
     * instance lock that guards the adders.
     */
    public boolean receiverRegistered = false;
    public DownloadSettings settings;

    /**
     * Keeps the application context rather than the given one, so the long-lived instance does not
     * hold on to a short-lived context; the resolver and base URI come from that context.
     */
    public DownloadQueue(Context context, String packageName) {
        this.packageName = packageName;
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
        this.uri = Downloads.getContentUri(this.context);
    }

    // Builds a selection clause with one placeholder per id.
    public static String buildIdWhereClause(long[] ids) {
        // The clause is the decoded opening, then for each id an optional decoded joiner followed
        // by ID_SEPARATOR and a decoded tail, then the decoded closing. Callers pair it with
        // toStringArray on the same array so bind arguments line up one for one; an empty array
        // yields only the opening and closing.
        StringBuilder where = new StringBuilder();
        where.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (int i = 0; i < ids.length; ++i) {
            // The joiner goes only before the second and later terms, so three ids give term,
            // joiner, term, joiner, term.
            if (i > 0) {
                where.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            where.append(ID_SEPARATOR);
            where.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        where.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return where.toString();
    }

    /**
     * Compares the class names of running services with className; any exception is swallowed and
     * reported as false.
     */
    public static boolean isServiceRunning(String className, Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (manager == null) {
                return false;
            }
            // At most 100 running services are inspected, so a match beyond that count is reported
            // as not running.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the same constant for any context; the argument is not read.
     */
    public static Long getSizeLimit(Context context) {
        return 2147483648L;
    }

    /**
     * Formats each id in decimal, in the same order, giving the bind arguments that match
     * buildIdWhereClause's terms.
     */
    public static String[] toStringArray(long[] longs) {
        String[] strings = new String[longs.length];
        for (int i = 0; i < longs.length; ++i) {
            strings[i] = Long.toString(longs[i]);
        }
        return strings;
    }

    /**
     * Synchronized on the class so concurrent first calls create one instance; the first caller's
     * context and package name are kept, and later arguments are ignored.
     */
    public static synchronized DownloadQueue getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadQueue(context, context.getPackageName());
        }
        return INSTANCE;
    }

    public DownloadSettings getSettings() {
        return this.settings;
    }

    /**
     * Returns the live map, so callers that change it bypass the instance lock held by
     * addObserverForId.
     */
    public Map<Long, List<DownloadListener>> getObservers() {
        return this.observers;
    }

    public PlaceholderStub getNotifier() {
        return null;
    }

    /**
     * Writes 1 under one decoded key and the given flag under another for the listed rows, and
     * returns the provider's count of updated rows. One id targets the row URI with no selection;
     * several ids use the base URI with an id clause, e.g. ids {3, 9} bind the arguments "3" and
     * "9".
     */
    public int updateFlags(boolean pausedFlag, long... ids) {
        // Null or empty ids are rejected before any write reaches the provider.
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pausedFlag);
        if (ids.length == 1) {
            return this.resolver.update(ContentUris.withAppendedId(this.uri, ids[0]), values, (String) null, (String[]) null);
        }
        return this.resolver.update(this.uri, values, buildIdWhereClause(ids), toStringArray(ids));
    }

    /**
     * Registers the network receiver before adding, so it is in place once any listener exists; a
     * listener already present (by equals) is not added twice.
     */
    public synchronized void addListener(DownloadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        registerReceiver();
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public ConnectionCallback getDispatcher() {
        return this.dispatcher;
    }

    public static class ServiceTypes {
    }

    /**
     * Annotated for API 24 because getPendingJob needs it; within this class it is called only
     * from the Android O branch of ensureServiceRunning.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public final void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The fixed job id 2097187 is also the one cancelled in ensureServiceRunning. Returning
        // early when a job with that id is pending keeps its deadline instead of replacing the
        // job.
        if (scheduler.getPendingJob(2097187) != null) {
            return;
        }
        try {
            JobInfo.Builder builder = new JobInfo.Builder(2097187, new ComponentName(context.getPackageName(), DownloadComponents.getJobServiceClass().getName()));
            // No minimum delay and a 30000 ms override deadline make the job run within 30 seconds
            // even if no other constraint holds; network type 0 is JobInfo.NETWORK_TYPE_NONE, so
            // no connection is required.
            builder.setMinimumLatency(0L);
            builder.setOverrideDeadline(30000L);
            builder.setRequiredNetworkType(0);
            builder.setRequiresCharging(false);
            builder.setRequiresDeviceIdle(false);
            // Any failure to build or schedule the job is swallowed, leaving no job behind.
            scheduler.schedule(builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * With requireActive set, nothing happens unless some stored row has an active status.
     */
    public void ensureServiceRunning(boolean requireActive) {
        if (requireActive && !this.hasActiveDownloads()) {
            return;
        }
        // On Android O and later, startForegroundService is used because background apps may not
        // start services with startService there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serviceName = DownloadComponents.getServiceClass().getName();
            // A service that is already running is sent the intent again, which delivers a new
            // start command without checking for pending rows.
            if (isServiceRunning(serviceName, this.context)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this.context.getPackageName(), DownloadComponents.getServiceClass().getName());
                    intent.setPackage(this.context.getPackageName());
                    this.context.startForegroundService(intent);
                } catch (Exception e) {
                }
            } else {
                // With pending rows, the service is started directly and any pending job with the
                // shared id is cancelled so the job does not start a second run. With no pending
                // rows, a job is scheduled instead.
                if (this.hasPendingDownloads()) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName(this.context.getPackageName(), DownloadComponents.getServiceClass().getName());
                        intent.setPackage(this.context.getPackageName());
                        this.context.startForegroundService(intent);
                        JobScheduler scheduler = (JobScheduler) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (scheduler.getPendingJob(2097187) != null) {
                            scheduler.cancel(2097187);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    scheduleJob(this.context);
                }
            }
        } else {
            // Before O, a plain startService is used, and only the requireActive check applies.
            try {
                Intent intent = new Intent();
                intent.setClassName(this.context.getPackageName(), DownloadComponents.getServiceClass().getName());
                intent.setPackage(this.context.getPackageName());
                this.context.startService(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes empty strings to two decoded columns of the one row. It uses the id clause with a
     * single bind argument rather than the row URI that updateFlags uses for one id.
     */
    public void clearPaths(long id) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.resolver.update(this.uri, values, buildIdWhereClause(new long[]{id}), toStringArray(new long[]{id}));
    }

    /**
     * The flag is set before registering, so a registration that throws is not attempted again;
     * the exception is swallowed.
     */
    public final void registerReceiver() {
        // Locks on the class object, so direct public calls and the synchronized adders all test
        // the flag under one lock.
        synchronized (DownloadQueue.class) {
            if (!this.receiverRegistered) {
                this.receiverRegistered = true;
                try {
                    this.context.registerReceiver(this.receiver, this.receiver.createIntentFilter());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scans every row of the base URI in the decoded sort order and stops at the first status that
     * Downloads.isStatusActive accepts. The cursor is not wrapped, so statuses are the stored
     * codes, not DownloadCursor's translated ones. A null cursor counts as no active downloads.
     */
    public boolean hasActiveDownloads() {
        Cursor cursor = this.resolver.query(this.uri, (String[]) null, (String) null, (String[]) null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (cursor == null) {
            return false;
        }
        boolean hasActive = false;
        while (cursor.moveToNext()) {
            int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
            if (Downloads.isStatusActive(status)) {
                hasActive = true;
                break;
            }
        }
        cursor.close();
        return hasActive;
    }

    /**
     * Leaves selection and ordering to the builder and wraps the result in DownloadCursor, so
     * callers read translated status and reason values; a null cursor from the provider is
     * returned as null.
     */
    public Cursor queryCursor(QueryBuilder query) {
        Cursor cursor = query.query(this.resolver, EMPTY_PROJECTION, this.uri);
        if (cursor == null) {
            return null;
        }
        return new DownloadCursor(cursor, this.uri);
    }

    public ServiceTypes getServiceClass() {
        return null;
    }

    /**
     * Returns the live list, so changes made by callers bypass the synchronization of addListener.
     */
    public List<DownloadListener> getListeners() {
        return this.listeners;
    }

    /**
     * Negative ids are rejected; enqueue passes the id parsed from the inserted row's URI. The
     * receiver is registered first, as in addListener, and an observer already in the id's list is
     * not added again.
     */
    public synchronized void addObserverForId(long id, DownloadListener observer) {
        if (id < 0L) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        registerReceiver();
        if (!this.observers.containsKey(id)) {
            this.observers.put(id, new ArrayList<DownloadListener>());
        }
        if (!this.observers.get(id).contains(observer)) {
            this.observers.get(id).add(observer);
        }
    }

    /**
     * Same as updateFlags with the flag false, so the same empty-id check and the
     * single-versus-many update path apply.
     */
    public int hideRows(long... ids) {
        return updateFlags(false, ids);
    }

    // True when some row has a status that is neither an error nor already handled.
    public boolean hasPendingDownloads() {
        // Uses a decoded selection with an empty argument array and, like hasActiveDownloads,
        // reads stored statuses; the scan ends at the first match, and a null cursor yields false.
        Cursor cursor = this.resolver.query(this.uri, (String[]) null, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[0], StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (cursor == null) {
            return false;
        }
        boolean hasPending = false;
        while (cursor.moveToNext()) {
            int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
            if (!Downloads.isStatusError(status) && !Downloads.isStatusCompleted(status)) {
                hasPending = true;
                break;
            }
        }
        cursor.close();
        return hasPending;
    }

    /**
     * Returns the new row id, or -1 when the insert yields no URI or any step throws. The id is
     * the numeric last path segment of the returned URI, e.g. a URI ending in /57 gives 57, and it
     * then keys the request's listener in the observer map.
     */
    public long enqueue(DownloadRequest request) {
        try {
            // Set before the insert, so it changes even when enqueueing fails.
            this.retryAllowed = request.isEnabled();
            ContentValues values = request.toContentValues(this.packageName);
            Uri downloadUri = this.resolver.insert(Downloads.getContentUri(this.context), values);
            if (downloadUri == null) {
                return -1L;
            }
            long id = Long.parseLong(downloadUri.getLastPathSegment());
            if (DownloadRequest.getDataCursor(request) != null) {
                addObserverForId(id, DownloadRequest.getDataCursor(request));
            }
            return id;
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Wraps a provider cursor so that two decoded columns read through getInt or getLong come back
     * translated, and one read through getString comes back as a URI string; all other columns
     * pass through unchanged.
     */
    public static class DownloadCursor extends CursorWrapper {
        public Uri baseUri;

        public DownloadCursor(Cursor cursor, Uri baseUri) {
            super(cursor);
            this.baseUri = baseUri;
        }

        // HTTP error codes pass through; other failure statuses map to error codes.
        public final long mapHttpError(int httpStatus) {
            // Codes in 400..487 and 500..599 are returned as they are, e.g. 404 gives 404. The
            // switch handles the rest: 199 gives 1007, 488 gives 1009, 489 gives 1008, 492 gives
            // 1001, 497 gives 1005, 498 gives 1010, 499 gives 1012, and an unlisted code such as
            // 300 gives 1000.
            if ((400 <= httpStatus && httpStatus < 488) || (500 <= httpStatus && httpStatus < 600)) {
                return httpStatus;
            }
            switch (httpStatus) {
                case 199:
                    return 1007;
                case 404:
                case 503:
                    return 1011;
                case 488:
                    return 1009;
                case 489:
                    return 1008;
                default:
                    switch (httpStatus) {
                        case 492:
                            return 1001;
                        case 493:
                        case 494:
                        case 495:
                        case 500:
                            return 1011;
                        case 497:
                            return 1005;
                        case 498:
                            return 1010;
                        case 499:
                            return 1012;
                        default:
                            return 1000;
                    }
            }
        }

        @Override
        public int getInt(int columnIndex) {
            // Routed through getLong so the same column translation applies to int reads; every
            // translated value fits in an int.
            return (int) getLong(columnIndex);
        }

        @Override
        public long getLong(int columnIndex) {
            // Matching uses the requested column's name. One decoded name returns mapReason of a
            // raw int from a decoded column, and another returns translateStatus of a raw int.
            // super.getInt reads the wrapped cursor directly, so the raw value is not translated
            // twice and the override does not call itself.
            if (getColumnName(columnIndex).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return mapReason(super.getInt(getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            } else if (getColumnName(columnIndex).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return translateStatus(super.getInt(getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            } else {
                return super.getLong(columnIndex);
            }
        }

        @Override
        public String getString(int columnIndex) {
            // One decoded column name is answered by getLocalUriString instead of the stored text;
            // other columns are read as stored.
            if (getColumnName(columnIndex).equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return getLocalUriString();
            } else {
                return super.getString(columnIndex);
            }
        }

        /**
         * Reads the status through this cursor's getLong, so it sees the translated value when the
         * decoded column name matches. For statuses 4, 5 and 6, the decoded path column becomes a
         * file URI string, or null when that column is null. Any other status gives the base URI
         * with the row id appended, e.g. id 12 gives the base URI plus /12.
         */
        public final String getLocalUriString() {
            String filename;
            String uri;

            long status = this.getLong(this.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
            switch ((int) status) {
                case 4:
                case 5:
                case 6:
                    filename = this.getString(this.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    break;
                default:
                    long id = this.getLong(this.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    uri = ContentUris.withAppendedId(this.baseUri, id).toString();
                    return uri;
            }
            if (filename == null) {
                return null;
            }
            uri = Uri.fromFile(new File(filename)).toString();
            return uri;
        }

        /**
         * Maps stored status codes to the bit values tested by QueryBuilder's statusFlags: 190
         * gives 1, 192 gives 2, 193 gives 4, 200 gives 8, 194 gives 32, and 195, 196 and 499 give
         * 64. 198 gives 1006, and every other code falls through to 16.
         */
        public final int translateStatus(int status) {
            int result;
            switch (status) {
                case 190:
                    result = 1;
                    break;
                case 195:
                case 196:
                    result = 64;
                    break;
                case 198:
                    result = 1006;
                    break;
                case 200:
                    result = 8;
                    break;
                case 499:
                    result = 64;
                    break;
                default:
                    switch (status) {
                        case 192:
                            result = 2;
                            break;
                        case 193:
                            result = 4;
                            break;
                        case 194:
                            result = 32;
                            break;
                        default:
                            // The assert runs only when assertions are enabled; either way,
                            // unlisted codes yield 16.
                            assert Downloads.isStatusError(status);
                            result = 16;
                            break;
                    }
                    break;
            }
            return result;
        }

        /**
         * mapReason calls this only for codes whose translated status is 4, which is 193 alone, so
         * there it yields 4.
         */
        public final long mapUnknownReason(int status) {
            if (status != 198) {
                return 4;
            }
            return 1006;
        }

        /**
         * Chooses the reason from the translated status. 16 goes through mapHttpError, so 404
         * stays 404; 32 gives 1, 64 gives 2, 1006 stays 1006, and 4 goes to mapUnknownReason.
         * Remaining states, such as 8 for code 200, give 0.
         */
        public final long mapReason(int status) {
            int state = translateStatus(status);
            switch (state) {
                case 4:
                    return mapUnknownReason(status);
                case 16:
                    return mapHttpError(status);
                case 32:
                    return 1L;
                case 64:
                    return 2L;
                case 1006:
                    return 1006;
                default:
                    return 0L;
            }
        }
    }

    /**
     * Collects filters that query turns into a single selection string; the fields are public, and
     * setIds is the only fluent setter here.
     */
    public static class QueryBuilder {
        public long[] ids = null;
        /**
         * A bit set over the values translateStatus produces; null means no status filter.
         */
        public Integer statusFlags = null;
        public String orderBy = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * In query, only 1 picks the first decoded sort keyword; any other value, including this
         * default, picks the second.
         */
        public int direction = 2;
        public boolean includeHidden = false;

        /**
         * The number is concatenated into the SQL text rather than bound, so status terms add no
         * selection arguments.
         */
        public final String buildStatusClause(String column, int value) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + column + StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        public QueryBuilder setIds(long... ids) {
            this.ids = ids;
            return this;
        }

        public Cursor query(ContentResolver resolver, String[] projection, Uri baseUri) {
            List<String> selectionParts = new ArrayList<>();
            String[] selectionArgs = null;
            // The id clause is the only part with placeholders, so its arguments make up the whole
            // selectionArgs array.
            if (ids != null) {
                selectionParts.add(DownloadQueue.buildIdWhereClause(ids));
                selectionArgs = toStringArray(ids);
            }
            // Each set bit adds clauses for the stored codes that translateStatus maps to that
            // bit, e.g. bit 64 adds terms for 195 and 196; bit 16 adds one grouped term built from
            // the 400 and 600 bounds. These terms are joined with a decoded separator into one
            // selection part.
            if (statusFlags != null) {
                List<String> parts = new ArrayList<>();
                if ((statusFlags & 1) != 0) {
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 190));
                }
                if ((statusFlags & 2) != 0) {
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 192));
                }
                if ((statusFlags & 4) != 0) {
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 193));
                }
                if ((statusFlags & 64) != 0) {
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 195));
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 196));
                }
                if ((statusFlags & 32) != 0) {
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 194));
                }
                if ((statusFlags & 8) != 0) {
                    parts.add(buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 200));
                }
                if ((statusFlags & 16) != 0) {
                    parts.add(StringDecoder.decode(new byte[]{}, new byte[]{}) + buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 400) + StringDecoder.decode(new byte[]{}, new byte[]{}) + buildStatusClause(StringDecoder.decode(new byte[]{}, new byte[]{}), 600) + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                selectionParts.add(joinWithSeparator(StringDecoder.decode(new byte[]{}, new byte[]{}), parts));
            }
            // includeHidden adds a decoded condition, and a further decoded condition is appended
            // in every case before all parts are joined.
            if (includeHidden) {
                selectionParts.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            selectionParts.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String selection = joinWithSeparator(StringDecoder.decode(new byte[]{}, new byte[]{}), selectionParts);
            String directionText = direction == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            return resolver.query(baseUri, projection, selection, selectionArgs, orderBy + " " + directionText);
        }

        /**
         * Puts the separator only between items, e.g. items a, b, c with separator X give aXbXc;
         * no items give an empty string.
         */
        public final String joinWithSeparator(String separator, Iterable<String> strings) {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            for (String str : strings) {
                if (!first) {
                    result.append(separator);
                }
                result.append(str);
                first = false;
            }
            return result.toString();
        }
    }

    /**
     * The setters return this for chaining. enqueue reads the request through toContentValues,
     * which can also change localPath.
     */
    public static class DownloadRequest {
        public CharSequence title;
        public Uri destinationUri;
        public String mimeType;
        public int flags;
        public DownloadListener dataCursor;
        public CharSequence description;
        public String localPath;
        public String destinationDir;
        public boolean roamingAllowed;
        public List<Pair<String, String>> headers;
        public boolean meteredAllowed;
        public int destinationType;
        public boolean allowedOverMobile;
        public long totalBytes;
        public boolean hidden;
        public int errorFlags;
        public String referer;
        public String userAgent;
        public String cookie;
        public String extraData;
        public int notificationVisibility;
        public boolean enabled;
        public Uri sourceUri;

        /**
         * Defaults are assigned first. The URI must then be non-null with a scheme equal to one of
         * two decoded values; a URI with no scheme or another scheme throws
         * IllegalArgumentException naming the URI.
         */
        public DownloadRequest(Uri uri) {
            roamingAllowed = false;
            headers = new ArrayList<>();
            meteredAllowed = true;
            destinationType = 2;
            allowedOverMobile = true;
            totalBytes = -1;
            hidden = false;
            errorFlags = 0;
            referer = "";
            userAgent = "";
            cookie = "";
            extraData = "";
            notificationVisibility = 1;
            enabled = true;
            Objects.requireNonNull(uri);
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || scheme.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                sourceUri = uri;
                return;
            }
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + uri);
        }

        /**
         * Static accessor used by enqueue; a non-null listener becomes an observer of the new
         * row's id.
         */
        public static DownloadListener getDataCursor(DownloadRequest request) {
            return request.dataCursor;
        }

        public DownloadRequest setNotificationVisibility(int visibility) {
            this.notificationVisibility = visibility;
            return this;
        }

        public DownloadRequest setAllowedOverMobile(boolean allowedOverMobile) {
            this.allowedOverMobile = allowedOverMobile;
            return this;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * Skips null values and stores the rest as strings. Empty strings are still stored, so
         * userAgent and cookie, which default to empty, are written unless set to null.
         */
        public final void putIfPresent(ContentValues values, String key, Object value) {
            if (value != null) {
                values.put(key, value.toString());
            }
        }

        public DownloadRequest setDestinationDirectory(String destinationDir) {
            this.destinationDir = destinationDir;
            return this;
        }

        /**
         * Besides building the insert values, this can create a directory on disk and change
         * localPath as a side effect.
         */
        public ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            assert (this.sourceUri != null);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.sourceUri.toString());
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.TRUE);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageName);
            if (this.roamingAllowed) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
            } else {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            }
            if (this.destinationUri != null) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.destinationUri.toString());
            }
            // The path rewrite runs only when one of the two helper checks returns true, for the
            // destination directory or for the source URI text.
            boolean canUseExternalStorage = LyricsUtils.empty.isTitleMatch(this.destinationDir, "") || UrlUtils.hasSuffix(this.sourceUri.toString());
            if (canUseExternalStorage) {
                if (!TextUtils.isEmpty(this.localPath)) {
                    // Moves the file into a sub-folder named after the file's base name.
                    int lastIndexOfSlash = this.localPath.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The separator must be neither first nor last, leaving a directory part
                    // before it and a name after it; fileName keeps the separator at its start.
                    if (lastIndexOfSlash > 0 && lastIndexOfSlash < this.localPath.length() - 1) {
                        String baseDir = this.localPath.substring(0, lastIndexOfSlash);
                        String fileName = this.localPath.substring(lastIndexOfSlash);
                        int lastIndexOfDot = fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The decoded marker must occur after the first character. split treats
                        // its decoded argument as a regular expression, and only the first piece
                        // is appended to baseDir.
                        if (lastIndexOfDot > 0 && lastIndexOfDot < fileName.length()) {
                            baseDir += fileName.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
                            File f = new File(baseDir);
                            // If that directory already exists, the current time in milliseconds
                            // is appended to get a different name; mkdir creates only this last
                            // level.
                            if (f.exists()) {
                                baseDir += System.currentTimeMillis();
                                f = new File(baseDir);
                            }
                            f.mkdir();
                            // The file keeps its name but now sits inside the new directory.
                            this.localPath = baseDir + fileName;
                        }
                    }
                }
            }
            putIfPresent(values, StringDecoder.decode(new byte[]{}, new byte[]{}), this.localPath);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.mimeType);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hidden ? 0 : 2);
            // Headers go in as separate indexed entries only when at least one was added.
            if (!headers.isEmpty()) {
                appendHeaders(values);
            }
            putIfPresent(values, StringDecoder.decode(new byte[]{}, new byte[]{}), title);
            putIfPresent(values, StringDecoder.decode(new byte[]{}, new byte[]{}), description);
            putIfPresent(values, StringDecoder.decode(new byte[]{}, new byte[]{}), destinationDir);
            putIfPresent(values, StringDecoder.decode(new byte[]{}, new byte[]{}), userAgent);
            putIfPresent(values, StringDecoder.decode(new byte[]{}, new byte[]{}), cookie);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), notificationVisibility);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), destinationType);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.meteredAllowed);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.allowedOverMobile);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.totalBytes);
            // Every new row starts with code 190, which translateStatus reports as 1 and
            // QueryBuilder's bit 1 selects.
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 190);
            // Only positive flags are written; zero or a negative value leaves the key out.
            if (flags > 0) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flags);
            }
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorFlags);
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.FALSE);
            // extraData is written only when non-empty, unlike userAgent and cookie, which
            // putIfPresent writes even when empty.
            if (!TextUtils.isEmpty(extraData)) {
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraData);
            }
            return values;
        }

        /**
         * Each header becomes one entry whose key is a decoded prefix plus its position, e.g. the
         * third header uses the prefix followed by 2. Its value is name, decoded joiner, value; a
         * null name or value is concatenated as the text null.
         */
        public final void appendHeaders(ContentValues values) {
            int idx = 0;
            for (Pair<String, String> header : headers) {
                String headerString = header.first + StringDecoder.decode(new byte[]{}, new byte[]{}) + header.second;
                values.put(StringDecoder.decode(new byte[]{}, new byte[]{}) + idx, headerString);
                idx++;
            }
        }

        /**
         * Ensures path is an existing directory, creating missing parents with mkdirs. It throws
         * IllegalStateException when creation fails or the path is a file, then passes on to
         * setDestinationFile.
         */
        public DownloadRequest setDestinationDir(String path, String subPath) {
            File file = new File(path);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getAbsolutePath());
                }
            } else if (!file.isDirectory()) {
                throw new IllegalStateException(file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            setDestinationFile(file, subPath);
            return this;
        }

        /**
         * A null path clears destinationUri but leaves any earlier localPath in place. Otherwise
         * destinationUri is base's file URI with path appended, and localPath joins base's
         * absolute path and path with a decoded separator.
         */
        public final void setDestinationFile(File base, String path) {
            if (path == null) {
                this.destinationUri = null;
            } else {
                this.destinationUri = Uri.withAppendedPath(Uri.fromFile(base), path);
                this.localPath = base.getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + path;
            }
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setDestinationType(int type) {
            this.destinationType = type;
            return this;
        }
    }
}
