package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import strings.StringDecoder;

/**
 * Checks that the storage used for downloads has enough free space.
 */
public class CacheManager {
    /** the context */
    public final Context appContext;
    /** the application cache directory */
    public final File cacheDir;
    /** the files directory */
    public final File filesDir;
    /** the external storage directory */
    public final File externalDir;
    /** the download cache directory */
    public final File downloadCacheDir;
    public static CacheManager instance = null;
	  
	
    public int pendingBytes = 0;

    public Thread cleanupThread = null;

    /** the number of bytes counted since the last space check */
    public int bytesWritten = 0;
    /**
     * Creates a new CacheManager.
     * @param context the context whose directories are checked
     */
    public CacheManager(final Context context) {
	    appContext = context.getApplicationContext();
        cacheDir = context.getCacheDir();
		filesDir = appContext.getFilesDir();
		externalDir = Environment.getExternalStorageDirectory();
        downloadCacheDir = Environment.getDownloadCacheDirectory();
    }

    public static synchronized CacheManager getInstance(final Context context) {

        if (instance == null) {
            instance = new CacheManager(context);
        }
		
        return instance;
    }

    /**
     * Throws if the directory has no room for the given number of bytes.
     * @param currentDirectory the directory to check
     */
    public final synchronized void ensureFreeSpace(final File currentDirectory, 
            final long bytes, final int downloadId)
            throws DownloadException {

        if (bytes == 0) {
            return;
        }
        long availableBytes = getAvailableBytes(currentDirectory);

        if (availableBytes < 10485760) {
            availableBytes = getAvailableBytes(currentDirectory);

            if (availableBytes < 10485760 && !currentDirectory.equals(downloadCacheDir)) {
                throw new DownloadException(198,
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + currentDirectory
                                + StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
        }
		
        if (currentDirectory.equals(cacheDir)) {

            availableBytes = getRemainingQuota(cacheDir);

            if (availableBytes < bytes) {               
                availableBytes = getRemainingQuota(cacheDir);
            }
        }

        if (availableBytes < bytes) {
            throw new DownloadException(198,
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + currentDirectory
                            + StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
    }

    /** Returns the part of the 100 MB quota not taken by the files in the directory. */
    public final long getRemainingQuota(final File path) {
        final File[] files = path.listFiles();
		
        if (files == null) {
            return 104857600;
        }
		
        long size = 0;
		
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
        }
		
        return 104857600 - size;
    }	
    /**
     * Adds the specified number of bytes to the counter and returns the new total.
     */
    public final synchronized int addBytes(final long bytes) {
        bytesWritten += bytes;
        return bytesWritten;
    }

    public final synchronized void resetBytes() { 
        bytesWritten = 0;
    }

    public File getCacheDirectory() {
        return cacheDir;
    }

    /**
     * Ensures space on storage device for writing {@code bytes} bytes.
     */
    public void ensureSpaceForPath(final int downloadId,
            final String destination, final long bytes)
            throws DownloadException {
        resetBytes();
		
        if (destination == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
		File currentDirectory = null;
		
		final String pathDirname = destination;
		
		if (pathDirname.startsWith(externalDir.getPath())) {
			currentDirectory = externalDir;
		} else if (pathDirname.startsWith(cacheDir.getPath())) {
			currentDirectory = cacheDir;
		} else if (pathDirname.startsWith(downloadCacheDir.getPath())) {
			currentDirectory = downloadCacheDir;
		} else if (pathDirname.startsWith(filesDir.getPath())) {
			currentDirectory = filesDir;
		}

		if (currentDirectory == externalDir) {
            if (!Environment.getExternalStorageState()
                    .equals(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                throw new DownloadException(199,
                        StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
		} else if (currentDirectory == null) {
			final String storagePath = StorageUtils.getStoragePath(appContext);
			if (storagePath != null && pathDirname.startsWith(storagePath)) {
                if (!StorageUtils.isExternalMounted(appContext)) {
                    throw new DownloadException(199,
                            StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
				currentDirectory = new File(storagePath);
			} else {
				final String primaryPath = StorageUtils.getPrimaryStoragePath(appContext);
				if (primaryPath != null && pathDirname.startsWith(primaryPath)) {
					currentDirectory = new File(primaryPath);
				}
			}
		}
		if (currentDirectory == null) {
            throw new DownloadException(199,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
		}
        ensureFreeSpace(currentDirectory, bytes, downloadId);
    }

    /**
     * Ensures space once at least 3 MB have been counted since the last check.
     */
    public void ensureSpaceIfLarge(final int downloadId,
            final String destination, final long bytes)
            throws DownloadException {
        if (addBytes(bytes) < 3145728) {
            return;
        }
        ensureSpaceForPath(downloadId, destination, bytes);
    }

    /** Returns the free bytes of the directory's file system, keeping four blocks in reserve. */
    public final long getAvailableBytes(final File directory) {
        final StatFs stat = new StatFs(directory.getPath());
        return (stat.getAvailableBlocks() - 4L) * stat.getBlockSize();
    }
}
