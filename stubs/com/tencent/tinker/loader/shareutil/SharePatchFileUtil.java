// Stand-in for Tinker's SharePatchFileUtil (Tinker is not served): file checks, MD5, the patch directory and the names of
// the patch-info and patch files in it.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class SharePatchFileUtil {
    public static boolean isLegalFile(File file) {
        return file != null && file.exists() && file.canRead() && file.isFile() && file.length() > 0;
    }

    public static String getMD5(File file) {
        if (!isLegalFile(file)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static File getPatchDirectory(Context context) {
        return new File(context.getApplicationInfo().dataDir, "tinker");
    }

    public static File getPatchVersionFile(File patchDirectory, String version) {
        String name = "patch-" + version.substring(0, Math.min(8, version.length()));
        return new File(new File(patchDirectory, name), name + ".apk");
    }

    /**
     * A null file throws here, unlike Tinker, which returns false for a null or missing file.
     */
    public static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static File getPatchInfoFile(String patchDirectory) {
        return new File(patchDirectory, "patch.info");
    }

    public static File getPatchInfoLockFile(String patchDirectory) {
        return new File(patchDirectory, "info.lock");
    }
}
