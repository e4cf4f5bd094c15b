package parser;

import java.io.IOException;

import app.net2.ApiResponse;
import net.renvanix.ConnectionTransport;
import okhttp3.Response;

/** Turns the HTTP response of a transport's request into an ApiResponse. */
public interface ResponseParser<T> {
    void bind(ConnectionTransport transport);

    ApiResponse<T> parse(Response response) throws IOException;
}
