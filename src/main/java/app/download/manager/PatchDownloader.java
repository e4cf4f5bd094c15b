/*
 * Drives per-task package downloads through the download manager from InstallManager's config,
 * keeping each task's state in PrefsStore under a key built by TaskStore.withSuffix. startDownload
 * reads the stored URL, flag bits and MIME type, enqueues the download, saves the returned id and
 * registers a listener that reports the outcome through BundleSender. needsDownload and
 * canDownload decide whether a download may start, based on record permission, installed or
 * archived version, network state, prior status and failure count. verifyFile checks a finished
 * file against a stored hex digest and removes the task from the pending set. Pending task names
 * live in PrefsStore string sets, filled by markPending and mergePending and replayed by
 * restartPendingDownloads.
 */
package app.download.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import app.util2.AppInfo;
import app.util2.DigestUtil;
import app.util2.FileUtils2;
import app.crypto.HexDigest;

import strings.StringDecoder;
import app.support.StringIds;
import app.install.InstallManager;
import app.net3.NetworkUtils;
import app.util3.ThreadUtil;
import app.prefs.PrefsStore;
import dalmetor.InstalledAppRecord;
import app.stats.StatsEvents;
import app.crash2.BundleSender;

@SuppressLint("LongLogTag")
public class PatchDownloader {
    /**
     * Shared instance set by getInstance; all callers then use the Context given on the first
     * creation.
     */
    public static PatchDownloader instance;
    public final Context context;

    public PatchDownloader(final Context context) {
        this.context = context;
    }

    /**
     * The null check runs outside the lock, and once an instance exists any Context passed later
     * is ignored.
     */
    public static PatchDownloader getInstance(final Context context) {
        if (null == instance) {
            synchronized (PatchDownloader.class) {
                instance = new PatchDownloader(context);
            }
        }
        return instance;
    }

