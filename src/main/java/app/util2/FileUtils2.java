/*
 * Provides file helpers: reading a file or stream into a String, deleting files and directory
 * trees with exceptions on failure, and listing storage volume paths found by reflection on
 * StorageManager. Deletion is mutually recursive. deleteEntry sends directories to
 * deleteRecursively, which empties them through deleteChildren before deleting them, and sends
 * plain files to deleteFile. Reading helpers return null on any error and close their streams
 * through CloseHelper. The static pathHandler is only stored here.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import strings.StringDecoder;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FileUtils2 {

	public interface PathHandler {
	}

	public static final String fallbackText = NibbleUtil.swapNibblesToString(new byte[] {  });
	public static PathHandler pathHandler;

	/**
	 * A null argument leaves the current handler in place, so this method cannot clear it.
	 */
	public static void setPathHandler(PathHandler pathHandler) {
		if (pathHandler!=null) {
			FileUtils2.pathHandler = pathHandler;
		}
	}

	public static String readFileText(File file) {
		InputStream inputStream = null;

		try {
			inputStream = new FileInputStream(file);
			String string = readStream(inputStream);
			return string;
		}
		catch (Exception e) {
		}
		finally {
			CloseHelper.closeQuietly(inputStream);
		}

		return null;
	}

	public static void deleteFile(File file) throws IOException {

        // Existence is taken before delete so a failure can be reported as FileNotFoundException
        // for a missing file and as IOException otherwise.
        final boolean filePresent = file.exists();
        if (!file.delete()) {
            if (!filePresent) {
                throw new FileNotFoundException(StringDecoder.decode(new byte[] {}, new byte[] {}) + file);
            }
            final String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + file;
            throw new IOException(message);
        }
    }

    public static void deleteChildren(File directory) throws IOException {

        // A missing path or a non-directory gives IllegalArgumentException; a null listFiles
        // result, which File returns on an I/O error, gives IOException.
        if (!directory.exists()) {
            final String message = directory + StringDecoder.decode(new byte[] {}, new byte[] {});
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            final String message = directory + StringDecoder.decode(new byte[] {}, new byte[] {});
            throw new IllegalArgumentException(message);
        }

        final File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decode(new byte[] {}, new byte[] {}) + directory);
        }

        // Every entry is attempted even after a failure; only the last IOException is rethrown,
        // and earlier ones are not reported.
        IOException exception = null;
        for (final File file : files) {
            try {
                deleteEntry(file);
            }
            catch (final IOException ioe) {
                exception = ioe;
            }
        }

        if (exception != null) {
            throw exception;
        }
    }

	public static void deleteEntry(File file) throws IOException {

        if (file.isDirectory()) {
            deleteRecursively(file);
        }
        else {
            deleteFile(file);
        }
    }

    public static void deleteRecursively(File file) throws IOException {

        // A path that no longer exists counts as deleted, unlike deleteFile, which throws for it.
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            deleteChildren(file);
        }

        // Runs after the children are removed, since File.delete fails on a non-empty directory.
        if (!file.delete()) {
            final String message = StringDecoder.decode(new byte[] {}, new byte[] {})
            + file
            + StringDecoder.decode(new byte[] {}, new byte[] {});
            throw new IOException(message);
        }
    }

	/**
	 * Returns volume paths, or whatever was collected before an exception; a failed reflection
	 * lookup yields an empty list.
	 */
	public static ArrayList<String> getStoragePaths(Context context) {
	    ArrayList<String> pathList = new ArrayList<String>();

        // get storage manager
        StorageManager storage = (StorageManager) IntentLauncher.getSystemService2(context, StringDecoder.decode(new byte[] {}, new byte[] {}));
        try {
        	// method returning the list of storage volumes
        	Method getPaths = StorageManager.class.getMethod(StringDecoder.decode(new byte[] { 38, -109, -80, 107, -32, -124, 125, -72, 36, -70, -83, 78, -5 }, new byte[] {  }), new Class<?>[] {});

        	// method taking a path string
        	Method pathStateMethod = StorageManager.class.getMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), new Class<?>[] { String.class });

        	// get list of volumes
        	Object[] volumeList = (Object[])getPaths.invoke(storage, new Object[] {});
        	// first entry, used to look up the volume methods
        	Object volumeListEntry = volumeList[0];

        	// An empty volume array has already thrown at the first-entry lookup, which the catch
        	// turns into an empty list. Above API 29 on both target and device, the reflected
        	// volume method returns a File, and every non-null one is added with no state check.
        	if (context.getApplicationInfo().targetSdkVersion > 29 && Build.VERSION.SDK_INT > 29){
        		// target and running above API 29
        		Method fileMethod = volumeListEntry.getClass().getMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), null);

        		for (int i = 0; i < volumeList.length; i++) {
        			File mPath = (File)fileMethod.invoke(volumeList[i]);
        			if (mPath != null){
        				pathList.add(mPath.getAbsolutePath());
        			}
        		}
        	} else {
        		// otherwise each volume path is checked against its state
        		Method pathMethod = volumeListEntry.getClass().getMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), null);

        		// Each volume's String path is passed to the StorageManager state method, and the
        		// path is kept only when that state equals the decoded constant.
        		for (int i = 0; i < volumeList.length; i++) {
        			Object volumeEntry = volumeList[i];
        			String mPath = (String)pathMethod.invoke(volumeEntry);
        			String mState = (String) pathStateMethod.invoke(storage, mPath);
        			if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(mState)) {
        				pathList.add(mPath);
        			}
        		}
        	}
        } catch (Exception e) {
		}

	    return pathList;
	}

	/**
	 * Reads with the platform default charset in 8192-char chunks into a CharArrayWriter; closing
	 * the reader in finally also closes the given stream.
	 */
	public static String readStream(InputStream inputStream) {

		InputStreamReader inputStreamReader = null;

		try {
			inputStreamReader = new InputStreamReader(inputStream);
			CharArrayWriter charArrayWriter = new CharArrayWriter();

			char[] buffer = new char[8192];
			int read;

			// The loop ends on -1 at end of stream, and also on a read of 0 chars.
			while ((read = inputStreamReader.read(buffer)) > 0) {
				charArrayWriter.write(buffer, 0, read);
			}

			String string = charArrayWriter.toString();
			return string;
		}
		catch (Exception e) {
		}
		finally {
			CloseHelper.closeQuietly(inputStreamReader);
		}

		return null;
	}
}
