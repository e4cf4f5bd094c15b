/*
 * An opened resource whose data comes from openStream, with an optional content type and
 * description and a completeness flag, closed through Closeable when done.
 */
package quavevio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface ResourceConnection extends Closeable {
  @NonNull
  InputStream openStream() throws IOException;
  @Nullable String getContentType();
  boolean isComplete();
  @Nullable String getDescription();
}
