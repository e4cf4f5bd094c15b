package ti;

import java.nio.charset.Charset;

/** kotlin.text.Charsets under another name. */
public final class y2ay_2 {
    public static final Charset i2s = kotlin.text.Charsets.UTF_8;

    private y2ay_2() {
    }
}
