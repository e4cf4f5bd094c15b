/*
 * Hosts a pooled web view for a VIP refund page and picks one of two set-ups from the session
 * state. State 0 loads the start URL with plain bridge clients. Any other state loads the cache
 * path through a JS bridge whose custom actions drive order paging, refund submission, copying and
 * back navigation. Actions from the page are posted to the UI thread. There, loadReturnPages and
 * loadOrders fill the shared lazy order list and send a string built from it back to the page.
 * submitRefund then looks the chosen order up in that same list. bindViews must run initViews
 * before initWebView, because initViews sets the url that initWebView logs and loads.
 */
package com.brilaria.lazyprofit.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.CallbackContext;
import com.chaos.library.PluginResult;
import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;
import com.brilaria.lazyprofit.databinding.CmVipRefundH5ActivityBinding;
import com.brilaria.lazyprofit.view.WhiteProgressBar;
import com.brilaria.lazyprofit.web.LpWebView;

import app.analytics2.AppFacade;
import app.bundle.CampaignParams;
import app.bundle.MetricPayload;
import app.bundle.ParamUtilsKt;
import syoo.EquityManager;
import syoo.SingletonHolder;
import syoo.StringIds;
import syoo.ViewIds;
import app.navigation.BindingActivity;
import app.vip.order.VipOrderSubmitter;
import app.prefs3.BridgeChromeClient;
import app.prefs3.BridgeWebViewClient;
import app.prefs3.WebViewEventListener;
import app.prefs3.WebViewPool;
import app.probe.PathConfig;
import app.probe.SessionProbe;
import strings.StringDecoder;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.alex.alexplugin.AlexChaosPlugin;
import org.json.JSONObject;

import tt8ti2i.ym_2;

public final class RefundH5Activity extends BindingActivity<CmVipRefundH5ActivityBinding> {