    /**
     * Returns -1 when there is no download manager, when storage permission is denied on API 23 to
     * 29, or when the URL or file name is missing; otherwise returns the id from enqueue.
     */
    public synchronized long startDownload(final String taskName, final String type) {
        final CacheCleaner downloadManager = InstallManager.getInstance().getConfig().getDownloadManager();
        if (null == downloadManager) {
            return -1L;
        }
        final String versionKey = TaskStore.withSuffix(taskName);
        // Stored state is a bit field: bit 4 allows metered networks and bit 2 allows roaming, so
        // a state of 6 sets both and a state of 4 sets only metered.
        final int state = PrefsStore.getInt3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

        final boolean allowedOverMetered = (state & 4) == 4;
        final String url = PrefsStore.getString3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), null);

        // The runtime permission check runs only from M up to, but not including, R; on R and
        // later this branch is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_DENIED) {
            // Reports a result event with id -1 before the toast, so a denied start is still
            // counted.
            BundleSender.sendBundle(67305077, StatsEvents.resultEvent(-1L, allowedOverMetered ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}), type, url, 0, StringDecoder.decode(new byte[]{}, new byte[]{})));
            ThreadUtil.runSafely(new Callable<Void>() {
                @Override
                public Void call() {
                    Toast.makeText(context, StringIds.downloadStorageDenied, Toast.LENGTH_LONG).show();
                    return null;
                }
            });
            return -1L;
        }

        // 下载链接为空
        if (TextUtils.isEmpty(url)) {
            return -1L;
        }

        // buildFileName yields null unless a version, a URL and a URL suffix are all stored, so a
        // task with incomplete data is never enqueued.
        final String localFileName = buildFileName(taskName);
        if (TextUtils.isEmpty(localFileName)) {
            return -1L;
        }

        // 获取存储插件下载目录
        final String rootPath = downloadManager.getNeptuneDownloadDir(context);
        // Falls back to a fixed directory when the manager gives no path. The resulting dest is
        // used only in the start event below.
        final String saveDirPath = TextUtils.isEmpty(rootPath) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : rootPath;
        final File saveDir = new File(saveDirPath);
        final String dest = new File(saveDir, localFileName).getAbsolutePath();

        // A download id from an earlier attempt that the manager now reports as failed bumps the
        // stored failure counter, which needsDownload later compares against 3.
        final long downloadId = PrefsStore.getLong3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
        if (0 <= downloadId && downloadManager.queryDownloadStatus(context, downloadId) == downloadManager.statusFailed()) {
            final int failureTimes = PrefsStore.getInt3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            PrefsStore.putInt(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), failureTimes + 1);
        }

        final boolean allowedOverRoaming = (state & 2) == 2;
        final String mimeType = PrefsStore.getString3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        // The new id is saved under the task key so cancelDownload and needsDownload can query
        // this same download later.
        final long id = downloadManager.enqueue(context, url, localFileName, mimeType, allowedOverMetered, allowedOverRoaming);
        PrefsStore.putLong(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), id);

        downloadManager.notifyStartDownloadPrepared(id, url);

        final String sourceType = type;
        final boolean wiFiOnly = allowedOverMetered;
        // The listener copies the id, URL and metered flag, ignores callbacks for other ids, and
        // removes itself on the first matching completion or failure so it reports only once.
        downloadManager.addReporter(new TaskListener.TaskListenerAdapter() {
            public long taskId = id;
            public String downloadUrl = url;
            public boolean wifiOnly = wiFiOnly;

            @Override
            public synchronized void onComplete(long id, String message) {
                super.onComplete(id, message);
                if (this.taskId == id) {
                    downloadManager.removeReporter(this);
                    notifyResult(id, true);
                }
            }

            @Override
            public synchronized void onFailed(long id, String message) {
                super.onFailed(id, message);
                if (this.taskId == id) {
                    downloadManager.removeReporter(this);
                    notifyResult(id, false);
                }
            }

            public final void notifyResult(long id, boolean result) {
                // Result is sent as 1 for success and 0 for failure, alongside the source type
                // captured from the startDownload call.
                BundleSender.sendBundle(67305077, StatsEvents.resultEvent(id, wifiOnly ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}), sourceType, downloadUrl, result ? 1 : 0, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        });
        // The start event carries the destination path and the task's stored version code.
        final int version = TaskStore.loadVersionCode(context, taskName);
        BundleSender.sendBundle(67305077, StatsEvents.startEvent(id, allowedOverMetered ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}), type, dest, version, taskName, url));
        return id;
    }

    /**
     * Builds the same path as getExistingFile but does not check that the file exists; returns
     * null when there is no manager or no file name.
     */
    public File getDownloadFile(String taskName) {
        final CacheCleaner downloadManager = InstallManager.getInstance().getConfig().getDownloadManager();
        if (null == downloadManager) {
            return null;
        }

        final String rootPath = downloadManager.getNeptuneDownloadDir(context);
        final File saveDir = new File(rootPath);
        if (!TextUtils.isEmpty(buildFileName(taskName))) {
            return new File(saveDir, buildFileName(taskName));
        }

        return null;
    }

    /**
     * Does nothing when config or manager is missing, when no download id is stored, or when that
     * download already failed. Preferences are read through the passed Context, not the field.
     */
    public void cancelDownload(Context context, String taskName) {
        if (null == InstallManager.getInstance().getConfig()) {
            return;
        }

        final CacheCleaner downloadManager = InstallManager.getInstance().getConfig().getDownloadManager();
        if (null == downloadManager) {
            return;
        }

        final String versionKey = TaskStore.withSuffix(taskName);
        final long downloadId = PrefsStore.getLong3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
        if (0 > downloadId) {
            return;
        }

        final int status = downloadManager.queryDownloadStatus(context, downloadId);
        if (status == downloadManager.statusFailed()) {
            return;
        }

        downloadManager.cancel(context, downloadId);

    }

    /**
     * Name is taskName, a separator, the stored version and the URL's tail from the last match of
     * a separator. For a 24-character URL whose last match is at index 20, the last 4 characters
     * become the suffix. A match at index 0 or none at all returns null.
     */
    @Nullable
    public final String buildFileName(String taskName) {
        final String key = TaskStore.withSuffix(taskName);
        final String version = PrefsStore.getString3(context, key, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (TextUtils.isEmpty(version)) {
            return null;
        }

        final String url = PrefsStore.getString3(context, key, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        final int endIndex = url.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (endIndex <= 0) {
            return null;
        }

        final String suffix = url.substring(endIndex);
        return taskName + StringDecoder.decode(new byte[]{}, new byte[]{}) + version + suffix;
    }


    /**
     * Each item's state is passed as the version and its size as the flag bits.
     */
    public synchronized void retryAll(List<TaskInfo> itemList, final String type) {
        for (TaskInfo item : itemList) {
            retryDownload(item.title, item.state, item.size, type);
        }
    }

    /**
     * With flags 0x41 the force bit returns at once; with flags 0x01 the mobile bit lets
     * needsDownload run without force and without the Wi-Fi rule. A SecurityException from
     * startDownload is swallowed.
     */
    public synchronized void retryDownload(String taskName, int version, int flags, final String type) {
        // 强制下载策略
        if (hasFlagForceDownload(flags)) {
            return;
        }

        if (hasFlagAllowMobile(flags) && needsDownload(taskName, version, false, false)) {
            try {
                startDownload(taskName, type);
            } catch (SecurityException e) {
                // ignore
            }
        }
    }

    /**
     * Adds the name to two separate preference sets, reading and rewriting each one; the contains
     * checks keep each list free of duplicates before it is turned back into a set.
     */
    public synchronized void markPending(String taskName) {
        if (TextUtils.isEmpty(taskName))
            return;

        // 1. Add to the first pending list
        List<String> uiPendingList = getStringList(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == uiPendingList) {
            uiPendingList = new ArrayList<>();
        }
        if (!uiPendingList.contains(taskName)) {
            uiPendingList.add(taskName);
        }
        PrefsStore.putStringSet(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>(uiPendingList));

        // 2. Add to the second pending list
        List<String> engineList = getStringList(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == engineList) {
            engineList = new ArrayList<>();
        } else {
            engineList = new ArrayList<>(engineList); // Create a copy to modify
        }
        if (!engineList.contains(taskName)) {
            engineList.add(taskName);
        }
        PrefsStore.putStringSet(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>(engineList));
    }

    /**
     * Adds every new title to the first set, then copies that whole updated set into the second.
     * After the call, the second set therefore holds at least everything in the first.
     */
    public synchronized void mergePending(List<TaskInfo> newItems) {
        if (null == newItems || newItems.isEmpty()) {
            return;
        }

        // 1. Merge into the first pending list
        List<String> uiPendingList = getStringList(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == uiPendingList) {
            uiPendingList = new ArrayList<>();
        }
        for (TaskInfo newItem : newItems) {
            if (!uiPendingList.contains(newItem.title)) {
                uiPendingList.add(newItem.title);
            }
        }
        PrefsStore.putStringSet(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>(uiPendingList));

        // 2. Merge into the second pending list
        List<String> engineList = getStringList(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == engineList) {
            engineList = new ArrayList<>();
        } else {
            engineList = new ArrayList<>(engineList); // Copy
        }
        // Iterates the updated first list rather than newItems, so entries already in the first
        // set but missing from the second are carried over too.
        for (String item : uiPendingList) { // Merge from the list updated above
            if (!engineList.contains(item)) {
                engineList.add(item);
            }
        }
        PrefsStore.putStringSet(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>(engineList));
    }

    /**
     * Bit 0x40 (64) marks a forced download, which retryDownload and restartPendingDownloads skip
     * unless told otherwise.
     */
    public boolean hasFlagForceDownload(final int flags) {
        return (flags & 0x40) == 64;
    }

    public boolean hasFlagAllowMobile(final int flags) {
        return (flags & 1) == 1;
    }

    /**
     * Bit 2 is read in needsDownload as a Wi-Fi-only rule when the auto strategy is in use.
     */
    public boolean hasFlagAllowRoaming(final int flags) {
        return (flags & 2) == 2;
    }

    /**
     * Tasks with the force bit are skipped unless ignoreForce is set, and ignoreForce is also
     * passed to canDownload as its force argument. hasRestart becomes true as soon as
     * startDownload is called, whatever id it returns.
     */
    public synchronized boolean restartPendingDownloads(boolean ignoreForce, final String type) {
        boolean hasRestart = false;
        final List<String> pendingList = getStringList(StringDecoder.decode(new byte[]{51, -123}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null != pendingList && !pendingList.isEmpty()) {
            for (String task : pendingList) {
                final int version = TaskStore.loadVersionCode(context, task);
                final int flags = TaskStore.loadFlags(context, task);
                if (hasFlagForceDownload(flags) && !ignoreForce) {
                    continue;
                }

                if (canDownload(task, version, ignoreForce)) {
                    startDownload(task, type);
                    hasRestart = true;
                }
            }
        }
        return hasRestart;
    }

    /**
     * Always applies the auto strategy, so the Wi-Fi-only bit is enforced.
     */
    public boolean canDownload(String task, int version, boolean force) {
        return needsDownload(task, version, force, true);
    }

    /**
     * Checks run in a fixed order and the first failing one returns false: record permission,
     * version, manager, network, the Wi-Fi rule, then the state of the stored download. For this
     * app's own package with version 120 requested, installed 118 and a downloaded archive at 120,
     * the archive check returns false.
     */
    public boolean needsDownload(String task, int version, boolean force, boolean isAutoStrategy) {
        final TaskInfo item = TaskStore.loadTask(context, task);
        InstalledAppRecord entry = RecordManager.createEntry(item);
        if (!RecordManager.getInstance(context).isAllowed(entry)) {
            return false;
        }

        if (context.getPackageName().equals(task)) {
            final int currentVersion = AppInfo.getVersionCodeOf(context, task);
            if (version <= currentVersion) {
                return false;
            }

            final File file = getExistingFile(task);
            if (null != file && file.exists()) {
                final PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                // An archive that cannot be parsed gives -1, so any non-negative requested version
                // passes this check.
                final int file_version = null != packageInfo ? packageInfo.versionCode : -1;
                if (version <= file_version) {
                    return false;
                }
            }
        }

        // Other packages are compared only when installed; if not installed, the version check is
        // skipped.
        if (!context.getPackageName().equals(task) && AppInfo.isPackageInstalled(context, task)) {
            final int currentVersion = AppInfo.getVersionCodeOf(context, task);
            if (version <= currentVersion) {
                return false;
            }
        }

        final CacheCleaner downloadManager = InstallManager.getInstance().getConfig().getDownloadManager();
        if (null == downloadManager) {
            return false;
        }

        if (!NetworkUtils.hasActiveNetwork(context)) {
            return false;
        }

        // The task's size field holds its flag bits here, matching how retryAll passes it.
        if (isAutoStrategy && hasFlagAllowRoaming(item.size) && !NetworkUtils.isWifiConnected(context)) { // 禁止使用流量
            return false;
        }

        final String versionKey = TaskStore.withSuffix(task);
        final long downloadId = PrefsStore.getLong3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
        // No stored id means no download has been tried, so one is needed.
        if (0 > downloadId) {
            return true;
        }

        final int status = downloadManager.queryDownloadStatus(context, downloadId);
        if (downloadManager.isDownloading(status)) {
            return false;
        }

        // 没下载或者下载失败的情况，重新再下载
        final File file = getExistingFile(task);
        // A file that already passes verification means nothing more to fetch; a file that fails
        // it is deleted inside verifyFile.
        if (verifyFile(task, file, false)) {
            return false;
        }

        // A failed download is retried when forced, otherwise only while fewer than 3 failures are
        // stored: 2 gives true, 3 gives false. A finished download whose file did not verify also
        // returns true; any other status returns false.
        if (status == downloadManager.statusFailed()) {
            if (force) {
                return true;
            }

            final Integer failureTimes = PrefsStore.getInt3(context, TaskStore.withSuffix(task), StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            return failureTimes < 3; // 下载失败小于 3 次才可以触发下载
        } else if (status == downloadManager.statusFinish()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the file only when it exists as a regular file, otherwise null.
     */
    @Nullable
    public File getExistingFile(final String taskName) {
        final CacheCleaner downloadManger = InstallManager.getInstance().getConfig().getDownloadManager();
        if (null != downloadManger) {
            final String rootPath = downloadManger.getNeptuneDownloadDir(context);
            final File file = new File(rootPath);
            if (!TextUtils.isEmpty(buildFileName(taskName))) {
                final File target = new File(file, buildFileName(taskName));
                if (target.isFile()) {
                    return target;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Rewrites the set only when the name is actually present; this reads and writes only the set
     * named here, not the second pending set.
     */
    public final synchronized void removeFromPending(String taskName) {
        // remove from pending list
        final List<String> pendingList = getStringList(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null != pendingList && pendingList.contains(taskName)) {
            pendingList.remove(taskName);
            PrefsStore.putStringSet(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet<>(pendingList));
        }
    }

    @WorkerThread
    public synchronized boolean verifyFile(String task, File file, boolean allowRepeat) {
        if (null == file) {
            return false;
        }

        if (!file.isFile()) { // 不是普通文件，清理掉该路径
            try {
                FileUtils2.deleteFile(file);
            } catch (IOException ignored) {
                // ignored
            }

            return false;
        }

        final String versionKey = TaskStore.withSuffix(task);

        if (!allowRepeat) {
            final boolean isVerified = PrefsStore.getBoolean3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            if (isVerified) {
                removeFromPending(task);
                return true;
            }
        }

        // Reads the expected digest from one field and falls back to a second; when neither holds
        // a value the file is accepted without hashing.
        String md5_normal = PrefsStore.getString3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (TextUtils.isEmpty(md5_normal)) {
            md5_normal = PrefsStore.getString3(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }

        if (TextUtils.isEmpty(md5_normal)) {
            return true;
        }

        final byte[] originDigest = DigestUtil.digestFile(StringDecoder.decode(new byte[]{}, new byte[]{}), file);
        final String digest = HexDigest.toHex(originDigest);
        // The comparison is a case-sensitive string match against the hex output. On a match the
        // verified flag is saved, another field is cleared and the task leaves the pending set; on
        // a mismatch the file is deleted.
        if (md5_normal.equals(digest)) {
            PrefsStore.putBoolean(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            PrefsStore.remove(context, versionKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
            removeFromPending(task);
            return true;
        } else {
            try {
                FileUtils2.deleteFile(file);
            } catch (IOException ignored) {
                // ignored
            }
            return false;
        }
    }

    /**
     * Returns a new list copied from the stored set, or null when none is stored; its order is
     * whatever the set gives.
     */
    public final List<String> getStringList(String name, String key) {
        Set<String> set = PrefsStore.getStringSet(context, name, key);
        return set == null ? null : new ArrayList<>(set);
    }

    /**
     * Skips an empty task name. setPackage limits delivery to receivers in this app's own package,
     * with the task and status as extras.
     */
    public void broadcastStatus(String task, String status) {
        if (TextUtils.isEmpty(task)) {
            return;
        }

        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), task);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }
}
