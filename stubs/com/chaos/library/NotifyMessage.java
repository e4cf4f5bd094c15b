// Stands in for the Chaos JS-bridge library's NotifyMessage (not served): an event the native side tells page JS about.
package com.chaos.library;

import org.json.JSONObject;

public class NotifyMessage {
    public final String name;
    public final String data;

    public NotifyMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public void encodeToJs(StringBuilder builder) {
        builder.append(JSONObject.quote(name)).append(',').append(JSONObject.quote(data));
    }
}
