/*
 * Runs a WebView-backed JavaScript engine for the plugin library. init takes the WebView from a
 * JSBuilder, enables JavaScript, installs a delegating chrome client and a bridge web view client,
 * hands a NativeToEngineQueue to the PluginManager, and exposes a ChaosBridge to page scripts.
 * Scripts reach native code through prompt calls that DelegatingChromeClient forwards to
 * handleJsPrompt. That method either runs a bridge call or hands out a fresh random token. Once
 * monitoring starts, network changes go back to the page as NotifyMessage objects through the same
 * queue. Several methods read the activity from the builder, so init must run before them.
 */
package com.chaos.engine.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chaos.engine.js.bridge.NativeMessageBridge;
import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.ChaosBridge;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.NetworkListener;
import com.chaos.library.NetworkMonitor;
import com.chaos.library.NotifyMessage;
import com.chaos.library.PluginManager;
import com.chaos.library.builder.ChaosBuilder;
import com.chaos.library.engine.ChaosEngine;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.core.content.ContextCompat;

import strings.StringDecoder;

public class ChaosJsEngine extends ChaosEngine {

    public final String keyPrefix = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    /**
     * Set from the builder in init and set to null by destroy, so the methods that touch it check
     * for null first.
     */
    public WebView webView;
    public JSBuilder builder;
    public NativeToEngineQueue engineQueue; // 通知类消息用队列
    public ChaosBridge bridge = null;
    /**
     * Holds the value last returned by generateToken; each token prompt overwrites it.
     */
    public int randomToken; //js获取安全字符
    /**
     * Base URLs that reloadCurrentPage has already acted on, so each is handled once until
     * clearLoadedUrls empties the map.
     */
    public HashMap<String, Boolean> loadedUrls = new HashMap<>();

    public final String BridgePrefix = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    public final String TokenPrefix = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    /**
     * Wall-clock milliseconds of the last clear that clearCache accepted; 0 means none yet.
     */
    public long lastClearTime = 0;
    public NetworkMonitor networkMonitor = new NetworkMonitor();

    public Activity currentActivity() {
        return builder.getActivity();
    }


    public void reloadCurrentPage() {
        if (webView == null) return;

        // WebView must be used on the UI thread, and webView is checked again inside the task
        // because destroy may null it before the task runs.
        this.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (webView == null) {
                    return;
                }

                String currentUrl = webView.getUrl();
                if (TextUtils.isEmpty(currentUrl)) {
                    return;
                }

                String baseUrl = currentUrl;
                String querySplit = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                // When the separator appears, only the text before it is kept, so URLs that differ
                // only after it share one entry.
                if (currentUrl.contains(querySplit)) {
                    String[] parts = currentUrl.split(
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            )
                    );
                    baseUrl = parts[0];
                }

