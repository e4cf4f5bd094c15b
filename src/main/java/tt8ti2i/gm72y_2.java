/*
 * A chainable builder that can turn on null serialization and pretty printing, then wraps the
 * configured Gson in a new ym_2.
 */
package tt8ti2i;

import com.google.gson.GsonBuilder;

/** com.google.gson.GsonBuilder under another name. */
public final class gm72y_2 {
    private final GsonBuilder builder = new GsonBuilder();

    public gm72y_2 y2ay() {
        builder.serializeNulls();
        return this;
    }

    public gm72y_2 myy2iaysa() {
        builder.setPrettyPrinting();
        return this;
    }

    public ym_2 i2s() {
        return new ym_2(builder.create());
    }
}
