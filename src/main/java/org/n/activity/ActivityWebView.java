/*
 * A WebView subclass that exposes itself to page scripts as a JavaScript bridge and hands page
 * requests (close, game over, login, logout, play results, ads, opening pages) to a GameBridge set
 * through setHostCallback. The constructor sets up the view: it configures settings, extends the
 * user agent, registers the bridge object and an ActionReceiver, and registers the view with the
 * WebBridge singleton. releaseView reverses these steps. Most bridge methods do nothing while
 * hostCallback is null. They parse their JSON argument, copy any extras object into a Bundle and
 * silently drop any exception. The receiver's callbacks load the URL saved by login, or else run a
 * script with the account row id.
 */
package org.n.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.chaos.library.PluginResult;

import app.database.ActionReceiver;

import utils.AppUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TimeZone;

import jsbridge.WebHost;

import org.json.JSONObject;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.util2.AppInfo;
import app.util2.ConfigSource;

import strings.StringDecoder;

import app.web.GameBridge;
import app.web.WebBridge;
import app.web.WebConfig;

import account.AccountSdk;
import g2asato.AccountHelper;
import zalvator.AccountRecord2;
import evroro.CallbackRegistry;

import stats.StatsReporter;

public class ActivityWebView extends TercelWebView implements WebHost {

    /**
     * Set in the constructor and used for preferences, the package name, receiver registration and
     * every host callback.
     */
    public Context context;

    /**
     * Stays null until setHostCallback is called; until then, the methods that forward to it
     * return without acting.
     */
    public GameBridge hostCallback;

    /**
     * Written by login from its JSON. When non-empty, the receiver loads this URL instead of
     * running a script. A missing key stores "", which counts as empty.
     */
    public String targetUrl;

