// Stands in for the Chaos JS-bridge library's ResultMessage (not served): the answer to one call from page JS.
package com.chaos.library;

import org.json.JSONObject;

public class ResultMessage {
    public final String callbackId;
    public final PluginResult result;

    public ResultMessage(String callbackId, PluginResult result) {
        this.callbackId = callbackId;
        this.result = result;
    }

    public void encodeAsJsMessage(StringBuilder builder) {
        builder.append(JSONObject.quote(callbackId)).append(',')
                .append(result.getStatus() == PluginResult.Status.OK).append(',')
                .append(JSONObject.quote(result.getMessage()));
    }
}