                // Only the first call for a given base URL loads anything; later calls do nothing
                // until clearLoadedUrls resets the map.
                if (!isUrlLoaded(baseUrl)) {
                    markUrlLoaded(baseUrl);
                    String fragment = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{});
                    // WebCacheUtils.loadPage receives the WebView together with a fixed string
                    // decoded here.
                    WebCacheUtils.loadPage(webView, fragment);
                }
            }
        });
    }


    public synchronized void clearLoadedUrls() {
        loadedUrls.clear();
    }

    @Override
    public void clearCache() {
        if (builder != null) {
            if (currentActivity() == null) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            long timeSinceLastClear = currentTime - lastClearTime;
            // Allows at most one clear per 60000 ms, and a negative gap (clock moved back) is let
            // through. Example: with a last clear at 1000, a call at 30000 gives 29000 and
            // returns, while a call at 62000 gives 61000 and proceeds.
            if (timeSinceLastClear < 60000 && timeSinceLastClear >= 0) {
                return;
            }
            // The timestamp is stored before the task is posted, so a second call inside the
            // window is dropped even if the first clear has not run yet.
            lastClearTime = currentTime;
            Activity activity = builder.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebCacheUtils.clearWebData(currentActivity());
                }
            });
        }
    }

    @Override
    public void closePage() {
        if (builder == null) {
            return;
        }
        if (builder.getActivity() == null) {
            return;
        }
        builder.getActivity().finish();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the WebView reference is dropped and network callbacks are
        // stopped.
        super.destroy();
        webView = null;
        unregisterNetwork();
    }

    public final void unregisterNetwork() {
        if (networkMonitor != null) {
            networkMonitor.unregister(this.builder.getActivity());
        }
    }

    @Override
    public void init(ChaosBuilder b, PluginManager manager) {
        builder = (JSBuilder) b;
        webView = builder.getWebView();
        configureWebSettings();
        bindChromeClient();
        bindWebViewClient();

        // The queue is given to the manager before the ChaosBridge is built from that same manager
        // and exposed to scripts.
        engineQueue = new NativeToEngineQueue(this);
        engineQueue.addBridgeMode(new NativeMessageBridge());
        manager.setNativeToEngineQueue(engineQueue);

        this.bridge = new ChaosBridge(manager);
        addJsInterface(webView, bridge);

        if (this.builder.getActivity() == null) {
            return;
        }

        // Monitoring starts only when an activity exists and the decoded permission is granted (0
        // is PackageManager.PERMISSION_GRANTED); otherwise init returns without error.
        if (ContextCompat.checkSelfPermission(this.builder.getActivity(), StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {

            return;
        }

        startNetworkMonitor(this.builder.getActivity());

    }

    public final void configureWebSettings() {
        // Any failure while configuring is swallowed, leaving the WebView defaults in place.
        try {
            if (webView == null) {
                return;
            }
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Exception exception) {

        }
    }

    public final void bindWebViewClient() {
        JsBridgeWebViewClient client = new JsBridgeWebViewClient(this, builder.getClient());
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }


    public final void addJsInterface(WebView view, ChaosBridge inf) {
        JsInterface js = new JsInterface(inf);
        if (view != null) {
            // Scripts reach the bridge only through the JsInterface wrapper, under a global name
            // decoded here.
            view.addJavascriptInterface(js, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public final void bindChromeClient() {
        DelegatingChromeClient c = new DelegatingChromeClient(this, builder.getChrome());
        if (webView != null) {
            webView.setWebChromeClient(c);
        }

    }

    public int generateToken() {
        // A new SecureRandom is made on every call, and nextInt(Integer.MAX_VALUE) yields a value
        // from 0 to 2147483646.
        SecureRandom random = new SecureRandom();
        randomToken = random.nextInt(Integer.MAX_VALUE);
        return randomToken;
    }


    public boolean isUrlLoaded(String url) {
        // A URL that is absent counts as not loaded.
        if (loadedUrls.containsKey(url)) {
            return loadedUrls.get(url);
        }
        return false;
    }

    public synchronized void markUrlLoaded(String url) {
        loadedUrls.put(url, true);
    }

    public void loadUrl(String url) {
        try {
            if (this.webView != null) {
                this.webView.loadUrl(url);
            }
        } catch (NullPointerException e) {

        }
    }

    public static WebView getWebView(ChaosJsEngine engine) {
        return engine.webView;
    }

    /**
     * Returns null when defaultValue matches neither prefix, which tells DelegatingChromeClient to
     * pass the prompt on. Any non-null result, even an empty string, is confirmed to the page.
     */
    public String handleJsPrompt(String url, String message, String defaultValue) {
        // After BridgePrefix comes a JSON array with namespace, class and function at indexes 0 to
        // 2, and message is passed unchanged as jsExec's third argument. For example, BridgePrefix
        // followed by ["ns","Cls","fn"] calls jsExec("ns","Cls",message,"fn").
        if (defaultValue != null && defaultValue.length() > 3 && defaultValue.startsWith(BridgePrefix)) {
            try {
                JSONArray array = new JSONArray(defaultValue.substring(BridgePrefix.length()));
                String namespace = array.getString(0);
                String className = array.getString(1);
                String functionName = array.getString(2);
                String ret = bridge.jsExec(namespace, className, message, functionName);
                // A null bridge result and malformed JSON both become an empty string, so the
                // prompt is still answered.
                return ret != null ? ret : "";
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } else if (defaultValue != null && defaultValue.startsWith(TokenPrefix)) {
            // A token prompt first calls connect(), then returns a new token as a decimal string.
            connect();
            return generateToken() + "";
        }
        return null;
    }

    public static NativeToEngineQueue getEngineQueue(ChaosJsEngine engine) {
        return engine.engineQueue;
    }

    public final void startNetworkMonitor(Context context) {
        networkMonitor.init(context, new NetworkListener() {
            @Override
            public void onNetworkChange(int state) {
                // Both branches send a NotifyMessage with the state number as its text, and they
                // differ only in the decoded name given as the first argument.
                if (state >= 0) {
                    // 网络成功
                    NotifyMessage nm = new NotifyMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + state);
                    engineQueue.notifyEngine(nm);
                } else {
                    // 网络失败
                    NotifyMessage nm = new NotifyMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + state);
                    engineQueue.notifyEngine(nm);
                }
            }
        });
    }
}
