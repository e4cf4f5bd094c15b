/*
 * Gathers static helpers the crash handler uses: a per-process session key, report key names,
 * recursive deletion, file reading and writing, memory and process-importance readings, and hashes
 * of signing certificates and file contents. The session key is the only state, created once when
 * the class loads.
 */
package app.crashstate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.zip.CRC32;

/** File, process and package helpers of the crash handler. */
public final class CrashState {
    public enum UploadMode {
        PROMPT, SILENT, NATIVE
    }

    private static final String sessionKey = UUID.randomUUID().toString();

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String buildKey(String label, UploadMode mode) {
        // For example, label v2 with UploadMode.SILENT gives v2_silent.
        return label + "_" + mode.name().toLowerCase();
    }

    public static void deleteRecursively(File file) throws IOException {
        // Children go first because a directory must be empty before it can be deleted; listFiles
        // returns null for plain files and missing paths, which skip the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // A path that does not exist is not an error, but the first failed delete stops the walk
        // and leaves the rest on disk.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        // A dot at index 0 keeps the whole name, so .log stays .log while a.b.txt becomes a.b.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeTo(byte[] data, File file) throws IOException {
        // FileOutputStream truncates an existing file, so the data replaces its contents.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static void writeBytes(byte[] data, File file) throws IOException {
        writeTo(data, file);
    }

    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        return "max=" + runtime.maxMemory() + " total=" + runtime.totalMemory() + " free=" + runtime.freeMemory();
    }

    public static int getStateFlag(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }

    public static byte[] getSignatureBytes(Signature[] signatures) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (signatures != null) {
            for (Signature signature : signatures) {
                // Certificates are concatenated in array order with no separators; a null array
                // yields an empty byte array.
                out.write(signature.toByteArray(), 0, signature.toByteArray().length);
            }
        }
        return out.toByteArray();
    }

    public static String toSignatureHash(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static long computeFileHash(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[8192];
            // Reads 8 KiB chunks until read returns -1; the CRC32 value fits in the low 32 bits of
            // the long.
            for (int n; (n = in.read(chunk)) > 0; ) {
                crc.update(chunk, 0, n);
            }
        }
        return crc.getValue();
    }
}
