/*
 * Hosts a pooled web view that loads a purchase page, with a loading overlay in front of it and a
 * fail layout behind it, and bridges the page to purchase plugins and a shop controller.
 * onBindingReady sets the order: parseArguments reads the arguments, obtains the web view and
 * builds the fail layout; initComponents then creates the purchase objects, builds the URL, wires
 * the clients and bridge, and loads the page. The shared webCallback drives the views from load
 * events: errors show the fail layout, progress of 80 or more reports load time, and a title at
 * progress 95 or more starts the blank monitor and hides the overlay. The static flags and strings
 * outlive any one instance and feed the logging done in the error, login-state and blank-page
 * paths.
 */
package talrora;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.plugin.iap.IAPPlugin;
import com.brilaria.lazyprofit.databinding.CmTalroRaFragmentLayoutBinding;
import com.brilaria.lazyprofit.web.LpWebView;

import app.crypto.EventLogger;

import syoo.ColorResIds;
import syoo.SingletonHolder;
import syoo.StateCodes;

import yt82.mi_2;

import listener.ActivityListener;

import sat.tg28_2;
import sat.ayoos_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.vip.order.VipPurchaseManager;

import org.alex.alexplugin.AlexChaosPlugin;

import app.vip.purchase.MainHandler;
import app.vip.purchase.PendingOrder;
import app.vip.purchase.ShopController;
import app.vip.purchase.VipPurchase;

import strings.StringDecoder;

import app.bundle.ExtraEventParams;
import app.bundle.ParamUtilsKt;

import app.prefs3.BridgeChromeClient;
import app.prefs3.BridgeWebViewClient;
import app.prefs3.WebViewEventListener;
import app.prefs3.WebViewPool;

/**
 * The base class supplies the binding, built by createBinding, and calls onBindingReady once it is
 * ready. Most static helpers take an instance so that lambdas and anonymous classes can reach
 * instance state through them.
 */
public final class TalroRaFragment extends DisposableBindingFragment<CmTalroRaFragmentLayoutBinding> {

    /**
     * Written only by Companion.isRapidClick through its setter. It is static, so rapid-click
     * detection is shared by every instance.
     */
    public static long lastClickTime;

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Companion companion = new Companion(null);
    /**
     * Defaults to the empty string so buildUrl and onResume can test the length without null
     * checks. parseArguments overwrites it from the arguments.
     */
    public String initialUrl = "";
    public String queryValue = "";
    /**
     * Created in initComponents. handleBack reads its progress dialog, onResume reads its account
     * id, and setupJsBridge registers its API on the bridge.
     */
    public ShopController dialogManager;
    public VipPurchase jsBridge;
    public View indicateButton;
    public boolean reloading;
    /**
     * Latch so the title branch at progress 95 or more runs once per load. onReloadClick clears it
     * before reloading.
     */
    public boolean errorShown;
    /**
     * Built once by buildUrl in initComponents. Reloads from the fail layout, onResume and the
     * registered API all load this same string.
     */
    public String fullUrl = "";
    public LpWebView webView;
    public JSBuilder jsBuilder;
    /**
     * Null when the arguments hold no HashMap. When present, buildUrl appends each entry as
     * key=value.
     */
    public HashMap<String, String> extraParams;
    /**
     * A value above zero takes precedence over the configured icon background. It only takes
     * effect if set before setupFailLayout runs inside onBindingReady.
     */
    public int loadingBackground;
    /**
     * Either the binding's built-in fail view or a layout inflated from config. setupViews makes
     * it visible and onReloadClick hides it.
     */
    public View failLayout;
    public View manualButton;
    public VipPurchaseManager requestParams;
    /**
     * May be null. Every call site checks it first: close, indicate, cancel, back while loading,
     * and a back-script result that does not match.
     */
    public tg28_2<mi_2> callback;

    /**
     * These statics are shared by all instances and keep their values after a fragment is
     * destroyed. loadSuccess starts true, is set false by every title callback, and only
     * setLoadSuccess sets it back.
     */
    public static boolean loadSuccess = true;
    public static boolean pageLoaded = true;
    public static String errorSummary = "";
    public static String errorDesc = "";
    public static String consoleLog = "";
    public static String lastParam = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Latch so the progress-80 branch runs once per load. It is cleared by reload, onPause and
     * onDestroy.
     */
    public static boolean pageReady = false;

