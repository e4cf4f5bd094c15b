/*
 * Opens a URL in another activity and wipes WebView-related data stored by the app.
 * launchUrlWithFallback first tries launchUrl pinned to a package, but only when AppEnabledChecker
 * reports that package enabled, and then retries with no package so the system can pick any
 * handler. clearWebData clears the WebView icon database and web storage, then uses
 * deleteRecursive to empty the cache directory and a storage subfolder under the app's data
 * directory. Failures never propagate: the launch methods report false, and each cleanup step runs
 * on even if an earlier one threw.
 */
package app.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

import java.io.File;

import strings.StringDecoder;
import app.util2.AppEnabledChecker;

public class IntentLauncher {

    /**
     * Builds an intent with the decoded action and the parsed URL as its data. Returns true only
     * if startActivity did not throw, so a missing matching activity or any other exception gives
     * false.
     */
    public static boolean launchUrl(Context context, String url, String packageName) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(url));

            // A null or empty package leaves the intent open to any app that resolves it;
            // launchUrlWithFallback relies on this by passing "".
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }

            // A non-activity context such as an Application or Service has no task to join, so
            // startActivity needs NEW_TASK from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void applySettings(WebSettings settings) {

    }

    /**
     * Null, empty or nonexistent paths return at once; otherwise it descends depth-first and
     * deletes every plain file it reaches.
     */
    public static void deleteRecursive(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursive(child.getAbsolutePath());
            }
        }
        if(!file.isDirectory()){
            file.delete();
        }else {
            // Directories themselves are kept; only their contents are removed
            File[] files = file.listFiles();
            int size = files.length;
        }
    }

    /**
     * Each of the three steps sits in its own try block, so a failure in one does not stop the
     * others.
     */
    public static void clearWebData(Context context) {

        try {
            WebIconDatabase.getInstance().removeAllIcons();
        } catch (Exception e) {
        }

        try {

            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
        }
        try {
            File cacheDirFile = context.getCacheDir();
            File root = null;
            if (cacheDirFile != null && cacheDirFile.exists()) {
                // The parent of the cache directory is taken as the root for the storage folder.
                // It is set only when the cache directory exists, so otherwise the second cleanup
                // is skipped.
                root = cacheDirFile.getParentFile();
                deleteRecursive(cacheDirFile.getAbsolutePath());
            }
            if (root != null && root.exists()) {
                // Only the contents of the inner folder are removed, and only when both nested
                // folders exist.
                File localStorageFolder = new File(root, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (localStorageFolder.exists()) {
                    File webStorageFolder = new File(localStorageFolder, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (webStorageFolder.exists()) {
                        deleteRecursive(webStorageFolder.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Example: if the package is disabled, the pinned attempt is skipped and the URL goes to any
     * handler; if it is enabled but the pinned launch throws, the same unpinned retry follows.
     */
    public static boolean launchUrlWithFallback(Context context, String url, String packageName) {
        boolean launched = false;

        if (AppEnabledChecker.isPackageEnabled(context, packageName)) {
            launched = launchUrl(context, url, packageName);
        }

        if (!launched) {
            launched = launchUrl(context, url, "");
        }

        return launched;
    }
}
