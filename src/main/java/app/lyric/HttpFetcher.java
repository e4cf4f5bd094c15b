/*
 * Downloads a URL's body as text. fetch opens a connection through openConnection, which sets a
 * decoded request method and a 5000 ms connect timeout. It then reads the body line by line with
 * readStream and disconnects.
 */
package app.lyric;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import strings.StringDecoder;

public class HttpFetcher {

    /**
     * Each line gets "\n" appended, so a non-empty result always ends with a newline and "\r\n"
     * line endings come back as "\n".
     */
    public final String readStream(HttpURLConnection urlConnection) throws IOException {
        InputStream inputStream = urlConnection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line + "\n");
        }
        String string = builder.toString();
        inputStream.close();
        return string;
    }

    /**
     * Returns an empty string for an empty url, or when any step from opening to reading throws.
     */
    public String fetch(String url) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                HttpURLConnection urlConnection = openConnection(url);
                urlConnection.connect();
                result = readStream(urlConnection);
                urlConnection.disconnect();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public final HttpURLConnection openConnection(@NonNull String link) throws IOException {
        URL url = new URL(link);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Only the connect phase is bounded here, and no read timeout is set.
        urlConnection.setConnectTimeout(5000);
        return urlConnection;
    }
}
