/*
 * Finds, creates and clears the directories that hold crash session folders and report files in
 * internal storage, a private app directory and external files. Session folders are named by the
 * millisecond clock, and report files reuse that name plus a suffix, which CacheFiles parses back
 * into timestamps. The pruning methods here compare those timestamps or file ages against cutoffs.
 */
package app.crash2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.crashstate.CrashState;

import static strings.StringDecoder.decode;

public class CacheDirs {

    /**
     * Uses the stored timestamp as a cutoff. A value of zero or less disables cleanup, and a value
     * later than now wipes both directories outright. Otherwise only entries with the matching
     * suffix and an older parsed timestamp are removed.
     */
    public static void deleteExpiredFiles(Context context) {
        long expiry = CrashPrefs.getTimestamp(context);
        if (expiry <= 0) {
            return;
        }
        File filesDir = new File(context.getFilesDir(), decode(new byte[]{}, new byte[]{}));
        File cacheDir = context.getDir(decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);

        if (expiry > System.currentTimeMillis()) {
            try {
                CrashState.deleteRecursively(filesDir);
            } catch (IOException e) {
            }
            // Each deletion has its own catch, so a failure in the files directory does not stop
            // the private directory from being cleared.
            try {
                CrashState.deleteRecursively(cacheDir);
            } catch (IOException e) {
            }
        } else {
            if (filesDir.exists()) {
                File[] files = filesDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!f.getName().endsWith(decode(new byte[]{}, new byte[]{}))) {
                            continue;
                        }
                        // Names here are compared as milliseconds: with a cutoff of 5000, a name
                        // parsed to 4999 is deleted. Names that fail to parse yield 0 and are
                        // always deleted, since the cutoff is positive.
                        long ts = CacheFiles.parseTimestamp(CrashState.baseName(f.getName()));
                        if (ts < expiry) {
                            try {
                                CrashState.deleteRecursively(f);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!f.getName().endsWith(decode(new byte[]{}, new byte[]{}))) {
                            continue;
                        }
                        // Names in the private directory count seconds, so they are scaled by 1000
                        // first: a name parsed to 5 becomes 5000 and is kept against a cutoff of
                        // 5000.
                        long ts = CacheFiles.parseTimestamp(CrashState.baseName(f.getName())) * 1000L;
                        if (ts < expiry) {
                            try {
                                CrashState.deleteRecursively(f);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    public static File getSessionBaseDir(Context ctx) {
        return getReportsDir(ctx);
    }

    /**
     * Names the directory by the current millisecond clock, so two calls in the same millisecond
     * return the same existing directory.
     */
    public static File createSessionDir(Context ctx) {
        String name = String.valueOf(System.currentTimeMillis());
        File parent = getSessionBaseDir(ctx);
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the directory only when asked, which lets cleanAll test for it without bringing it
     * into existence.
     */
    public static File getFilesSubDir(Context context, boolean create) {
        File dir = new File(context.getFilesDir(), decode(new byte[]{}, new byte[]{}));
        if (create && !dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File getPrivateCacheDir(Context ctx) {
        File dir = ctx.getDir(decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getReportsDir(Context context) {
        File dir = new File(context.getFilesDir(), decode(new byte[]{}, new byte[]{}));
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Clears the external report area, two subdirectories of internal files and the private
     * directory. IOException is swallowed at each step, so later locations are still attempted.
     */
    public static void deleteAllReports(Context context) {
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            File externalSubDir = new File(externalDir,
                    decode(new byte[]{}, new byte[]{}));
            if (externalSubDir.exists()) {
                try {
                    CrashState.deleteRecursively(externalSubDir);
                } catch (IOException e) {
                }
            }
        }

        File filesSubDir = new File(context.getFilesDir(),
                decode(new byte[]{}, new byte[]{}));
        if (filesSubDir.exists()) {
            try {
                CrashState.deleteRecursively(filesSubDir);
            } catch (IOException e) {
            }
        }

        File otherFilesSubDir = new File(context.getFilesDir(),
                decode(new byte[]{}, new byte[]{}));
        if (otherFilesSubDir.exists()) {
            try {
                CrashState.deleteRecursively(otherFilesSubDir);
            } catch (IOException e) {
            }
        }

        File privateDir = context.getDir(
                decode(new byte[]{}, new byte[]{}),
                Context.MODE_PRIVATE);
        if (privateDir.exists()) {
            try {
                // The private directory is recreated only when its deletion succeeded, because a
                // thrown IOException skips this call.
                CrashState.deleteRecursively(privateDir);
                // 重新创建空目录
                getPrivateCacheDir(context);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Removes stray entries in the reports directory, meaning anything that is not a suffixed
     * regular file, once last modified over ten minutes ago. An entry at 11 minutes goes; one at 9
     * minutes stays.
     */
    public static void removeOldFiles(Context ctx) {
        List<File> nonReport = CacheFiles.listNonReportFiles(ctx);
        SimpleDateFormat sdf = new SimpleDateFormat(decode(new byte[]{}, new byte[]{}),
                Locale.CHINA);
        long now = System.currentTimeMillis();

        for (File f : nonReport) {
            boolean expired = (now - f.lastModified()) > TimeUnit.MINUTES.toMillis(10);
            if (expired) {
                try {
                    CrashState.deleteRecursively(f);
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reuses the session directory's name for its report file, so session 12345 maps to 12345 plus
     * the report suffix inside the reports directory.
     */
    public static File getReportFileFor(Context ctx, File sessionDir) {
        String name = sessionDir.getName();
        File reportsDir = getReportsDir(ctx);
        return new File(reportsDir, name + decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Creates the intermediate subdirectory but not the returned timestamp-named path, which the
     * caller must create or write.
     */
    public static File createNewSessionDir(Context ctx) {
        long timestamp = System.currentTimeMillis();
        File baseDir = getSessionBaseDir(ctx);
        File newDir = new File(baseDir, decode(new byte[]{}, new byte[]{}));
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        return new File(newDir, String.valueOf(timestamp));
    }
}
