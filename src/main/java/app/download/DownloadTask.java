/*
 * Runs one part of an HTTP download on a background thread and writes the received bytes into a
 * local file at a byte offset, then reports the outcome on the shared record. executeTask is the
 * entry point. It builds a RequestState and picks the start URL. It then either calls downloadPart
 * once, or, when LyricsUtils.empty.isTitleMatch accepts the request, downloads a series of line
 * URLs, each into its own part file. downloadPart loops over connection attempts and hands 200 and
 * 206 responses to writeResponse, which streams chunks through copyStream and writeChunk. Every
 * failure surfaces as a DownloadException code, which executeTask maps into retry codes before
 * reportResult.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import app.lyric.LyricLine;
import app.lyric.UrlUtils;
import lyrics.LyricEntry;
import lyrics.LyricsUtils;
import strings.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * One thread per part: the record passed as result holds this part's index, byte offsets and
 * progress, and the task updates it in place.
 */
public class DownloadTask extends Thread {
    public final Context context;
    public final DownloadRequest request;
    public final JobStore networkMonitor;
    public final CacheManager cacheManager;

    /**
     * Created by copyStream when the mime type has the suffix UrlUtils checks for, and used by
     * writeChunk to decrypt each chunk before it is written.
     */
    public ContentCipher cipher;
    /**
     * Volatile so a write from another thread is seen by the download loop. When true,
     * checkControl calls verifyTaskActive, which clears it.
     */
    public volatile boolean pendingCheck;
    /**
     * startTime is this part's first byte offset, modifiedTime its range end, size the bytes
     * already written, and id its index among the parts.
     */
    public RecordJson.Record result;
    /**
     * Last HTTP status received; reportResult copies it into the record's flags.
     */
    public int responseCode;

    public DownloadTask(Context context, JobStore jobStore, DownloadRequest request, CacheManager cacheManager, RecordJson.Record result) {
        this.context = context;
        this.networkMonitor = jobStore;
        this.request = request;
        this.cacheManager = cacheManager;
        this.result = result;
    }