    /**
     * The action constants are compared with the action string the page sends to initWebBridge's
     * listener. logTag is the tag passed with most sendEvent calls here. Each constant is built
     * once, when the class loads.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionLoadReturnPages = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionSendText = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionShowError = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionLoadList = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionSubmitRefund = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionGoBack = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionCopyText = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String actionLoadOrders = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final Companion Companion = new Companion();

    
    /**
     * The list is created on the first getValue call through OrderListFactory. It is the one list
     * that loadReturnPages resets and refills, loadOrders appends to, submitRefund searches, and
     * back presses clear.
     */
    public final Lazy<List<VipOrder>> orders = LazyKt.lazy(RefundH5Activity$OrderListFactory.INSTANCE);

    
    /**
     * initViews hides this first and shows it only when the session state reads 0.
     */
    public RelativeLayout contentLayout;

    
    /**
     * Stays null unless initWebBridge runs, which happens only for a non-zero session state. Every
     * use checks for null, and onDestroy destroys and clears it.
     */
    public JSBuilder jsBuilder;

    
    /**
     * Taken from WebViewPool in initWebView. It may be null, so calls on it are guarded.
     */
    public LpWebView webView;

    
    /**
     * Created only on the bridge branch of initWebView. While it is null, the paging and submit
     * methods skip the service call.
     */
    public VipOrderSubmitter refundService;

    
    /**
     * Starts as the cache path. initViews overwrites it before initWebView reads it.
     */
    public String url = PathConfig.INSTANCE.getCachePath();

    
    /**
     * Bound to the main looper. It delays the equity refresh by 1000 ms after a successful refund.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    
    public TextView titleView;

    
    public WhiteProgressBar progressBar;

    
    public TextView emptyView;

    
    /**
     * Set when a submit action is accepted. submitRefund clears it on a success or failure result
     * and when no order matches. While it is true, further submit actions from the page are
     * dropped.
     */
    public boolean submitting;
    @Override
    public void setupViews(Bundle savedInstanceState) {
    }
    @Override
    public CmVipRefundH5ActivityBinding inflateBinding(LayoutInflater inflater) {
        return CmVipRefundH5ActivityBinding.inflate(inflater);
    }
    @Override
    public void bindViews(CmVipRefundH5ActivityBinding binding, Bundle savedInstanceState) {
        // initViews has to come first because it chooses url, which initWebView then logs and
        // loads.
        initViews();
        initWebView();
        new MetricPayload().note(StringDecoder.decode(new byte[]{}, new byte[]{})).build().commit();
    }
    /**
     * The first call forces the lazy list into existence. Callers change the returned list in
     * place.
     */
    public final List<VipOrder> getOrderList() {
        return (List<VipOrder>) orders.getValue();
    }

                
    /**
     * Builds the JS bridge around the current webView, so webView must already be set; initWebView
     * calls this only after obtaining it. The chain sets bridge clients, registers one plug-in and
     * a custom action listener, and buider() finishes construction.
     */
    public final void initWebBridge() {
        jsBuilder = new com.chaos.engine.js.builder.JSBuilder();
        jsBuilder.setWebView(webView);
        jsBuilder.setActivity(this);
        jsBuilder.setWebViewClient(new BridgeWebViewClient(webListener))
                .setWebViewChrome(new BridgeChromeClient(null))
                .registerChaosPlugIn(StringDecoder.decode(new byte[]{}, new byte[]{}), AlexChaosPlugin.class)
                .addCustomActionListener((s, jsonObject, callbackContext) -> {
                    // Actions sent from the page are handled on the UI thread
                    if (s != null) {
                        // A null or unmatched action does no work here, but it still gets the OK
                        // reply below.
                        if (s.equals(actionLoadList)) {
                            runOnUiThread(() -> loadReturnPages());
                        } else if (s.equals(actionSubmitRefund)) {
                            // The flag is set on the bridge's calling thread before the post. A
                            // second submit action that arrives before the posted work runs is
                            // therefore dropped as well.
                            if (!submitting) {
                                submitting = true;
                                JSONObject finalJsonObject = jsonObject;
                                runOnUiThread(() -> submitRefund(finalJsonObject));
                            }
                        } else if (s.equals(actionCopyText)) {
                            JSONObject finalJsonObject1 = jsonObject;
                            runOnUiThread(() -> copyText(finalJsonObject1));
                        } else if (s.equals(actionLoadOrders)) {
                            runOnUiThread(() -> loadOrders());
                        } else if (s.equals(actionGoBack)) {
                            runOnUiThread(() -> goBack());
                        }
                    }
                    // Every call that carries a callback context gets an OK result at once, before
                    // the posted work has run. The reply therefore says nothing about the outcome.
                    if (callbackContext != null) {
                        PluginResult mPlugin = new PluginResult(PluginResult.Status.OK, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callbackContext.sendPluginResult(mPlugin);
                    }
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                })
                .buider();
    }

    
    /**
     * Looks up the views and wires the back arrow. It then picks url from the session state: state
     * 0 uses the start URL from SingletonHolder's instance and shows contentLayout, while any
     * other state uses the cache path and keeps it hidden.
     */
    public final void initViews() {
        titleView = findViewById(ViewIds.titleView);
        contentLayout = findViewById(ViewIds.contentLayout);
        progressBar = findViewById(ViewIds.progressBar);
        emptyView = findViewById(ViewIds.emptyView);


        ImageView backArrow = findViewById(ViewIds.backArrow);
        if (backArrow != null) {
            backArrow.setOnClickListener(view -> {
                onBackClick(view);
            });
        }

        // Hidden first, so it stays hidden unless the state-0 branch shows it.
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        int netState = SessionProbe.INSTANCE.readState();
        if (netState == 0) {
            SingletonHolder.Companion holder = SingletonHolder.holder;
            url = holder.peekInstance().getStartUrl();
            // A null start URL becomes an empty string, so loadUrl and the log string never
            // receive null.
            if (url == null) {
                url = "";
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            url = PathConfig.INSTANCE.getCachePath();
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes through onBackPressed, so list clearing and web-history handling apply to the arrow
     * and to the page's back action alike.
     */
    public final void navigateBack() {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Cleared on every back press, even when only the web history steps back. A later submit
        // then finds no order until a paging action refills the list.
        getOrderList().clear();
        // Steps back in web history when that is possible; otherwise the activity finishes.
        boolean canGoBack = webView != null && webView.canGoBack();
        if (canGoBack) {
            if (webView != null) {
                webView.goBack();
            }
        } else {
            finish();
        }
    }
    public final void initWebView() {
        webView = WebViewPool.holder.getInstance().obtainView(this);
        if (webView != null) {
            webView.setLifecycleOwner(this);
        }
        // Both -1 values are MATCH_PARENT, so the web view fills the container.
        getBinding().webContainer.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                // Lets media start playing without a user gesture.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
        }

        // The state is read again here rather than taken from initViews. State 0 gets plain
        // clients and no bridge. Any other value gets the bridge and the submitter.
        int netState = SessionProbe.INSTANCE.readState();
        if (netState == 0) {
            if (webView != null) {
                webView.setCustomWebViewClient(new BridgeWebViewClient(webListener));
            }
            if (webView != null) {
                webView.setCustomWebChromeClient(new BridgeChromeClient(null));
            }
        } else {
            initWebBridge();
            refundService = new VipOrderSubmitter();
        }

        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + SessionProbe.INSTANCE.readState(), logTag);
        if (webView != null) {
            // Loaded last, after the clients or the bridge are in place, so the first page's
            // events reach webListener.
            webView.loadUrl(url);
        }
    }

    /**
     * Initialized when the activity is constructed, before bindViews. Both branches of initWebView
     * can therefore hand it to BridgeWebViewClient.
     */
    public final WebViewEventListener webListener = new WebViewEventListener() {
    @Override
    public boolean shouldOverrideUrl(String url) {
        // Returning false lets the web view load every URL itself.
        return false;
    }
    @Override
    public void onPageFinished(String url, WebView view) {
        // A finished page shows the progress bar and the empty view. onReceivedTitle hides both
        // again 1000 ms after a title arrives.
        if (progressBar != null) progressBar.show();
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);

    }
    @Override
    public void onConsoleMessage(ConsoleMessage message) {
        // Falls back to the interface's default console handling.
        WebViewEventListener.WebViewListenerDefaults.onConsoleMessage(this, message);
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (progressBar != null) {
            // The delayed task checks the fields for null again when it runs.
            progressBar.postDelayed(() -> {
                if (progressBar != null) progressBar.hide();
                if (emptyView != null) emptyView.setVisibility(View.GONE);
            }, 1000);
        }
    }
    };

    /**
     * Sends the pageText string resource to the page under actionSendText. Nothing is sent when
     * the bridge is absent, and a JSONException from put is rethrown unchecked through
     * sneakyThrow.
     */
    public final void sendLocalizedText() {
        try {
            if (jsBuilder != null) {
                JSONObject params = new JSONObject();
                String text = getResources().getString(StringIds.pageText);
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);

                jsBuilder.callJsCustomAction(actionSendText, params, s -> {
                });
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    
    /**
     * Clears the list and asks refundService for the first page. On success it adds that page's
     * items, sends the page the string from ym_2's og call over the whole list, and shows a toast
     * if the page was empty. On failure the message is shown as a toast. sendLocalizedText runs
     * right after the request starts, whatever the outcome and even with no submitter.
     */
    private void loadReturnPages() {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
        getOrderList().clear();
        if (refundService != null) {
            refundService.loadFirstPage(
                    new Function1<ReturnPageData<VipOrder>, Unit>() {
    @Override
    public Unit invoke(ReturnPageData<VipOrder> returnPageData) {
        try {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            // This appends rather than replaces; the clear above makes it the whole list. Example:
            // 3 stale items are cleared to 0, and a first page of 5 leaves 5.
            getOrderList().addAll(returnPageData.getDataList());
            String json = new ym_2().og(getOrderList());
            if (jsBuilder != null) {
                JSONObject params = null;
                try {
                    params = new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }

                jsBuilder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}), params, s -> {
                });
            }
            if (returnPageData.getDataList().isEmpty()) {
                // runOnUiThread runs the toast at once when already on the UI thread, and posts it
                // otherwise.
                runOnUiThread(() -> {
                    Toast.makeText(RefundH5Activity.this, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
                });
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return Unit.INSTANCE;
    }
            },
                    new Function1<String, Unit>() {
    @Override
    public Unit invoke(String msg) {
        try {
            Toast.makeText(RefundH5Activity.this, msg, Toast.LENGTH_LONG).show();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return Unit.INSTANCE;
    }
            }
            );
        }
        sendLocalizedText();
    }

    
    /**
     * Requests the next page and appends it, so repeated calls grow the list. Example: after a
     * first page of 10 and a next page of 10, the page gets a string built from all 20. Unlike
     * loadReturnPages, it neither clears first nor calls sendLocalizedText.
     */
    private void loadOrders() {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
        if (refundService != null) {
            refundService.loadNextPage(
                    new Function1<ReturnPageData<VipOrder>, Unit>() {
    @Override
    public Unit invoke(ReturnPageData<VipOrder> orderPageData) {
        try {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            getOrderList().addAll(orderPageData.getDataList());
            String json = new ym_2().og(getOrderList());
            if (jsBuilder != null) {
                JSONObject params = null;
                try {
                    params = new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
                jsBuilder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}), params, s -> {
                });
            }
            // An empty page is taken as the end of the data and shows noMoreData.
            if (orderPageData.getDataList().isEmpty()) {
                runOnUiThread(() -> {
                    Toast.makeText(RefundH5Activity.this, AppFacade.getContext().getString(StringIds.noMoreData), Toast.LENGTH_LONG).show();
                });
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return Unit.INSTANCE;
    }
            },
                    new Function1<String, Unit>() {
    @Override
    public Unit invoke(String msg) {
        try {
            Toast.makeText(RefundH5Activity.this, msg, Toast.LENGTH_LONG).show();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return Unit.INSTANCE;
    }
            }
            );
        }
    }

    
    /**
     * Logs the action, then leaves through navigateBack, so the list is cleared as on a back
     * press.
     */
    private void goBack() {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
        navigateBack();
    }

    
    /**
     * Reads the order fields from a nested object in the action payload. It finds the list entry
     * whose orderId equals the given id and submits that entry with the other fields. When nothing
     * matches, it reports the miss, clears submitting and shows operationFailed.
     */
    private void submitRefund(JSONObject jsonObject) {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);

        try {
            JSONObject orderObj = null;
            try {
                // getJSONObject throws when the key is missing or does not hold an object. The
                // exception leaves this method unchecked.
                orderObj = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
            // The opt getters return an empty string or 0 for missing keys instead of throwing.
            String orderId = orderObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String account = orderObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String digiName = orderObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int qty = orderObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String currency = orderObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String remark = orderObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonObject + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderId + StringDecoder.decode(new byte[]{}, new byte[]{}) + getOrderList().size(), logTag);


            VipOrder order = null;
            List<VipOrder> sourceOrders = getOrderList();
            // Linear search using Objects.equals. The first match wins, and a null id matches only
            // a null orderId.
            for (VipOrder vipOrder : sourceOrders) {
                if (Objects.equals(vipOrder.getOrderId(), orderId)) {
                    order = vipOrder;
                    break;
                }
            }
            if (order != null) {
                // Records a campaign event with the matched order's price before submitting.
                new CampaignParams().setCampaign(StringDecoder.decode(new byte[]{}, new byte[]{})).setContent(order.getPrice()).build().commit();

                if (refundService != null) {
                    refundService.submitOrder(
                            order,
                            account,
                            digiName,
                            currency,
                            qty,
                            remark,
                            new Function2<Boolean, String, Unit>() {
    @Override
    public Unit invoke(Boolean success, String result) {
        try {

            ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + success, StringDecoder.decode(new byte[]{}, new byte[]{}));
            runOnUiThread(() -> {
                // Success schedules the equity refresh 1000 ms later on mainHandler, clears the
                // flag and the list, and finishes. Failure only clears the flag and shows
                // operationFailed. The delayed refresh is still posted after finish, since
                // mainHandler uses the main looper.
                if (success) {

                    mainHandler.postDelayed(() -> EquityManager.INSTANCE.refreshEquities(), 1000);
                    Toast.makeText(RefundH5Activity.this, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
                    submitting = false;
                    getOrderList().clear();
                    finish();
                } else {
                    submitting = false;
                    Toast.makeText(RefundH5Activity.this, AppFacade.getContext().getString(StringIds.operationFailed), Toast.LENGTH_LONG).show();
                }
            });
            // 回调给JS
            if (jsBuilder != null) {
                JSONObject response = null;
                try {
                    // The page gets the raw success flag straight from this callback, while the UI
                    // work above is posted separately.
                    response = new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), success);
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
                jsBuilder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}), response, s -> {
                });
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        return Unit.INSTANCE;
    }
                            }
                    );
                }
            } else {
                // No listed order has the requested id, so nothing is submitted. The flag is
                // cleared so that a later submit action can be accepted.
                ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);
                submitting = false;
                runOnUiThread(() -> Toast.makeText(RefundH5Activity.this, AppFacade.getContext().getString(StringIds.operationFailed), Toast.LENGTH_LONG).show());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    
    private void copyText(JSONObject jsonObject) {
        try {
            // A missing nested object throws through sneakyThrow. A missing text key yields an
            // empty string, which is still copied.
            String text = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            copyToClipboard(this, text);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    
    public final void copyToClipboard(Context context, String text) {
        // The system service is cast to ClipboardManager. The clip is then set as the primary
        // clip, replacing whatever was there.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        clipboard.setPrimaryClip(clip);
        // The message string is read through the app context, but the toast is shown on this
        // activity.
        Toast.makeText(this, AppFacade.getContext().getString(StringIds.copySuccess), Toast.LENGTH_LONG).show();
    }





    // ==================== Click methods ====================

    
    private void onBackClick(View view) {
        // The back arrow shares navigateBack with the page's back action.
        navigateBack();
    }


    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the bridge and nulls the field, so any later guarded call skips it.
        if (jsBuilder != null) {
            jsBuilder.destroy();
            jsBuilder = null;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Generics are erased, so the unchecked cast to T does nothing at runtime and the original
        // throwable is thrown unchanged, checked or not. The declared RuntimeException is never
        // returned; it only lets callers write throw sneakyThrow(t).
        throw (T) throwable;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
