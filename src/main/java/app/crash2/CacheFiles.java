/*
 * Lists, orders and prunes cached crash files by the timestamps in their names, and builds the
 * iterator that replays them as reports. Files in the private cache directory hold seconds, while
 * report-directory files are read through parseTimestamp. Both listings sort ascending through
 * timestampComparator, so index 0 is the oldest and count pruning deletes from the front. cleanAll
 * removes everything except suffixed report files, plus the files subdirectory.
 */
package app.crash2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.crashreport.CrashReportData;
import app.crashstate.CrashState;

import static strings.StringDecoder.decode;

public class CacheFiles {

    /**
     * Count limit shared by both prune methods, which leave one slot free below it.
     */
    public static int maxFiles = 10;
    /**
     * 432000000 ms is five days; files older than now minus this are pruned.
     */
    public static long maxAgeMillis = 432000000L;

    public static void cleanAll(Context context) {
        for (File f : listNonReportFiles(context)) {
            try {
                CrashState.deleteRecursively(f);
            } catch (IOException e) {
            }
        }
        // Passing false avoids creating the directory only to delete it.
        File filesDir = CacheDirs.getFilesSubDir(context, false);
        if (filesDir.exists()) {
            try {
                CrashState.deleteRecursively(filesDir);
            } catch (IOException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * Only regular files with the report suffix in the reports directory, oldest first.
     */
    @NonNull
    public static List<File> listCacheFiles(Context context) {
        List<File> out = new ArrayList<>();
        File dir = CacheDirs.getReportsDir(context);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()
                    && f.getName().endsWith(decode(new byte[]{}, new byte[]{}))) {
                    out.add(f);
                }
            }
        }
        Collections.sort(out, timestampComparator);
        return out;
    }

    public static List<File> listSortedCacheFiles(Context context) {
        List<File> out = new ArrayList<>();
        File cacheDir = CacheDirs.getPrivateCacheDir(context);
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith(
                        decode(new byte[]{}, new byte[]{}))) {
                        out.add(f);
                    }
                }
            }
        }
        Collections.sort(out, timestampComparator);
        return out;
    }

    /** @param ctx 上下文 */
    public static List<File> listNonReportFiles(Context ctx) {
        // Complement of listCacheFiles within the same directory: subdirectories and unsuffixed
        // files.
        List<File> result = new ArrayList<>();
        File dir = CacheDirs.getReportsDir(ctx);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.isFile() || !f.getName().endsWith(decode(new byte[]{}, new byte[]{}))) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    public static Iterator<BytePair> entryIterator(Context ctx, CrashReportData reportData) {
        List<File> files = listSortedCacheFiles(ctx);
        return new CacheEntryIterator(files, ctx, reportData);
    }

    public static void pruneByAgeAndCount(Context ctx) {
        List<File> cachedFiles = listSortedCacheFiles(ctx);
        long cutoff = System.currentTimeMillis() - maxAgeMillis;

        for (File f : cachedFiles) {
            long ts = 0L;
            try {
                String name = CrashState.baseName(f.getName());
                // Names hold seconds, so base name 1200 becomes 1200000 ms. A non-numeric name is
                // deleted in the catch, and with ts left at 0 it also fails the age test.
                ts = Long.parseLong(name) * 1000L;
            } catch (NumberFormatException e) {
                f.delete();
            }
            if (ts < cutoff) {
                f.delete();
            }
        }

        List<File> remaining = listSortedCacheFiles(ctx);
        // With maxFiles 10 and 12 files left, over is 3, so the three oldest go and 9 remain. Zero
        // or negative deletes nothing.
        int over = remaining.size() + 1 - maxFiles;
        for (int i = 0; i < over; i++) {
            remaining.get(i).delete();
        }
    }

    public static void pruneLegacyFiles(Context ctx) {
        List<File> all = listCacheFiles(ctx);
        long cutoff = System.currentTimeMillis() - maxAgeMillis;

        for (File f : all) {
            // Unlike the other prune, timestamps here are compared as parsed, without seconds
            // scaling, and unparseable names yield 0 and are deleted.
            long ts = parseTimestamp(CrashState.baseName(f.getName()));
            if (ts < cutoff) {
                f.delete();
            }
        }

        List<File> remaining = listCacheFiles(ctx);
        int over = remaining.size() + 1 - maxFiles;
        for (int i = 0; i < over; i++) {
            remaining.get(i).delete();
        }
    }

    /**
     * Replaces any existing target. If export or the write throws IOException, the target stays
     * deleted and nothing is reported.
     */
    public static void writeReportFile(Context ctx, CrashSnapshot report, File target) {
        if (report == null) {
            return;
        }
        if (target.exists()) {
            target.delete();
        }
        try {
            BytePair pair = report.export(ctx);
            CrashState.writeTo(pair.data, target);
        } catch (IOException e) {
        }
    }

    /**
     * Takes the digits after the last underscore, dropping a four-character suffix when the name
     * ends with it. A name without the suffix, such as crash_12345, gives 12345. Strings under
     * five characters, or digits that fail to parse, give 0.
     */
    public static long parseTimestamp(String s) {
        if (s == null || s.length() < 5) {
            return 0L;
        }
        try {
            int idx = s.lastIndexOf('_');
            String num;
            if (s.endsWith(decode(new byte[]{}, new byte[]{}))) {
                num = s.substring(idx + 1, s.length() - 4);
            } else {
                num = s.substring(idx + 1);
            }
            return Long.parseLong(num);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return 0L;
        }
    }

    /**
     * Orders by parsed name timestamp, ascending, so names that don't parse sort as 0, ahead of
     * any positive timestamp.
     */
    public static Comparator<File> timestampComparator = new Comparator() {
        public int compareByTimestamp(File a, File b) {
            long ta = parseTimestamp(CrashState.baseName(a.getName()));
            long tb = parseTimestamp(CrashState.baseName(b.getName()));
            return Long.compare(ta, tb);
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByTimestamp((File) obj1, (File) obj2);
        }
    };
}
