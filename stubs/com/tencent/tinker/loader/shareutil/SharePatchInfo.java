// Stand-in for Tinker's SharePatchInfo (Tinker is not served): the patch-info properties file, read and written under its
// lock file.
package com.tencent.tinker.loader.shareutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.util.Properties;

public final class SharePatchInfo {
    public final String newVersion;
    public final String versionToRemove;

    public SharePatchInfo(String newVersion, String versionToRemove) {
        this.newVersion = newVersion;
        this.versionToRemove = versionToRemove;
    }

    /**
     * Unlike Tinker's, this reads the file once, without the checks and retries Tinker's does, and
     * reads only these two keys; a key that is absent gives null.
     */
    public static SharePatchInfo readAndCheckPropertyWithLock(File pathInfoFile, File lockFile) throws IOException {
        if (pathInfoFile == null || lockFile == null || !pathInfoFile.exists()) {
            return null;
        }
        File parent = lockFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream lockStream = new FileOutputStream(lockFile); FileLock ignored = lockStream.getChannel().lock();
             InputStream in = new FileInputStream(pathInfoFile)) {
            Properties properties = new Properties();
            properties.load(in);
            return new SharePatchInfo(properties.getProperty("new"), properties.getProperty("version_to_remove"));
        }
    }

    public static boolean rewritePatchInfoFileWithLock(File pathInfoFile, SharePatchInfo info, File lockFile) {
        File parent = pathInfoFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Properties properties = new Properties();
        properties.setProperty("new", info.newVersion == null ? "" : info.newVersion);
        properties.setProperty("version_to_remove", info.versionToRemove == null ? "" : info.versionToRemove);
        try (FileOutputStream lockStream = new FileOutputStream(lockFile); FileLock ignored = lockStream.getChannel().lock();
             FileOutputStream out = new FileOutputStream(pathInfoFile)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
