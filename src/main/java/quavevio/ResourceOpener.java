/*
 * Turns a URL string into a ResourceConnection; WorkerThread marks open as blocking, so it must
 * not run on the main thread.
 */
package quavevio;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface ResourceOpener {
  @WorkerThread
  @NonNull ResourceConnection open(@NonNull String url) throws IOException;
}
