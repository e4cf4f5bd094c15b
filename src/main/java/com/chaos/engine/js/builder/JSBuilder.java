/*
 * Fluent builder: the setters store the WebView, activity, clients, listener and named plugin
 * classes. buider then creates a ChaosJsEngine, initialises it with this builder and with a
 * PluginManager made from the activity, plugins and listener, and keeps the engine. The setters
 * must run before buider, because the PluginManager gets the values held at that moment. destroy
 * tears the engine down and drops the WebView and activity, while the two clients stay set.
 */
package com.chaos.engine.js.builder;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaos.engine.js.ChaosJsEngine;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.CustomActionListener;
import com.chaos.library.PluginManager;
import com.chaos.library.builder.ChaosBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** Collects the page's WebView, host, clients and plugins, and builds the JS engine on them. */
public class JSBuilder extends ChaosBuilder {
    public WebView webView;
    public Activity activity;
    public WebViewClient client;
    public WebChromeClient chrome;
    public CustomActionListener customActionListener;
    /**
     * Keeps registration order; registering the same name again replaces the earlier class.
     */
    public final Map<String, Class<? extends ChaosPlugin>> plugins = new LinkedHashMap<>();
    public ChaosJsEngine engine;

    public JSBuilder setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    public JSBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public JSBuilder setWebViewClient(WebViewClient client) {
        this.client = client;
        return this;
    }

    public JSBuilder setWebViewChrome(WebChromeClient chrome) {
        this.chrome = chrome;
        return this;
    }

    public JSBuilder registerChaosPlugIn(String name, Class<? extends ChaosPlugin> plugin) {
        plugins.put(name, plugin);
        return this;
    }

    public JSBuilder addCustomActionListener(CustomActionListener listener) {
        this.customActionListener = listener;
        return this;
    }

    @Override
    public ChaosJsEngine buider() {
        engine = new ChaosJsEngine();
        engine.init(this, new PluginManager(activity, plugins, customActionListener));
        return engine;
    }

    /** Calls the page's handler for a custom action with its options; the callback gets what the page answers. */
    public void callJsCustomAction(String action, JSONObject options, ValueCallback<String> callback) {
        if (webView == null) {
            return;
        }
        // Builds a plain call such as action onPay with options {"id":3} giving onPay({"id":3});
        // null options become JS null, so action must be a callable expression.
        String script = action + "(" + (options == null ? "null" : options.toString()) + ")";
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        // Once these are null, callJsCustomAction returns without running anything.
        webView = null;
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebViewClient getClient() {
        return client;
    }

    public WebChromeClient getChrome() {
        return chrome;
    }
}
