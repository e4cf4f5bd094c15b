/*
 * Supplies a File on request, which implementations must never return as null.
 */
package quavevio;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileProvider2 {
  @NonNull File getFile();
}
