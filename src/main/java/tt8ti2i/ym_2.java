/*
 * Wraps one Gson instance to turn objects into JSON and to turn JSON back into a given type; the
 * no-argument constructor uses Gson's default settings.
 */
package tt8ti2i;

import com.google.gson.Gson;

/** com.google.gson.Gson under another name. */
public final class ym_2 {
    private final Gson gson;

    public ym_2() {
        this(new Gson());
    }

    ym_2(Gson gson) {
        this.gson = gson;
    }

    public String og(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, java.lang.reflect.Type type) {
        return gson.fromJson(json, type);
    }
}
