/*
 * Keeps an in-memory map of download jobs in step with the rows of the downloads content provider
 * and hands the jobs to a dispatcher. A content observer or an explicit request posts message 1 to
 * a background handler thread, which runs updateJobs while holding the job map's lock. Each pass
 * reloads or creates a job per row, drops jobs whose rows are gone, passes the not-yet-pending
 * jobs to the dispatcher and may schedule one retry job. The singleton, worker thread, pool and
 * observer all live for as long as the process does.
 */
package app.download;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.VisibleForTesting;
import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import download.services.DownloadComponents;
import strings.StringDecoder;

public class JobManager {

    public Context context;
    public Service service;
    public final LongSparseArray<DownloadRequest> jobsById = new LongSparseArray<>();
    public ExecutorService executor = null;
    public LongSparseArray<DownloadRequest> activeJobs = new LongSparseArray<>();
    public List<Long> pendingIds = new ArrayList<>();
    public ChangeObserver changeObserver;
    public HandlerThread workerThread;
    public Handler handler;
    public static JobManager instance;
    /**
     * Runs on the worker thread for each queued message, whatever its code, and returns true so
     * the message counts as handled. Locking jobsById keeps two passes from touching the map at
     * once.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            synchronized (getJobs(JobManager.this)) {
                runPendingJobs(JobManager.this);
                return true;
            }
        }
    };
    @VisibleForTesting
    public JobStore store;
    public JobDispatcher dispatcher;
    public MediaScanner mediaScanner;
    public IdSource idSource;

    /**
     * The worker thread must be started before its looper is taken for the handler. The observer
     * is registered last, so the first change it reports finds the handler and dispatcher already
     * built.
     */
    public JobManager(Service service) {
        this.service = service;
        context = service.getApplicationContext();
        executor = createExecutor();
        if (store == null) {
            store = new JobStore(context);
        }
        idSource = DownloadQueue.getInstance(context).getDispatcher();
        String threadName = StringDecoder.decode(new byte[]{}, new byte[]{});
        workerThread = new HandlerThread(threadName);
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), messageCallback);
        mediaScanner = new MediaScanner(context);
        DownloadQueue.getInstance(context).getServiceClass();
        dispatcher = new JobDispatcher(service, store, null);
        changeObserver = new ChangeObserver();
        ContentResolver contentResolver = context.getContentResolver();
        // Passing true also reports changes to URIs below the downloads URI, such as single rows.
        contentResolver.registerContentObserver(Downloads.getContentUri(context), true, changeObserver);
    }

    public static boolean runPendingJobs(JobManager manager) {
        return manager.updateJobs();
    }

    public static LongSparseArray<DownloadRequest> getJobs(JobManager manager) {
        return manager.jobsById;
    }

    /**
     * Only the first caller's service builds the instance; later callers get the same object and
     * must use attachService to point it at their own service.
     */
    public static JobManager getInstance(Service service) {
        synchronized (JobManager.class) {
            if (instance == null) {
                instance = new JobManager(service);
            }
            return instance;
        }
    }

    /**
     * Returns true if any job's process or update call reported work in this pass. A null cursor
     * returns false at once and leaves jobsById untouched.
     */
    public final boolean updateJobs() {
        long now = store.getTime();
        boolean activeDownloads = false;
        long nextActionTime = Long.MAX_VALUE;
        // Every known id starts out stale, and each row read clears its own id. For example, with
        // jobs 5 and 7 in memory and rows 7 and 9 in the cursor, job 9 is created, job 7 is
        // reloaded and job 5 is removed.
        Set<Long> staleIds = new HashSet<>();
        for (int i = 0; i < jobsById.size(); i++) {
            staleIds.add(jobsById.keyAt(i));
        }
        ContentResolver resolver = context.getContentResolver();
        Uri contentUri = Downloads.getContentUri(context);
        Cursor cursor = resolver.query(contentUri, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            DownloadRequest.JobLoader loader = new DownloadRequest.JobLoader(resolver, cursor);
            int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}));
            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndex);
                staleIds.remove(id);
                DownloadRequest currentJob = jobsById.get(id);
                if (currentJob != null) {
                    loader.load(currentJob);
                } else {
                    currentJob = createJob(loader, now);
                }
                // A deleted job keeps its place in jobsById for this pass because its id was
                // already cleared from staleIds. The next pass no longer finds its row and removes
                // it then.
                if (currentJob.deleted) {
                    resolver.delete(currentJob.getUri(), null, null);
                    updateJobState(currentJob, 1);
                } else {
                    boolean processedJob = currentJob.process(executor);
                    boolean updatedJob = currentJob.update(mediaScanner);
                    activeDownloads |= processedJob;
                    activeDownloads |= updatedJob;
                }
                long nextRequestTime = currentJob.nextRunTime(now);
                // Zero and Long.MAX_VALUE count as no next run. For values 3000 and 500 the
                // earliest, 500, is kept.
                if (nextRequestTime != Long.MAX_VALUE && nextRequestTime != 0) {
                    nextActionTime = Math.min(nextRequestTime, nextActionTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // rows after the failed one were not read, so none of the jobs can be told gone
            staleIds.clear();
        } finally {
            cursor.close();
        }
        for (long staleId : staleIds) {
            removeJob(staleId);
        }
        activeJobs.clear();
        if (jobsById != null) {
            for (int i = 0; i < jobsById.size(); i++) {
                DownloadRequest job = jobsById.valueAt(i);
                // An id added to pendingIds is left out of activeJobs on every later pass. A job
                // that becomes ready is still dispatched once in the pass that marks it.
                if (!pendingIds.contains(job.id)) {
                    if (isReadyToSchedule(job)) {
                        pendingIds.add(job.id);
                    }
                    activeJobs.put(job.id, jobsById.get(job.id));
                }
            }
        }
        dispatcher.dispatchJobs(activeJobs);
        if (nextActionTime > 0 && nextActionTime < Long.MAX_VALUE) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The job id is fixed, so JobScheduler replaces any earlier pending job with this id
            // rather than adding a second one.
            JobInfo job = new JobInfo.Builder(
                    2097408,
                    new ComponentName(context.getPackageName(), DownloadComponents.getRetryJobServiceClass().getName())
            )
                    .setMinimumLatency(nextActionTime)
                    .build();
            if (scheduler != null) {
                scheduler.schedule(job);
            }
        }
        return activeDownloads;
    }

    @VisibleForTesting
    public final synchronized void updateJobState(DownloadRequest job, int state) {
    }

    /**
     * Registers the new job under its id before setting its status, so a second row with the same
     * id would replace the earlier entry.
     */
    public final DownloadRequest createJob(DownloadRequest.JobLoader loader, long now) throws JSONException {
        DownloadRequest job = loader.load(context, store, idSource);
        jobsById.put(job.id, job);
        job.setStatus(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return job;
    }

    /**
     * Callers must pass an id present in jobsById, since job is read with no null check.
     */
    public final void removeJob(long id) {
        DownloadRequest job = jobsById.get(id);
        // Only a job left at status 192 is moved to 490 and has its id released back to idSource.
        if (job.status == 192) {
            job.status = 490;
            if (idSource != null) {
                idSource.release(id);
            }
        }
        job.setStatus(StringDecoder.decode(new byte[]{}, new byte[]{}));
        dispatcher.cancel(id);
        store.remove(id);
        jobsById.remove(job.id);
        if (!job.silent) {
            // Elapsed milliseconds since the job's createdAt, reported with the job's final
            // status.
            long completeTime = System.currentTimeMillis() - job.createdAt;
            EventReporter.reportDetailed(context, id, job.status, job.title, job.uri, job.filePath, job.totalBytes, completeTime, job.flags);
        }
    }

    /**
     * Dropping a queued message 1 before sending a new one merges a burst of requests into a
     * single pass.
     */
    public void requestSync() {
        handler.removeMessages(1);
        handler.obtainMessage(1).sendToTarget();
    }

    public class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            // The handler binds to the looper of the thread that builds the observer, which is
            // where onChange is delivered; it only queues work for the worker thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            requestSync();
        }
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so at most 30 threads run and
     * further tasks wait. Core threads time out after 10 seconds idle, letting the pool shrink to
     * none.
     */
    public final ExecutorService createExecutor() {
        int corePoolSize = 30;
        int maxPoolSize = corePoolSize;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                10000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * True only when status is 200 and scanState is 1; status 200 with scanState 0 gives false.
     */
    public final boolean isReadyToSchedule(DownloadRequest job) {
        if (job.status != 200) {
            return false;
        }
        return job.scanState == 1;
    }

    /**
     * Closes only the media scanner; the worker thread, executor and observer stay alive.
     */
    public void closeDatabase() {
        if (mediaScanner != null) {
            mediaScanner.close();
        }
    }

    public void attachService(Service service) {
        this.service = service;
        if (dispatcher != null) {
            dispatcher.setService(service);
        }
    }
}
