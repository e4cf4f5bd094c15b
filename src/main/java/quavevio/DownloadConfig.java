/*
 * Adapts Lottie's HttpURLConnection fetch result to ResourceConnection. The body stream, content
 * type, success flag and error text are each passed straight through from the matching Lottie
 * method. The connection is handed to the superclass, which owns it.
 */
package quavevio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.network.DefaultLottieFetchResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Lottie's DefaultLottieFetchResult as a ResourceConnection. */
public class DownloadConfig extends DefaultLottieFetchResult implements ResourceConnection {

    public DownloadConfig(@NonNull HttpURLConnection connection) {
        super(connection);
    }

    @NonNull
    @Override
    public InputStream openStream() throws IOException {
        return bodyByteStream();
    }

    @Nullable
    @Override
    public String getContentType() {
        return contentType();
    }

    @Override
    public boolean isComplete() {
        // Complete means Lottie reported the fetch as successful; otherwise getDescription carries
        // Lottie's error text.
        return isSuccessful();
    }

    @Nullable
    @Override
    public String getDescription() {
        return error();
    }
}