    /**
     * A missing header gives null, and Long.parseLong(null) throws NumberFormatException, so
     * absent and malformed values both yield defaultValue.
     */
    public static long getHeaderLong(URLConnection connection, String key, long defaultValue) {
        try {
            return Long.parseLong(connection.getHeaderField(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * executeTask uses these four codes to bump the retry status and possibly turn the failure
     * into a retry code.
     */
    public static boolean isRetryableCode(int code) {
        return code == 495 || code == 503 || code == 499 || code == 500;
    }

    /**
     * Lowercases, trims and drops any parameters after the first ';' (char 59). For example, "
     * Text/HTML; charset=utf-8" becomes "text/html". Null stays null.
     */
    public static String normalizeMimeType(String value) {
        if (value == null) return null;
        String lower = value.trim().toLowerCase(Locale.ROOT);
        int semi = lower.indexOf(59);
        return semi == -1 ? lower : lower.substring(0, semi);
    }

    /**
     * Only applies when isTitleMatch accepts the request. It saves a new total size only when the
     * header gives a value that differs from the stored one. For example, stored 0 and header
     * 1048576 sets totalSize to 1048576 and calls saveProgress; a result of -1 or an equal value
     * writes nothing.
     */
    public final void updateContentLength(HttpURLConnection httpURLConnection) {
        LyricsUtils.LyricsJson lyricsJson = LyricsUtils.empty;
        DownloadRequest downloadRequest = this.request;
        if (!lyricsJson.isTitleMatch(downloadRequest.url, downloadRequest.destPath)) {
            return;
        }
        // The length header is only read when the first header is absent.
        long totalSize = httpURLConnection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})) == null
                ? getHeaderLong(httpURLConnection, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L) : -1L;
        DownloadRequest downloadRequest2 = this.request;
        long currentSize = downloadRequest2.totalSize;
        if (currentSize == totalSize || totalSize == -1) {
            return;
        }
        downloadRequest2.totalSize = totalSize;
        downloadRequest2.saveProgress();
    }

    /**
     * Clears the flag before reading the state, so a flag set again after this point triggers
     * another check. Any state other than READY aborts with code 195 and the state's name as
     * message.
     */
    public final void verifyTaskActive() throws DownloadException {
        this.pendingCheck = false;
        DownloadRequest.State currentState = this.request.getState();
        if (currentState != DownloadRequest.State.READY) {
            throw new DownloadException(195, currentState.name());
        }
    }

    public final void prepareRanges() throws JSONException {
        this.request.initSegments();
    }

    /**
     * Takes destPath up to the last occurrence of a separator string and appends a fixed suffix
     * plus the index, so index 3 gives a path ending in "3". If the separator is missing, is the
     * first character or is the last character, the result is "".
     */
    public final String buildPartPath(int index) {
        int lastIndex = this.request.destPath.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (lastIndex <= 0 || lastIndex >= this.request.destPath.length() - 1) {
            return "";
        }
        return this.request.destPath.substring(0, lastIndex) + StringDecoder.decode(new byte[]{}, new byte[]{}) + index;
    }

    @Override
    public void run() {
        // Background priority keeps long transfers from competing with foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        executeTask();
    }

    /**
     * Falls back to a fixed value when the request supplies no user agent.
     */
    public final String getUserAgent() {
        String userAgent = this.request.userAgent;
        return userAgent == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : userAgent;
    }

    /**
     * Copies the request's own headers, skipping any pair with an empty name or value. A default
     * user-agent-style header is added only if the request did not set one, and one header is
     * always overwritten with a fixed value. Then either the file is reset or a byte range is
     * built from the record's offsets.
     */
    public final void applyRequestHeaders(RequestState requestState, HttpURLConnection httpURLConnection) {
        for (Pair<String, String> header : this.request.getHeaders()) {
            if (!TextUtils.isEmpty(header.second) && !TextUtils.isEmpty(header.first)) {
                httpURLConnection.addRequestProperty(header.first, header.second);
            }
        }
        if (httpURLConnection.getRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) == null) {
            httpURLConnection.addRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), getUserAgent());
        }
        httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A non-resumable request restarts from byte 0. The old part file or destination file is
        // deleted first, so no stale bytes remain past the new end.
        if (!this.request.resumable) {
            requestState.bytesDone = 0L;
            if (LyricsUtils.empty.isTitleMatch(this.request.url, this.request.destPath) && !TextUtils.isEmpty(this.request.lyricKey)) {
                String partPath = requestState.filePath;
                if (!TextUtils.isEmpty(partPath)) {
                    File file = new File(partPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else if (!TextUtils.isEmpty(this.request.destPath)) {
                File file2 = new File(this.request.destPath);
                if (file2.exists()) {
                    file2.delete();
                }
            }
        } else {
            // The range start is the part's start offset plus the bytes already written. For
            // example, startTime 1000 and bytesDone 200 give a start of 1200.
            String rangeValue = StringDecoder.decode(new byte[]{}, new byte[]{}) + (requestState.bytesDone + this.result.startTime) + StringDecoder.decode(new byte[]{}, new byte[]{});
            // When the request has no record list, the configured thread count stands in for the
            // number of parts when deciding which part is last.
            int parallelism = Config.getThreadCount(this.context);
            List<RecordJson.Record> list = this.request.records;
            int size = list == null ? parallelism : list.size();
            RecordJson.Record record = this.result;
            // Every part except the last one gets an explicit end.
            if (record.id < size - 1) {
                rangeValue = rangeValue + record.modifiedTime;
            }
            httpURLConnection.addRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), rangeValue);
        }
        // Any bytes already on disk mark this run as a resumed one.
        if (requestState.bytesDone > 0) {
            requestState.isResumed = true;
        }
        // An extra range-type header from the state is sent in addition to the one built above.
        String rangeHeader = requestState.rangeHeader;
        if (rangeHeader != null) {
            httpURLConnection.addRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), rangeHeader);
        }
    }

    /**
     * Called after every chunk. Under the request's lock it aborts with 193 when state is 1, and
     * with 490 when a stop code of 490 is set or the request is paused. The pending active-state
     * check runs outside the lock.
     */
    public final void checkControl(RequestState requestState) throws DownloadException {
        synchronized (this.request) {
            if (this.request.state == 1) {
                throw new DownloadException(193, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (this.request.stopCode == 490 || this.request.paused) {
                throw new DownloadException(490, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        if (this.pendingCheck) {
            verifyTaskActive();
        }
    }

    /**
     * A failure to open the response stream counts as 495, a retryable code. Problems opening,
     * seeking or writing the file become 492. Both streams are closed quietly whatever happens.
     */
    public final void writeResponse(RequestState requestState, HttpURLConnection httpURLConnection) throws DownloadException {
        InputStream inputStream;
        try {
            inputStream = httpURLConnection.getInputStream();
        } catch (IOException e3) {
            throw new DownloadException(495, e3);
        }
        RandomAccessFile randomAccessFile = null;
        try {
            try {
                randomAccessFile = new RandomAccessFile(new File(requestState.filePath), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Seeking to startTime plus bytesDone lets parallel parts and resumed runs each
                // write their own region of one file.
                randomAccessFile.seek(this.result.startTime + requestState.bytesDone);
                copyStream(randomAccessFile, requestState, inputStream);
            } finally {
                ActionRegistry.closeQuietly(inputStream);
                ActionRegistry.closeQuietly(randomAccessFile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new DownloadException(492, e);
        } catch (IOException e2) {
            e2.printStackTrace();
            throw new DownloadException(492, e2);
        }
    }

    /**
     * On a read error the bytes written so far are first saved through the content resolver, so a
     * later resume starts from there. verifyTaskActive may then throw 195 instead. Otherwise
     * encrypted content fails with 489 and plain content with 495.
     */
    public final int readChunk(RequestState requestState, byte[] buffer, InputStream inputStream) throws DownloadException {
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(requestState.bytesDone));
            this.context.getContentResolver().update(this.request.getContentUri(), contentValues, null, null);
            verifyTaskActive();
            if (isSuffixed(requestState)) {
                throw new DownloadException(489, StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
            throw new DownloadException(495, StringDecoder.decode(new byte[]{}, new byte[]{}) + e, e);
        }
    }

    /**
     * Fills the record with the final code, retry status, retry-after seconds and last HTTP
     * status, then hands it to the request with the message.
     */
    public final void reportResult(RequestState requestState, int resultCode, String message, int status) {
        RecordJson.Record record = this.result;
        record.attempts = resultCode;
        record.status = status;
        record.expiresAt = requestState.retryAfter;
        record.flags = this.responseCode;
        this.request.complete(record, message);
    }

    /**
     * Saves the record once the stream ends, so the final size is stored even if the last chunks
     * were too small or too quick to trigger reportProgress.
     */
    public final void onDownloadComplete(RequestState requestState) {
        this.request.updateRecord(this.result);
    }

    /**
     * Asks the cache manager for room before writing. After decryption, length becomes the
     * decrypted size, which may differ from the bytes read. A second failure is reported as 490 if
     * the request was stopped with that code meanwhile, and otherwise as 492.
     */
    public final void writeChunk(RandomAccessFile randomAccessFile, RequestState requestState, byte[] buffer, int length) throws DownloadException {
        this.cacheManager.ensureSpaceIfLarge(this.request.downloadId, requestState.filePath, length);
        byte[] data = buffer;
        boolean retried = false;
        while (true) {
            try {
                // A retried write keeps the bytes decrypted the first time.
                if (data == buffer && UrlUtils.hasSuffix(this.request.url)) {
                    data = this.cipher.decrypt(data, length);
                    if (data == null) {
                        throw new DownloadException(492, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    length = data.length;
                }
                randomAccessFile.length();
                randomAccessFile.write(data, 0, length);
                return;
            } catch (Exception e) {
                // The first failure frees space and tries once more.
                if (!retried) {
                    this.cacheManager.ensureSpaceForPath(this.request.downloadId, requestState.filePath, length);
                    retried = true;
                } else if (this.request.stopCode != 490) {
                    throw new DownloadException(492, StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                } else {
                    throw new DownloadException(490, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }

    /**
     * The cipher is needed before the first chunk, so an unsupported encrypted type fails at once
     * with 406. Data is read in 16 KiB buffers.
     */
    public final void copyStream(RandomAccessFile randomAccessFile, RequestState requestState, InputStream inputStream) throws DownloadException {
        if (UrlUtils.hasSuffix(requestState.mimeType)) {
            ContentCipher created = ContentCipher.create(this.context, requestState.mimeType);
            this.cipher = created;
            if (created == null) {
                throw new DownloadException(406, StringDecoder.decode(new byte[]{}, new byte[]{}) + requestState.mimeType + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        byte[] buffer = new byte[16384];
        while (true) {
            int count = readChunk(requestState, buffer, inputStream);
            // End of stream: the record is saved and the file is closed here. writeResponse closes
            // it again quietly afterwards.
            if (count == -1) {
                onDownloadComplete(requestState);
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Marks that this run received data. executeTask uses this to reset the retry status
            // to 1 instead of incrementing it.
            requestState.hasData = true;
            writeChunk(randomAccessFile, requestState, buffer, count);
            // bytesDone and the record's size advance together, so a restart through RequestState
            // or downloadPart resumes at the same byte.
            long bytesDone = requestState.bytesDone + count;
            requestState.bytesDone = bytesDone;
            this.result.size = bytesDone;
            reportProgress(requestState);
            checkControl(requestState);
        }
    }

    /**
     * Starts from the record's saved size with a fresh attempt counter. Each pass opens one
     * connection: redirects, 403 refreshes and other continued statuses all use up attempts.
     * Passes with attempt 0 to 6 connect, so the eighth pass fails with 497.
     */
    public void downloadPart(RequestState requestState) throws DownloadException {
        requestState.reset();
        requestState.bytesDone = this.result.size;
        while (true) {
            int attempt = requestState.attempts;
            requestState.attempts = attempt + 1;
            if (attempt >= 7) {
                throw new DownloadException(497, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            HttpURLConnection httpURLConnection = null;
            try {
                try {
                    verifyTaskActive();
                    httpURLConnection = (HttpURLConnection) requestState.url.openConnection();
                    // Redirects are followed by the loop below, so each hop counts as an attempt
                    // and 301 can update the stored request URL.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setConnectTimeout(Config.getTimeoutMillis(this.context));
                    httpURLConnection.setReadTimeout(Config.getIntervalMillis(this.context));
                    applyRequestHeaders(requestState, httpURLConnection);
                    // 200 and 206 write the body. 301, 302, 303 and 307 move to a new URL. 403
                    // refreshes the URL when either of two request headers is set. 416, or a 403
                    // without those headers, fails with 489. 500 and 503 throw their own codes.
                    int statusCode = httpURLConnection.getResponseCode();
                    this.responseCode = statusCode;
                    if (statusCode != 200) {
                        if (statusCode != 206) {
                            if (statusCode != 301 && statusCode != 302 && statusCode != 303 && statusCode != 307) {
                                if (statusCode != 403) {
                                    if (statusCode != 416) {
                                        if (statusCode == 500) {
                                            throw new DownloadException(500, httpURLConnection.getResponseMessage());
                                        }
                                        if (statusCode == 503) {
                                            readRetryAfter(requestState, httpURLConnection);
                                            throw new DownloadException(503, httpURLConnection.getResponseMessage());
                                        }
                                        // Any other status goes to forResponse. The loop retries
                                        // only if that call returns.
                                        DownloadException.forResponse(statusCode, httpURLConnection.getResponseMessage());
                                        continue;
                                    }
                                } else if (!TextUtils.isEmpty(httpURLConnection.getRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) || !TextUtils.isEmpty(httpURLConnection.getRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                                    this.request.refreshUrl();
                                    continue;
                                }
                                throw new DownloadException(489, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            String headerField = httpURLConnection.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // The redirect target is resolved against the current URL, so relative
                            // locations work, and spaces are then replaced before the next pass.
                            requestState.url = new URL(requestState.url, headerField);
                            URL url = new URL(requestState.url.toString().replace(" ", StringDecoder.decode(new byte[]{}, new byte[]{})));
                            requestState.url = url;
                            if (statusCode == 301) {
                                requestState.requestUrl = url.toString();
                            }
                        } else {
                            updateContentLength(httpURLConnection);
                            writeResponse(requestState, httpURLConnection);
                            return;
                        }
                    } else {
                        // A 200 whose normalized content type equals one fixed type is rejected
                        // with 499, which executeTask treats as retryable but never as an
                        // immediate retry.
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(normalizeMimeType(httpURLConnection.getContentType()))) {
                            throw new DownloadException(499, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        updateContentLength(httpURLConnection);
                        writeResponse(requestState, httpURLConnection);
                        return;
                    }
                } catch (IOException e) {
                    throw new DownloadException(495, e);
                }
            } finally {
                // The connection is released on every exit, including continue and thrown
                // exceptions.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
    }

    /**
     * resultCode starts at 491, so an exit that sets no other code reports a generic failure. The
     * finally block always reports exactly one result.
     */
    public final void executeTask() {
        RequestState state = new RequestState(this.request, this.result);
        int status = this.result.status;
        int resultCode = 491;
        String message = null;
        try {
            NetworkInfo networkInfo = this.networkMonitor.getNetworkInfo(this.request.uid);
            // The network type at start is kept so a retryable failure can tell whether the
            // network changed.
            if (networkInfo != null) {
                state.networkType = networkInfo.getType();
            }
            boolean isEmpty = TextUtils.isEmpty(this.request.mirrorUrl);
            try {
                // A non-empty mirror URL takes precedence over the base URL.
                state.url = isEmpty ? new URL(this.request.baseUrl) : new URL(this.request.mirrorUrl);
            } catch (MalformedURLException e) {
                throw new DownloadException(400, e);
            }
            DownloadRequest downloadRequest = this.request;
            if (LyricsUtils.empty.isTitleMatch(downloadRequest.url, downloadRequest.destPath)) {
                List<LyricLine> list = downloadRequest.lines;
                // With no lines yet, the first URL is downloaded, segments are set up, and then
                // every line is fetched from index 0 into its own part file. result.size is zeroed
                // after each part because downloadPart resumes from it.
                if (list == null || list.size() == 0) {
                    downloadPart(state);
                    prepareRanges();
                    this.result.size = 0L;
                    for (int index = 0; index < this.request.lines.size(); index++) {
                        state.url = new URL(this.request.lines.get(index).getText());
                        state.filePath = buildPartPath(index);
                        state.lastReportedBytes = 0L;
                        downloadPart(state);
                        onChunkDone(index);
                        this.result.size = 0L;
                    }
                } else {
                    LyricsUtils.LyricsJson lyricsJson = LyricsUtils.empty;
                    // With lines present, downloading resumes from the index that getIdFor derives
                    // from lyricKey, but only when parseEntry recognizes that key.
                    LyricEntry findEntry = lyricsJson.parseEntry(downloadRequest.lyricKey);
                    int idFor = lyricsJson.getIdFor(downloadRequest.lyricKey);
                    if (findEntry != null) {
                        while (idFor < this.request.lines.size()) {
                            state.url = new URL(this.request.lines.get(idFor).getText());
                            state.filePath = buildPartPath(idFor);
                            state.lastReportedBytes = 0L;
                            downloadPart(state);
                            onChunkDone(idFor);
                            this.result.size = 0L;
                            idFor++;
                        }
                    }
                }
                // The part downloads can all succeed and still end with 492 if checkFilter rejects
                // the destination and lines.
                resultCode = !LyricsUtils.empty.checkFilter(downloadRequest.destPath, downloadRequest.lines) ? 492 : 200;
            } else {
                downloadPart(state);
                resultCode = 200;
            }
        } catch (DownloadException e2) {
            message = e2.getMessage();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            long sequence = this.request.sequence;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            resultCode = e2.getCode();
            if (isRetryableCode(resultCode)) {
                // Receiving any data resets status to 1; otherwise it grows by one per retryable
                // failure. For example, status 2, no data and 503 under the retry limit on the
                // same connected network gives status 3 and code 194. A different or disconnected
                // network gives 195.
                status = state.hasData ? 1 : status + 1;
                this.result.status = status;
                if (this.request.retryCount < Config.getRetryLimit(this.context) && resultCode != 499) {
                    NetworkInfo networkInfo2 = this.networkMonitor.getNetworkInfo(this.request.uid);
                    // Same connected network: retry at once, otherwise wait for the network.
                    if (networkInfo2 != null && networkInfo2.getType() == state.networkType && networkInfo2.isConnected()) {
                        resultCode = 194;
                    } else {
                        resultCode = 195;
                    }
                }
            }
        } catch (Throwable th) {
            // Only the first seven stack frames are joined into the message, with no separator
            // between them.
            StackTraceElement[] stackTrace = th.getStackTrace();
            if (stackTrace != null) {
                // Only the top seven frames are kept as the message.
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (StackTraceElement stackTraceElement : stackTrace) {
                    if (count >= 7) {
                        break;
                    }
                    sb.append(stackTraceElement.toString());
                    count++;
                }
                message = sb.toString();
            } else {
                message = th.getMessage();
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            long sequence = this.request.sequence;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            resultCode = 491;
        } finally {
            if (resultCode == 200) {
                // Only a fully successful run counts one operation in TrafficStats.
                TrafficStats.incrementOperationCount(1);
            }
            reportResult(state, resultCode, message, status);
        }
    }

    /**
     * Both thresholds must pass. For example, 5000 new bytes after 1200 ms triggers a save, but
     * 5000 bytes after 800 ms does not.
     */
    public final void reportProgress(RequestState requestState) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (requestState.bytesDone - requestState.lastReportedBytes > 4096 && elapsedRealtime - requestState.lastReportTime > 1000) {
            this.request.updateRecord(this.result);
            requestState.lastReportedBytes = requestState.bytesDone;
            requestState.lastReportTime = elapsedRealtime;
        }
    }

    public final void onChunkDone(int index) throws JSONException {
        this.request.onSegmentDone(index);
    }

    /**
     * A missing or negative header value becomes 0, meaning no retry delay is known.
     */
    public final void readRetryAfter(RequestState requestState, HttpURLConnection httpURLConnection) {
        int headerFieldInt = httpURLConnection.getHeaderFieldInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        requestState.retryAfter = headerFieldInt;
        if (headerFieldInt < 0) {
            requestState.retryAfter = 0;
        }
    }

    /**
     * Shows whether the state's mime type marks encrypted content; readChunk uses this to pick 489
     * over 495.
     */
    public final boolean isSuffixed(RequestState requestState) {
        return UrlUtils.hasSuffix(requestState.mimeType);
    }

    /**
     * Mutable per-run state. In the multi-part path one instance is reused for every part, with
     * url, filePath and lastReportedBytes replaced each time.
     */
    public static class RequestState {
        public URL url;
        public String mimeType;
        public String requestUrl;
        public String filePath;
        public String rangeHeader;
        public int retryAfter = 0;
        public int attempts;
        public boolean hasData = false;
        public long bytesDone = 0;
        public boolean isResumed = false;
        public long lastReportedBytes = 0;
        public long lastReportTime = 0;
        public int networkType = 1;
        public long retryDeadline = -1;

        public RequestState(DownloadRequest request, RecordJson.Record record) {
            // mimeType is derived from the request's url string through normalizeMimeType, not
            // from a response header.
            this.mimeType = normalizeMimeType(request.url);
            this.requestUrl = request.baseUrl;
            this.filePath = request.destPath;
            this.bytesDone = record.size;
        }

        /**
         * Clears only the attempt counter and deadline. Offsets, URL and flags carry over between
         * parts.
         */
        public void reset() {
            this.retryDeadline = -1L;
            this.attempts = 0;
        }
    }
}
