/*
 * Exposes two methods to JavaScript in a WebView: exec passes its four strings to the bridge's
 * jsExec, and init reloads the current page.
 */
package com.chaos.engine.js;

import android.webkit.JavascriptInterface;

import com.chaos.library.ChaosBridge;

import org.json.JSONException;

import strings.StringDecoder;

public class JsInterface {
    public final ChaosBridge bridge;

    public final String token = StringDecoder.decode(new byte[]{}, new byte[]{});

    public JsInterface(ChaosBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public String exec(String action, String rawArgs, String callbackId, String isPostPone) throws JSONException {
        return bridge.jsExec(action, rawArgs, callbackId, isPostPone);
    }

    @JavascriptInterface
    public String init() {
        ((ChaosJsEngine) bridge.getManager().getQueue().getEngine()).reloadCurrentPage();
        return "";
    }
}
