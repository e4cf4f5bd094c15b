// Stand-in for the vendor SDK's cross-process file lock (com.mob.tools.utils.FileLocker), over a FileChannel lock.
package com.mob.tools.utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class FileLocker {
    private final File file;
    private RandomAccessFile raf;
    private FileLock lock;

    public FileLocker(File file) {
        this.file = file;
    }

    public synchronized boolean lock() {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().lock();
            return true;
        } catch (Throwable t) {
            release();
            return false;
        }
    }

    public synchronized void release() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (raf != null) {
                raf.close();
            }
        } catch (Throwable ignored) {
        }
        lock = null;
        raf = null;
    }
}