    public StateCodes pageConfig;

    /**
     * One listener instance serves both the web view client and the chrome client built in
     * setupJsBridge, so failed and loadStartMillis are shared by the events of both.
     */
    public final WebViewEventListener webCallback = new WebViewEventListener() {

        // Set by onReceivedError. It stops the progress branch from reporting load time or marking
        // the page loaded for the same load.
        public boolean failed;
        // Start point for every elapsed value below. It stays 0 until onPageFinished first runs,
        // so an elapsed value taken before that equals the current epoch milliseconds.
        public long loadStartMillis;

        @Override
        public void onPageFinished(String url, WebView view) {
            // Called as a load starts: a new load has not failed yet.
            failed = false;
            loadStartMillis = System.currentTimeMillis();
            ParamUtilsKt.logDebug(
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + url, null, 2, null);
        }

        @Override
        public void onReceivedError(int errorCode, String message, String url) {
            // Sends code, message and URL joined into one report string.
            ParamUtilsKt.reportCrash(
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + message
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + url,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Kept in statics so that the later login-state and blank-page reports can include the
            // last error. For example, code 404 with message "Not Found" gives the summary
            // "404，Not Found", joined by a full-width comma.
            TalroRaFragment.errorDesc = url;
            TalroRaFragment.errorSummary = errorCode + "，" + message;

            // The flags are set before the views change, so any progress callback that follows
            // sees the failure. hideLoading then removes the overlay and setupViews shows the fail
            // layout.
            pageLoaded = false;
            failed = true;
            dismissLoadingOf(TalroRaFragment.this);
            refreshViews(TalroRaFragment.this);

            long elapsed = System.currentTimeMillis() - loadStartMillis;
            // Logs the static loadSuccess rather than a literal false, so the flag reflects the
            // last title callback or setter.
            EventLogger.logTimedFlag(
                    elapsed,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    url,
                    loadSuccess,
                    errorSummary
            );
            EventLogger.logFlag(
                    initialUrl,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), false, url, errorSummary
            );
        }

        @Override
        public void onConsoleMessage(ConsoleMessage message) {
            // Lets the default handling run first, then keeps only the newest console line in
            // consoleLog. The blank-page report later reads it.
            WebViewEventListener.WebViewListenerDefaults.onConsoleMessage(this, message);
            consoleLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + message.messageLevel()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + message.sourceId()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + message.lineNumber()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + message.message();
            ParamUtilsKt.reportCrash(
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + consoleLog,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Every progress step is sent as an event, including those after the latch has closed.
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + progress,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only the first callback at 80 or more per load passes. For progress 10, 50, 85 and
            // 100, only 85 enters, because pageReady is then true.
            if (progress >= 80 && !pageReady) {
                long elapsed = System.currentTimeMillis() - loadStartMillis;
                ParamUtilsKt.reportCrash(
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + progress
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed
                                + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The latch closes even on a failed load. Load time for that page is therefore
                // never reported until reload, pause or destroy clears pageReady.
                pageReady = true;
                if (!failed) {
                    // Goes through reportLoadTime, which posts the plugin-activity notice and logs
                    // the elapsed time.
                    finishLoad(TalroRaFragment.this, elapsed);
                    pageLoaded = true;
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + title + "\n " + fullUrl,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The title callback carries no progress, so the view's current progress is read and
            // logged together with the time since the load started.
            int progress = view.getProgress();
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + progress,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            long elapsed = System.currentTimeMillis() - loadStartMillis;
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Every title clears the static success flag. pageLoaded is raised only when no error
            // came in during this load.
            loadSuccess = false;
            if (!failed) {
                pageLoaded = true;
            }

            // A title received below 95 changes no view. At 95 or more, and only once per load
            // because of errorShown, the blank monitor starts and the overlay is scheduled to
            // hide.
            if (progress >= 95 && !errorShown) {
                errorShown = true;
                elapsed = System.currentTimeMillis() - loadStartMillis;

                ParamUtilsKt.reportCrash(
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed
                                + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
                // Starts the monitor whose callback was set in setupWebView. A blank detection
                // shows the fail layout and logs the console and error text.
                getWebView(TalroRaFragment.this).startBlankMonitor();
                delayDismiss(TalroRaFragment.this, elapsed);
            }
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            return false;
        }
    };

    /**
     * Click target of the indicate button, bound in setupViews. It only runs the optional
     * callback.
     */
    public static final void onIndicateClicked(TalroRaFragment instance, View view) {
        if (instance.callback != null) {
            instance.callback.invoke();
        }
    }

    public static final void setConsoleLog(String value) { consoleLog = value; }

    public static final String getInitialUrl(TalroRaFragment instance) { return instance.initialUrl; }

    public static final void setLoadSuccess(boolean value) { loadSuccess = value; }

    public static final boolean isErrorShown(TalroRaFragment instance) { return instance.errorShown; }

    /**
     * Used after an error and after a blank-page detection. It shows the fail layout and binds its
     * buttons.
     */
    public static final void refreshViews(TalroRaFragment instance) { instance.setupViews(); }

    public static final void finishLoad(TalroRaFragment instance, long elapsedMs) {
        instance.reportLoadTime(elapsedMs);
    }

    public static final LpWebView getWebView(TalroRaFragment instance) {
        return instance.webView;
    }

    public static final String getErrorDesc() { return errorDesc; }

    /**
     * Clears both per-load latches before loading again, so the progress and title branches can
     * fire for the new load. It then shows the overlay and hides the fail view (visibility 8 is
     * View.GONE).
     */
    public static final void onReloadClick(TalroRaFragment instance, View view) {
        instance.reloading = false;
        instance.errorShown = false;
        pageReady = false;
        instance.webView.loadUrl(instance.fullUrl);
        instance.showLoadingAnimation();
        if (instance.failLayout != null) {
            instance.failLayout.setVisibility(8);
        }
    }

    public static final String getLastParam() { return lastParam; }

    public static final String getFullUrl(TalroRaFragment instance) { return instance.fullUrl; }

    /**
     * The listener comes from the singleton's stats service and may be null. In that case nothing
     * is notified.
     */
    public static final void notifyPluginActivity(FragmentActivity activity) {
        ActivityListener dialogCb = SingletonHolder.obtain().getStats().getService();
        if (dialogCb != null) {
            dialogCb.onDismiss(activity);
        }
    }

    public static final String getErrorSummary() { return errorSummary; }

    public static final void setErrorShown(TalroRaFragment instance, boolean flag) {
        instance.errorShown = flag;
    }

    public static final boolean isPageReady() { return pageReady; }

    public static final long getLastClickTime() { return lastClickTime; }

    public static final void setErrorDesc(String value) { errorDesc = value; }

    public static final boolean isPageLoaded() { return pageLoaded; }

    public static final void setPageReady(boolean value) { pageReady = value; }

    /**
     * Runs the callback, then hides the binding's built-in fail layout, the view that
     * setupFailLayout uses when no config is present.
     */
    public static final void onCloseClick(TalroRaFragment instance, View view) {
        if (instance.callback != null) {
            instance.callback.invoke();
        }
        CmTalroRaFragmentLayoutBinding binding = instance.binding;
        FrameLayout container = null;
        if (binding != null) {
            container = binding.loadFailLayout;
        }
        if (container != null) {
            container.setVisibility(8);
        }
    }

    public static final void dismissLoadingOf(TalroRaFragment instance) {
        instance.hideLoading();
    }

    public static final String getConsoleLog() { return consoleLog; }

    public static final void setLastClickTime(long t) { lastClickTime = t; }

    public static final boolean isLoadSuccess() { return loadSuccess; }

    /**
     * Target of the 230 ms post in scheduleDismiss.
     */
    public static final void dismissLoadingDelayed(TalroRaFragment instance) {
        instance.hideLoading();
    }

    public static final void setPageLoaded(boolean value) { pageLoaded = value; }

    /**
     * Cancel on the loading overlay: hides it, then runs the callback.
     */
    public static final void onTxtLoadingCancelClick(TalroRaFragment instance, View view) {
        instance.hideLoading();
        if (instance.callback != null) {
            instance.callback.invoke();
        }
    }

    public static final void delayDismiss(TalroRaFragment instance, long elapsedMs) {
        instance.scheduleDismiss(elapsedMs);
    }

    public static final void setErrorSummary(String value) { errorSummary = value; }

    /**
     * Reports true when the binding or its loading layout is missing, so showLoadingAnimation
     * returns early and does nothing. Otherwise it is true only when the layout's visibility is 0
     * (View.VISIBLE).
     */
    public final boolean isLoadingVisible() {
        ViewGroup loading = null;
        if (binding != null) {
            loading = binding.loadingLayout;
        }
        if (loading != null) {
            if (loading.getVisibility() != 0) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns early when the overlay is already hidden. When the binding is absent, the check
     * returns true, but the null guards below leave nothing to hide.
     */
    public final void hideLoading() {
        if (!isLoadingVisible()) {
            return;
        }

        ViewGroup loading = null;
        if (binding != null) {
            loading = binding.loadingLayout;
        }
        if (loading != null) {
            loading.setVisibility(8);
        }
    }

    /**
     * Hides the overlay after a fixed 230 ms on the main handler, whatever elapsed value is passed
     * in.
     */
    public final void scheduleDismiss(long elapsedMs) {
        MainHandler.INSTANCE.postDelayed(
                () -> dismissLoadingDelayed(TalroRaFragment.this),
                230L
        );
    }

    /**
     * The order matters: initComponents needs the web view that parseArguments obtains, and the
     * overlay is shown last, over the loading page.
     */
    @Override
    public void onBindingReady(CmTalroRaFragmentLayoutBinding binding,
                                 Bundle savedInstanceState) {
        parseArguments(binding);
        initComponents();
        showLoadingAnimation();
    }

    public final void setLoadingBackground(int backgroundRes) {
        loadingBackground = backgroundRes;
    }

    /**
     * Back handling goes in this order: a showing purchase progress dialog swallows the press; web
     * history goes back; a visible overlay is hidden and the callback runs; otherwise a page
     * script decides.
     */
    public final void handleBack() {
        boolean progressVisible = false;
        if (dialogManager != null) {
            Dialog progress = dialogManager.getProgressDialog();
            if (progress != null && progress.isShowing()) {
                progressVisible = true;
            }
        }

        // Ignores the press while the shop controller's progress dialog is showing, so a purchase
        // step is not interrupted.
        if (progressVisible) {
            ParamUtilsKt.reportCrash(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
            return;
        }

        if (!webView.canGoBack()) {
            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + isLoadingVisible(), TAG);

            // With no history and the overlay up, back hides the overlay and runs the callback
            // instead of asking the page.
            if (isLoadingVisible()) {
                ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
                hideLoading();
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }

            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);

            WebView wv = webView;
            // The page script's result arrives asynchronously as the web view's JSON-encoded
            // string. The callback runs only when that result differs from expectedResult, so a
            // matching result keeps the fragment where it is.
            wv.evaluateJavascript(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new ValueCallback<String>() {
                        public final String expectedResult = StringDecoder.decode(new byte[]{}, new byte[]{});

                        @Override
                        public void onReceiveValue(String result) {
                            ParamUtilsKt.sendEvent(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + expectedResult
                                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + result,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (!expectedResult.equals(result)) {
                                tg28_2<mi_2> cb = getCallback();
                                if (cb != null) {
                                    cb.invoke();
                                }
                            }
                        }
                    });
        } else {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
            webView.goBack();
        }
    }

    /**
     * requestParams must exist before the purchase objects and buildUrl read it. setupWebView runs
     * before setupJsBridge, which installs the clients, and the URL is loaded last so every hook
     * is in place for the first callbacks.
     */
    public final void initComponents() {
        VipPurchaseManager manager = new VipPurchaseManager();
        track(manager);
        requestParams = manager;

        jsBridge = new VipPurchase(requireActivity(), requestParams);
        dialogManager = new ShopController(requireActivity(), requestParams);

        fullUrl = buildUrl();

        setupWebView();
        setupJsBridge();

        webView.loadUrl(fullUrl);
    }

    @Override
    public CmTalroRaFragmentLayoutBinding createBinding(LayoutInflater inflater,
                                                       ViewGroup container) {
        // Inflates without the container. The base class decides how the root is attached.
        CmTalroRaFragmentLayoutBinding b = CmTalroRaFragmentLayoutBinding.inflate(inflater);
        return b;
    }

    /**
     * Releases the bridge and clears pending orders and goods. It also resets the static
     * pageReady, so a later instance starts with the latch open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jsBuilder != null) {
            jsBuilder.destroy();
        }
        jsBuilder = null;
        PendingOrder.INSTANCE.clearPending();
        VipPurchase.companion.clearPendingGoods();
        pageReady = false;

        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), TAG);
    }

    /**
     * Clearing pageReady here lets the next load after resume report its progress-80 branch again.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped until initComponents has created the bridge. The account id falls back to the
        // empty string when the controller or its value is missing.
        if (jsBridge != null) {
            String rawName = initialUrl;
            String acctId = "";
            if (dialogManager != null) {
                String res = dialogManager.getAccountId();
                if (res != null) {
                    acctId = res;
                }
            }
            VipPurchase bridge = jsBridge;
            // The last function passed in reloads fullUrl in this fragment's web view when the
            // purchase flow invokes it.
            bridge.purchaseGoods(rawName, acctId, callback, new tg28_2<mi_2>() {
                @Override
                public mi_2 invoke() {
                    loadFullUrl();
                    return mi_2.tg28;
                }

                public final void loadFullUrl() {
                    WebView target = getWebView(TalroRaFragment.this);
                    target.loadUrl(getFullUrl(TalroRaFragment.this));
                }
            });
        }

        // Records a screen view each time the fragment resumes.
        new ExtraEventParams()
                .setScreenName(StringDecoder.decode(new byte[]{}, new byte[]{})).build().toSource();
    }

    /**
     * Posts the plugin-activity notice to the main handler only while the fragment is attached to
     * an activity. It then logs the timed flag with an empty summary and a level event built from
     * initialUrl and lastParam.
     */
    public final void reportLoadTime(final long elapsedMs) {
        final FragmentActivity act = getActivity();
        if (act != null) {
            MainHandler.INSTANCE.post(() -> notifyPluginActivity(act));
        }

        String url = fullUrl;
        boolean success = loadSuccess;
        String summary = "";
        EventLogger.logTimedFlag(
                elapsedMs,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                url,
                success,
                summary);

        EventLogger.logLevelEvent(initialUrl, lastParam);
    }

    public final void setPageConfig(StateCodes cfg) {
        pageConfig = cfg;
    }

    /**
     * Returns at once when the overlay already counts as visible, which includes the case of no
     * binding. Otherwise it shows the overlay and styles its text and animation.
     */
    public final void showLoadingAnimation() {
        if (isLoadingVisible()) return;

        if (binding != null && binding.loadingLayout != null) {
            binding.loadingLayout.setVisibility(0);
        }

        try {
            Integer resId = SingletonHolder.INSTANCE.getConfigOrThrow().getPlaceholderColorRes();
            // A configured colour resource above zero styles the text. Otherwise the fixed COLOR_A
            // is used, and each branch picks its own animation.
            if (resId != null && resId.intValue() > 0) {
                CmTalroRaFragmentLayoutBinding b = binding;
                TextView txt = (b != null) ? b.txtLoading : null;
                if (txt != null) {
                    txt.setTextColor(ContextCompat.getColor(requireContext(), resId.intValue()));
                }
                CmTalroRaFragmentLayoutBinding b2 = binding;
                LottieAnimationView lv = (b2 != null) ? b2.lottie : null;
                if (lv != null) {
                    lv.setAnimation(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                CmTalroRaFragmentLayoutBinding b = binding;
                TextView txt = (b != null) ? b.txtLoading : null;
                if (txt != null) {
                    txt.setTextColor(ContextCompat.getColor(requireContext(), ColorResIds.COLOR_A));
                }
                CmTalroRaFragmentLayoutBinding b2 = binding;
                LottieAnimationView lv = (b2 != null) ? b2.lottie : null;
                if (lv != null) {
                    lv.setAnimation(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ParamUtilsKt.logDebug(
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage(), null, 2, null);
        }
    }

    /**
     * Can run on every error. Each run makes the fail view visible and replaces the same three
     * click listeners.
     */
    public final void setupViews() {
        if (failLayout != null) {
            failLayout.setVisibility(0);
        }
        if (indicateButton != null) {
            indicateButton.setOnClickListener(v -> onIndicateClicked(TalroRaFragment.this, v));
        }
        if (manualButton != null) {
            manualButton.setOnClickListener(v -> onReloadClick(TalroRaFragment.this, v));
        }
        CmTalroRaFragmentLayoutBinding b = binding;
        if (b != null && b.ivClose != null) {
            b.ivClose.setOnClickListener(v -> onCloseClick(TalroRaFragment.this, v));
        }
    }

    /**
     * webCallback is passed to both the client and the chrome client, so page, error, progress,
     * title and console events all reach the same listener. Two named plugins are registered
     * before the builder finishes.
     */
    @SuppressLint("JavascriptInterface")
    public final void setupJsBridge() {
        JSBuilder b = new JSBuilder();
        jsBuilder = b;
        b.setWebView(webView).setActivity(requireActivity()).setWebViewClient(new BridgeWebViewClient(webCallback))
                .setWebViewChrome(new BridgeChromeClient(webCallback))
                .registerChaosPlugIn(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        IAPPlugin.class)
                .registerChaosPlugIn(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AlexChaosPlugin.class).buider();

        // The controller's API is registered only when initComponents created it. It receives a
        // reload function and a login-state handler.
        if (dialogManager != null) {
            ShopController dm = dialogManager;

            dm.registerApi(
                    jsBuilder, initialUrl,
                    callback,
                    new tg28_2<mi_2>() {
                        @Override
                        public mi_2 invoke() {
                            loadFullUrl();
                            return mi_2.tg28;
                        }

                        public final void loadFullUrl() {
                            WebView target = getWebView(TalroRaFragment.this);
                            target.loadUrl(getFullUrl(TalroRaFragment.this));
                        }
                    },
                    new ayoos_2<Boolean, mi_2>() {
                        @Override
                        public mi_2 invoke(Boolean state) {
                            onLoginState(state);
                            return mi_2.tg28;
                        }

                        // The first status is chosen when the user is not logged in or the page
                        // has not loaded. Both paths send an event and log a flag with the last
                        // error description and summary.
                        public final void onLoginState(boolean isLoggedIn) {
                            String status;
                            if (!isLoggedIn || !isPageLoaded()) {
                                status = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                status = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            String detail = StringDecoder.decode(new byte[]{}, new byte[]{}) + status
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + isLoggedIn
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + isPageLoaded()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getErrorDesc()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getErrorSummary();
                            ParamUtilsKt.sendEvent(
                                    detail,
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));

                            String summary = StringDecoder.decode(new byte[]{}, new byte[]{}) + isLoggedIn
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + isPageLoaded()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getErrorSummary();
                            EventLogger.logFlag(
                                    getInitialUrl(TalroRaFragment.this),
                                    status, false, getErrorDesc(), summary
                            );
                        }
                    }
            );
        }
    }

    /**
     * An explicit pageConfig wins, then the singleton's account info. Without either, the
     * binding's own fail view and buttons are used; otherwise a layout is inflated from the
     * config's trial code.
     */
    public final void setupFailLayout(CmTalroRaFragmentLayoutBinding binding) {
        StateCodes config = pageConfig;
        if (config == null) {
            config = SingletonHolder.INSTANCE.getConfigOrThrow().getAccountInfo();
        }
        if (config == null) {
            failLayout = binding.loadFailLayout;
            manualButton = binding.tvByHand;
            indicateButton = binding.tvToIndicate;
        } else {
            LayoutInflater layoutInflater = getLayoutInflater();
            int layoutRes = config.getTrialCode();
            // The inflated view fills its parent (-1 is MATCH_PARENT) and starts hidden (8 is
            // GONE). Its reload and indicate buttons are looked up by the config's expired and
            // active ids.
            failLayout = layoutInflater.inflate(layoutRes, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            if (failLayout != null) {
                failLayout.setLayoutParams(params);
            }
            if (failLayout != null) {
                failLayout.setVisibility(8);
            }
            binding.getRoot().addView(failLayout);
            manualButton = failLayout != null ? failLayout.findViewById(config.getExpiredCode()) : null;
            indicateButton = failLayout != null ? failLayout.findViewById(config.getActiveCode()) : null;
        }
        Integer backgroundRes = SingletonHolder.INSTANCE.getConfigOrThrow().getIconRes();
        // Background precedence: loadingBackground, then the configured icon resource above zero,
        // then plain white (-1 is 0xFFFFFFFF). For example, loadingBackground 0 and icon resource
        // null give white.
        if (loadingBackground > 0) {
            binding.loadingLayout.setBackgroundResource(loadingBackground);
        } else if (backgroundRes != null && backgroundRes.intValue() > 0) {
            binding.loadingLayout.setBackgroundResource(backgroundRes);
        } else {
            binding.loadingLayout.setBackgroundColor(-1);
        }
        binding.txtLoadingCancel.setOnClickListener(v -> onTxtLoadingCancelClick(TalroRaFragment.this, v));
    }

    /**
     * Appends the base URL, then the initialUrl part, then queryValue. When initialUrl is empty,
     * queryValue is added only if the builder lacks a marker string. extraParams then follows,
     * after a separator chosen by whether either value was added.
     */
    public final String buildUrl() {
        StringBuilder builder = new StringBuilder();
        String baseUrl = null;
        if (requestParams != null) {
            baseUrl = requestParams.getBaseUrl();
        }
        if (baseUrl == null) {
            baseUrl = "";
        }
        builder.append(baseUrl);
        if (initialUrl.length() > 0) {
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + initialUrl);
        }
        if (queryValue.length() > 0) {
            if (initialUrl.length() == 0) {
                if (builder.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) < 0) {
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + queryValue);
                }
            } else {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + queryValue);
            }
        }
        Map<String, String> params = extraParams;
        if (params != null) {
            builder.append(queryValue.length() == 0 && initialUrl.length() == 0
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Each entry adds key=value&, in HashMap iteration order. For {a=1, b=2}, this appends
            // "a=1&b=2&" before the trailing separator is dropped.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(entry.getKey() + "=" + entry.getValue() + "&");
                // When the fixed key is present, lastParam is set to one of two values depending
                // on that entry's value. Otherwise the static value from earlier fragments stays.
                if (Objects.equals(entry.getKey(), StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    lastParam = Objects.equals(entry.getValue(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
            // Drops the trailing separator left by the loop
            if (builder.toString().endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        String url = builder.toString();
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + url, TAG);
        return url;
    }

    public final void setCallback(tg28_2<mi_2> callback) {
        this.callback = callback;
    }

    /**
     * Missing arguments give empty strings and null extraParams. A serializable value that is not
     * a HashMap is ignored.
     */
    @SuppressWarnings("unchecked")
    public final void parseArguments(CmTalroRaFragmentLayoutBinding binding) {
        Bundle arguments = getArguments();
        String url = null;
        if (arguments != null) {
            url = arguments.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        initialUrl = url != null ? url : "";
        String query = null;
        if (arguments != null) {
            query = arguments.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        queryValue = query != null ? query : "";
        Serializable serializable = null;
        if (arguments != null) {
            serializable = arguments.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        extraParams = serializable instanceof HashMap ? (HashMap<String, String>) serializable : null;
        // The web view is taken from a shared pool and added filling the container.
        // setupFailLayout then adds its view on top in the same root.
        webView = WebViewPool.holder.getInstance().obtainView(requireActivity());
        RelativeLayout webContainer = binding.webContainer;
        webContainer.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        setupFailLayout(binding);
    }

    public final tg28_2<mi_2> getCallback() {
        return callback;
    }

    /**
     * A colour of 0 makes the web view transparent, so the overlay and root background show
     * through until the page paints.
     */
    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    public final void setupWebView() {
        webView.setLifecycleOwner(getViewLifecycleOwner());
        webView.setBackgroundColor(0);

        webView.setBlankMonitorCallback(new LpWebView.BlankMonitorCallback() {
            @Override
            public void onBlankDetected() {
                // The report is posted to the main handler, so refreshViews changes views on the
                // main thread.
                MainHandler.INSTANCE.post(() -> report(TalroRaFragment.this));
            }

            public final void report(TalroRaFragment instance) {
                ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                refreshViews(instance);

                String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + getConsoleLog()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + getErrorSummary();
                EventLogger.logFlag(
                        getInitialUrl(instance),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), true, getFullUrl(instance), msg);
            }
        });
    }

    /**
     * Static helpers reached through TalroRaFragment.companion. The marker constructor simply
     * delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLastParam() { return TalroRaFragment.getLastParam(); }

        /**
         * Two calls within 1000 ms count as rapid. Clicks at 5000 and then 5800 give 800, so the
         * result is true. The time is stored even on rapid clicks, so taps every 900 ms all stay
         * rapid, and a first call against a stored 0 is normally false.
         */
        public final boolean isRapidClick() {
            long now = System.currentTimeMillis();
            long last = TalroRaFragment.getLastClickTime();
            boolean rapid;
            if (now - last <= 1000L) {
                rapid = true;
            } else {
                rapid = false;
            }
            TalroRaFragment.setLastClickTime(now);
            return rapid;
        }
    }

}
