/*
 * Feeds finished downloads to the Android media scanner and records the outcome against the
 * download row. enqueue stores a PendingScan keyed by file path and either scans at once or opens
 * the connection; when the connection comes up, every stored entry is scanned. Each completion
 * runs on its own thread, removes the entry for that path and updates the download's row, deleting
 * the new media entry if no row matched. Inside this class the pending map is read and changed
 * only while holding the connection's monitor.
 */
package app.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import strings.StringDecoder;

import java.util.HashMap;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    /**
     * These static accessors let the anonymous Runnable in onScanCompleted reach the instance
     * fields through MediaScanner.this.
     */
    public static HashMap getPending(MediaScanner mediaScanner) {
        return mediaScanner.pending;
    }

    public static MediaScannerConnection getConnection(MediaScanner mediaScanner) {
        return mediaScanner.connection;
    }

    public static Context getContext(MediaScanner mediaScanner) {
        return mediaScanner.context;
    }

    public static class PendingScan {
        public final long createdAt;
        public final String mimeType;
        public final String path;
        public final long downloadId;

        /**
         * The path and MIME type are passed unchanged; the result arrives through onScanCompleted,
         * where the path is the lookup key into pending.
         */
        public void scan(MediaScannerConnection mediaScannerConnection) {
            mediaScannerConnection.scanFile(this.path, this.mimeType);
        }

        public PendingScan(long downloadId, String path, String mimeType) {
            this.downloadId = downloadId;
            this.path = path;
            this.mimeType = mimeType;
            // elapsedRealtime counts from boot, so createdAt compares only with other
            // elapsedRealtime readings, not with wall-clock times.
            this.createdAt = SystemClock.elapsedRealtime();
        }
    }

    public MediaScanner(Context context) {
        this.context = context;
        this.connection = new MediaScannerConnection(context, this);
    }

    public final Context context;
    public final MediaScannerConnection connection;
    public HashMap<String, PendingScan> pending = new HashMap<>();

    public void close() {
        this.connection.disconnect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Entries stay in the map after scanning; they are removed only when their completion
        // arrives.
        synchronized (this.connection) {
            for (PendingScan pendingScan : this.pending.values()) {
                pendingScan.scan(this.connection);
            }
        }
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        // The row update and possible delete go through the ContentResolver on a separate thread
        // rather than on the callback's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PendingScan pendingScan;
                synchronized (MediaScanner.getConnection(MediaScanner.this)) {
                    // A completion for a path that was never enqueued, or was already handled,
                    // finds nothing and is only logged.
                    pendingScan = (PendingScan) MediaScanner.getPending(MediaScanner.this).remove(path);
                }
                if (pendingScan == null) {
                    Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + path);
                    return;
                }
                ContentValues contentValues = new ContentValues();
                // The row gets the integer 1 under one decoded column and, when the scanner
                // returned a URI, that URI as a string under another.
                contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Integer) 1);
                if (uri != null) {
                    contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.toString());
                }
                ContentResolver contentResolver = MediaScanner.getContext(MediaScanner.this).getContentResolver();
                // If no download row was updated, the scanned media entry is removed again.
                if (contentResolver.update(ContentUris.withAppendedId(Downloads.getContentUri(MediaScanner.getContext(MediaScanner.this)), pendingScan.downloadId), contentValues, null, null) == 0) {
                    Uri scannedUri = uri;
                    if (scannedUri != null) {
                        contentResolver.delete(scannedUri, null, null);
                    }
                }
            }
        }).start();
    }

    public void enqueue(DownloadRequest downloadRequest) {
        synchronized (this.connection) {
            PendingScan pendingScan = new PendingScan(downloadRequest.id, downloadRequest.path, downloadRequest.mimeType);
            // Keying by path means enqueuing the same path twice keeps only the newer request and
            // its download id.
            this.pending.put(pendingScan.path, pendingScan);
            // If not yet connected, connect() is started, and this entry is scanned later in
            // onMediaScannerConnected together with any others waiting.
            if (this.connection.isConnected()) {
                pendingScan.scan(this.connection);
            } else {
                this.connection.connect();
            }
        }
    }
}
