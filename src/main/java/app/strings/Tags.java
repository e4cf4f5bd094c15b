package app.strings;

/** Debug log of the bridge; release builds log nothing. */
public final class Tags {
    public static void noop(String message) {
    }
}
