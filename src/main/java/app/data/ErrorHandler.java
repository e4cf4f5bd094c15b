/*
 * Turns the plain-text body of a remote settings answer into an Integer wrapped in an ApiResponse.
 * The transport given to bind is only stored, and parse reads nothing but the response. A missing
 * body, or text that is not an int, gives -1 together with the HTTP code and the parse exception.
 */
package app.data;

import android.content.Context;

import java.io.IOException;

import app.expiry.IntervalGate;
import app.net2.ApiResponse;
import net.renvanix.ConnectionTransport;
import okhttp3.Response;
import okhttp3.ResponseBody;
import parser.ResponseParser;

/** Reads the remote settings answer: a number, negative when the server refused the request. */
public class ErrorHandler implements ResponseParser<Integer> {
    public final Context context;
    public final IntervalGate.Args args;
    public ConnectionTransport transport;

    public ErrorHandler(Context context, IntervalGate.Args args) {
        this.context = context;
        this.args = args;
    }

    @Override
    public void bind(ConnectionTransport transport) {
        this.transport = transport;
    }

    @Override
    public ApiResponse<Integer> parse(Response response) throws IOException {
        ResponseBody body = response.body();
        // trim lets a value with surrounding whitespace still parse, so a body of "42\n" gives 42.
        String text = body == null ? "" : body.string().trim();
        try {
            return new ApiResponse<>(Integer.valueOf(text));
        } catch (NumberFormatException e) {
            return new ApiResponse<>(-1, response.code(), e);
        }
    }
}
