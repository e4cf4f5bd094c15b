/*
 * Opens a URL with an HTTP GET, connects at once, and returns the open connection wrapped in
 * DownloadConfig, which the caller should close.
 */
package quavevio;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpResourceOpener implements ResourceOpener {
  @NonNull @Override
  public ResourceConnection open(@NonNull String url) throws IOException {
    // A URL whose protocol doesn't give an HttpURLConnection fails this cast with
    // ClassCastException.
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setRequestMethod("GET");
    conn.connect();
    return new DownloadConfig(conn);
  }
}
