package app.download;

/** Stops a download with a final status code. */
public class DownloadException extends Exception {
    public final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    // Client and server errors keep their code; other redirects give 493, any other code 494.
    public static void forResponse(int code, String message) throws DownloadException {
        if (code >= 400 && code < 600) {
            throw new DownloadException(code, message);
        }
        throw new DownloadException(code >= 300 && code < 400 ? 493 : 494, message);
    }
}
