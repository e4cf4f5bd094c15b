/*
 * Loads pages into a WebView at URLs built from decoded string pieces, and clears WebView data.
 * Clearing removes the icon database and web storage, deletes the app cache tree, and deletes a
 * nested directory under the cache's parent. Each clearing step has its own try block, so a
 * failure in one does not stop the later ones.
 */
package com.chaos.engine.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;

import strings.StringDecoder;

public class WebCacheUtils {
    public static void loadPage(WebView webView, String page) {
        String url = buildUrl(webView.getContext(), page);
        // The final URL is a decoded prefix followed by the result of buildUrl.
        webView.loadUrl(StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
    }

    /**
     * An empty path or a missing target returns at once; a directory first recurses into each
     * child, so its contents go before the directory checks below.
     */
    public static void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File target = new File(path);
        if (!target.exists()) {
            return;
        }

        if (target.isDirectory()) {
            File[] children = target.listFiles();
            for (File file : children) {
                WebCacheUtils.deleteRecursively(file.getAbsolutePath());
            }
        }

        if (!target.isDirectory()) {
            target.delete();
            return;
        }
        int length = target.listFiles().length;
    }

    public static String buildUrl(Context context, String path) {
        // The URL is two decoded pieces, then path, then a decoded piece, with one more decoded
        // piece appended on return.
        String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + path + StringDecoder.decode(new byte[]{}, new byte[]{});
        return url + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void clearWebData(Context context) {
        try {
            android.webkit.WebIconDatabase.getInstance().removeAllIcons();
        } catch (Exception ignored) {
            
        }
        try {
            android.webkit.WebStorage.getInstance().deleteAllData();
        } catch (Exception ignored) {
            
        }
        try {
            java.io.File appCacheFile = context.getCacheDir();
            // The parent is captured before the cache is deleted, since the later step finds its
            // target directory under that parent.
            java.io.File appCacheParFile = null;
            if (appCacheFile != null && appCacheFile.exists()) {
                appCacheParFile = appCacheFile.getParentFile();
                deleteRecursively(appCacheFile.getAbsolutePath());
            }
            if (appCacheParFile != null && appCacheParFile.exists()) {
                // Both the decoded child of the parent and its decoded child must exist before
                // that innermost directory is deleted.
                java.io.File webKitFile = new java.io.File(appCacheParFile, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (webKitFile.exists()){
                    java.io.File webCacheFile = new java.io.File(webKitFile, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (webCacheFile.exists())deleteRecursively(webCacheFile.getAbsolutePath());
                }
            }
        } catch (Exception ignored) {
            
        }
    }
}
