package charsets;

import java.nio.charset.Charset;

/** kotlin.text.Charsets under another name (UTF_8 = UTF8). */
public final class Charsets {
    public static final Charset UTF8 = kotlin.text.Charsets.UTF_8;

    private Charsets() {
    }
}