    /**
     * context is assigned before initWebSettings because that method reads the package name from
     * it and registers the receiver against it.
     */
    public ActivityWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initWebSettings();
    }

    @Override
    public boolean tt() {
        return super.tt();
    }

    @Override
    @JavascriptInterface
    public void closePage() {
        if (hostCallback != null) {
            hostCallback.closePage(context);
        }
    }

    @JavascriptInterface
    public void gameOver() {
        if (hostCallback != null) {
            hostCallback.gameOver(context);
        }
    }

    @Override
    @JavascriptInterface
    public String getClientParams() {
        try {
            JSONObject jsonObject = new JSONObject();

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_MULTI_PROCESS);
            String storedValue = sharedPreferences.getString(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), null);
            String deviceId = AppUtils.getInstallId(context);

            // The install id and the stored value are added only when non-empty; every later field
            // is always written.
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), deviceId);
            }
            if (!TextUtils.isEmpty(storedValue)) {
                jsonObject.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), storedValue);
            }
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            TimeZone timeZone = calendar.getTimeZone();
            // getOffset at the current instant includes daylight saving. For example, 19800000 ms
            // / 1000 / 60 = 330 minutes, and negative offsets stay negative.
            int timeZoneOffset = timeZone.getOffset(currentTime);
            int timeZoneMin = timeZoneOffset / 1000 / 60;
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeZoneMin);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AccountSdk.getAppInfo().getAppId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    WebConfig.getInstance(context).getIntConfig());
            // A fixed value of 1 is sent on every call.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AccountHelper.hasAccount(context) ? 1 : 0);

            if (AccountSdk.getAppInfo() != null) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.buildSignedQuery(context, AccountSdk.getAppInfo().getDataBundle()));
            }

            // Each extra is read with getString, so a non-string value comes back as null.
            // org.json's put with a null value removes the key, so such extras are dropped. The
            // nested object is sent as serialized text, not as a JSON object.
            Bundle bundle = AccountSdk.getAppInfo().getExtras();
            if (bundle != null) {
                JSONObject extra = new JSONObject();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    extra.put(key, bundle.getString(key));
                }
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        extra.toString());
            }

            // The token is built from the install id plus two empty strings.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ConfigSource.getInstance().buildToken(context, deviceId, "", ""));

            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    AppUtils.getLocaleTag());
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    context.getPackageName());
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @JavascriptInterface
    public boolean login(String params) {
        if (hostCallback == null) {
            return false;
        }
        String callScriptUrl = null;
        Bundle bundle = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            targetUrl = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            callScriptUrl = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            bundle = new Bundle();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The two decoded keys checked here are left out of the Bundle.
                if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || TextUtils.equals(key,
                        StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    continue;
                }
                // The value of this key is flattened: each entry of its nested object becomes its
                // own Bundle entry. If the value is not an object, the key is skipped.
                if (TextUtils.equals(key,
                        StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String extraName = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    JSONObject jsonObjectExtra = jsonObject.optJSONObject(extraName);
                    if (jsonObjectExtra == null) {
                        continue;
                    }
                    Iterator<String> it = jsonObjectExtra.keys();
                    while (it.hasNext()) {
                        String extraKey = it.next();
                        String optString = jsonObjectExtra.optString(extraKey);
                        bundle.putString(extraKey, optString);
                    }
                    continue;
                }
                // Every other top-level value is stored as text. For example, a top-level number 5
                // becomes "5", and an extras object holding k:"v" adds k="v".
                String value = jsonObject.optString(key);
                bundle.putString(key, value);
            }

            // The call script is set even when it is "", which replaces any earlier one.
            WebBridge.getInstance().setCallScript(callScriptUrl);
        } catch (Exception e) {

        }
        // This runs even if parsing failed. If the params were not valid JSON, the Bundle is null
        // and the call script is left unchanged.
        hostCallback.login(context, bundle);
        return false;
    }

    @Override
    @JavascriptInterface
    public boolean logout() {
        if (hostCallback != null) {
            hostCallback.logout(context);
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void playResult(String params) {
        if (hostCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String state = jsonObject.optString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                int state2 = parseStatus(state);
                String extraName = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                JSONObject jsonObjectExtra = jsonObject.optJSONObject(extraName);
                Bundle bundle = null;
                if (jsonObjectExtra != null) {
                    bundle = new Bundle();
                    Iterator<String> it = jsonObjectExtra.keys();
                    while (it.hasNext()) {
                        String extraKey = it.next();
                        if (TextUtils.isEmpty(extraKey)) {
                            continue;
                        }
                        String optString = jsonObjectExtra.optString(extraKey);
                        if (TextUtils.isEmpty(optString)) {
                            continue;
                        }
                        bundle.putString(extraKey, optString);
                    }
                }
                hostCallback.playResult(context, state2, bundle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void imio(int requestCode, int resultCode, Intent data) {
        super.imio(requestCode, resultCode, data);
    }

    @Override
    @JavascriptInterface
    public void preLoad(String result) {
        if (hostCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String state = jsonObject.optString(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                int state2 = parseMode(state);
                String callScriptUrl = jsonObject.optString(StringDecoder.decode(
                        new byte[]{}, new byte[]{}));
                WebBridge.getInstance().setCallScript(callScriptUrl);
                new LinkedHashMap<>();
                String extraName = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                JSONObject jsonObjectTaskArg = jsonObject.optJSONObject(extraName);
                Bundle bundle = null;
                if (jsonObjectTaskArg != null) {
                    bundle = new Bundle();
                    Iterator<String> it = jsonObjectTaskArg.keys();
                    while (it.hasNext()) {
                        String extraKey = it.next();
                        if (TextUtils.isEmpty(extraKey)) {
                            continue;
                        }
                        String optString = jsonObjectTaskArg.optString(extraKey);
                        if (TextUtils.isEmpty(optString)) {
                            continue;
                        }
                        bundle.putString(extraKey, optString);
                    }
                }
                hostCallback.playResult(context, state2, bundle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @JavascriptInterface
    public boolean showAD(String result) {
        if (hostCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                String callScriptUrl = jsonObject.optString(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                boolean firstOnly = jsonObject.optBoolean(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false);
                WebBridge.getInstance().setCallScript(callScriptUrl);
                hostCallback.showAD(context, type, callScriptUrl, firstOnly);
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public boolean isLogin() {
        // Reports the account state directly and does not depend on hostCallback.
        return AccountHelper.hasAccount(context);
    }

    @Override
    @JavascriptInterface
    public boolean isPackageInstalled(String packageName) {
        // A null or empty name returns false without any lookup.
        if (!TextUtils.isEmpty(packageName)) {
            return AppInfo.isPackageInstalled(context, packageName);
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public boolean startPage(String result) {
        if (hostCallback != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String url = jsonObject.optString(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (!TextUtils.isEmpty(url)) {
                    Bundle extra = new Bundle();
                    extra.putString(StringDecoder.decode(new byte[]{},
                            new byte[]{}), url);
                    hostCallback.openPage(context, null, extra);
                } else {
                    String packageName = jsonObject.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // An empty package defaults to this app. Any other package that differs from
                    // this app stops here with no page opened.
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = getContext().getPackageName();
                    } else if (!packageName.equals(getContext().getPackageName())) {
                        return false;
                    }
                    String className = jsonObject.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // A class name is required; without one, nothing opens.
                    if (TextUtils.isEmpty(className)) {
                        return false;
                    }
                    Bundle bundle = null;
                    String extraName = StringDecoder.decode(new byte[]{},
                            new byte[]{});
                    if (jsonObject.has(extraName)) {
                        JSONObject jsonObjectExtra = jsonObject.optJSONObject(extraName);
                        if (jsonObjectExtra != null) {
                            bundle = new Bundle();
                            Iterator<String> it = jsonObjectExtra.keys();
                            while (it.hasNext()) {
                                String extraKey = it.next();
                                // opt returns JSONObject.NULL rather than null for a JSON null, so
                                // that value reaches the string branch as "null".
                                Object argValue = jsonObjectExtra.opt(extraKey);
                                if (argValue == null) {
                                    continue;
                                }
                                try {
                                    // Integers and booleans keep their types, and everything else
                                    // becomes text. For example, n:3, b:true and d:1.5 give int 3,
                                    // boolean true and string "1.5". Longs and nested objects are
                                    // also stored as text.
                                    if (argValue instanceof Integer) {
                                        bundle.putInt(extraKey, (Integer) argValue);
                                    } else if (argValue instanceof Boolean) {
                                        bundle.putBoolean(extraKey, (Boolean) argValue);
                                    } else {
                                        String optString = String.valueOf(argValue);
                                        bundle.putString(extraKey, optString);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
                    }
                    ComponentName componentName = new ComponentName(packageName, className);
                    hostCallback.openPage(context, componentName, bundle);
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void logStatistic(String result) {
    }

    @JavascriptInterface
    public boolean play() {
        if (hostCallback != null) {
            hostCallback.play(context);
        }
        return false;
    }

    /**
     * Runs from the constructor. Zoom gestures are enabled while the on-screen zoom buttons are
     * hidden, and pages are laid out at wide-viewport overview scale.
     */
    public final void initWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        String ua = webSettings.getUserAgentString();
        String uaTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The decoded tag and then the package name are appended to the existing user agent, so
        // pages can identify the host app.
        ua = ua
                .concat(uaTag)
                .concat(context.getPackageName());
        webSettings.setUserAgentString(ua);

        setJSCallGameOBJ(this);

        // Must be paired with the unregister call in releaseView. Field initializers run before
        // the constructor body, so resultListener is already set here.
        ActionReceiver.registerReceiver(context, resultListener);
        // WebBridge keeps this view until releaseView calls reset.
        WebBridge.getInstance().setWebView(this);
        requestFocus();
        requestFocusFromTouch();
    }

    /**
     * Both callbacks of the receiver run the same reporting step.
     */
    public ActionReceiver resultListener = new ActionReceiver() {

        @Override
        public void onPrimaryAction() {
            reportLoaded();
        }

        @Override
        public void onSecondaryAction() {
            reportLoaded();
        }

        // Reports stats first. With no targetUrl, it runs a script with the account row id, if a
        // record exists; otherwise it loads targetUrl. The OK result carrying the row id goes to
        // the registry only when an account record exists.
        public final void reportLoaded() {
            StatsReporter.report(context);
            AccountRecord2 accountRecord2 = AccountHelper.getAccountRecord(context);
            if (TextUtils.isEmpty(targetUrl)) {
                if (accountRecord2 != null) {
                    WebBridge.getInstance().evaluateScript(String.valueOf(accountRecord2.rowId));
                }
            } else {
                loadUrl(targetUrl);
            }
            if (accountRecord2 == null) {
                return;
            }
            CallbackRegistry callbackRegistry = CallbackRegistry.getInstance();
            String key = StringDecoder.decode(new byte[]{}, new byte[]{});
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,
                    String.valueOf(accountRecord2.rowId));
            callbackRegistry.sendResult(key, pluginResult);
        }

    };

    /**
     * Maps the play status text to 0 or 1; empty or unknown text gives -1.
     */
    public final int parseStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return -1;
        }
        String statusStrOK = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // The comparison ignores case, and the first decoded text is checked first, so it wins if
        // both decoded texts match.
        if (statusStrOK.equalsIgnoreCase(status)) {
            return 0;
        }
        String statusStrFail = StringDecoder.decode(new byte[]{},
                new byte[]{});
        if (statusStrFail.equalsIgnoreCase(status)) {
            return 1;
        }
        return -1;
    }

    /**
     * Always yields 0, whatever the given text.
     */
    public final int parseMode(String status) {
        if (TextUtils.isEmpty(status)) {
            return 0;
        }
        StringDecoder.decode(new byte[]{},
                new byte[]{}).equalsIgnoreCase(status);
        return 0;
    }

    /**
     * Detaches the view from its parent before destroy, as WebView requires. The steps run in
     * order, but one Throwable skips every later step, including the WebBridge reset.
     */
    public void releaseView() {
        try {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            stopLoading();
            removeAllViews();
            ActionReceiver.unregisterReceiver(context, resultListener);
            destroy();
            WebBridge.getInstance().reset();
        } catch (Throwable e) {
        }
    }

    /**
     * Runs the script in the page and discards whatever value it returns.
     */
    public void evaluateScript(String script) {
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public ActivityWebView setHostCallback(GameBridge hostCallback) {
        this.hostCallback = hostCallback;
        return this;
    }

    public void setJSCallGameOBJ(WebHost gameOBJ) {
        // Exposes the @JavascriptInterface methods of gameOBJ to page scripts.
        this.addJavascriptInterface(
                gameOBJ,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
    }

}
