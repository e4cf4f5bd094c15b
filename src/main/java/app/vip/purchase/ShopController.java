/*
 * Connects a web page's JS layer to the VIP purchase service. registerApi stores the JSBuilder and
 * session key and registers a GoodsApi whose entry points load the goods list, start a purchase,
 * and dispatch named custom actions, falling back to externally registered handlers. startPurchase
 * looks up the chosen goods in VipDataStore and either reports straight to JS or hands a set of
 * step callbacks to checkAndPay. The order step then calls submitOrder, whose PaymentCallback
 * leads on success into handlePurchaseSuccess and requireLogin. UI and JS calls from callbacks are
 * posted through MainHandler, and both dialogs are reached through wrappers built in the
 * constructor.
 */
package app.vip.purchase;

import android.app.Activity;
import android.webkit.ValueCallback;

import app.bundle.ParamUtilsKt;
import syoo.EquityManager;
import syoo.ProfileProvider;
import syoo.SingletonHolder;
import syoo.StringIds;
import syoo.SubscriptionState;
import app.crypto.EventLogger;
import app.crypto.FlowHelper;
import app.crypto.ProviderRegistry;
import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;
import app.probe.SessionProbe;
import listener.ActivityListener;
import strings.StringDecoder;
import app.vip.order.VipPurchaseManager;
import zalrinor.VipDataStore;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.plugin.iap.IAPPlugin;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.brilaria.lazyprofit.activity.WebActivity;
import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.VipGoods;

import it8gtgo.gtm77882_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sat.ayoos_2;
import sat.gyyyttggm_2;
import sat.m82git_2;
import sat.tg28_2;

import sm2y28yy.isgy_2;
import sm2y28yy.iy_2;
import sm2y28yy.si_2;
import sm2y28yy.syosy2_2;
import sm2y28yy.tgg2tg_2;

import talrora.TalroRaFragment;

import yt82.mi_2;
import yt82.y2mam_2;

/**
 * VIP店区域的JS交互与支付状态控制
 * 负责充值流程触发与订阅状态查询
 */
public final class ShopController {

    public static final String ACTION_GOODS_LIST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_BUY_GOODS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CUSTOM = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_LOGIN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_OPEN_WEB = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_ACCOUNT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_FLAVOR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_BARRAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_EQUITY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Custom action name under which sendResultToJs passes the purchase result code to the page.
     */
    public static final String ACTION_PAY_RESULT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLOSE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Defaults Companion = new Defaults(null);

    /**
     * Holds no state; the constructor taking a marker ignores it and delegates to the no-argument
     * one.
     */
    public static final class Defaults {
        public Defaults() {
        }

        public Defaults(syosy2_2 marker) {
            this();
        }
    }

    /**
     * Set by registerApi and null until then; sendResultToJs and PayErrorTask.notifyJs skip their
     * JS calls while it is null.
     */
    public JSBuilder jsBuilder;
    public final Activity activity;
    public final VipPurchaseManager purchaseService;
    /**
     * Both dialogs are held as wrappers over the factory classes in the constructor;
     * getProgressDialog and getConfirmDialog unwrap them with getValue.
     */
    public final y2mam_2 progressDialog;
    public final y2mam_2 confirmDialog;
    /**
     * Starts empty; one custom action replaces it with the value JS sends, and it is written into
     * order and payment logs.
     */
    public String accountId;
    /**
     * Set by registerApi; sendResultToJs logs under it.
     */
    public String sessionKey;

    /**
     * 初始化时绑定Activity与购买服务
     */
    public ShopController(Activity activity, VipPurchaseManager purchaseService) {
        this.activity = activity;
        this.purchaseService = purchaseService;
        // Each factory builds its dialog on this controller's activity.
        final class ProgressDialogInit extends si_2<ProgressDialog> implements tg28_2<ProgressDialog> {
            public ProgressDialogInit() {
                super(0);
            }

            @Override
            public final ProgressDialog invoke() {
                return new ProgressDialog(ShopController.this.getActivity());
            }
        }
        this.progressDialog = yt82.s8iy_2.tg28(new ProgressDialogInit());
        final class ConfirmDialogInit extends si_2<ConfirmDialog> implements tg28_2<ConfirmDialog> {
            public ConfirmDialogInit() {
                super(0);
            }

            @Override
            public final ConfirmDialog invoke() {
                return new ConfirmDialog(ShopController.this.getActivity());
            }
        }
        this.confirmDialog = yt82.s8iy_2.tg28(new ConfirmDialogInit());
        // Both strings start empty rather than null, so logging before JS sets them passes an
        // empty value.
        this.accountId = "";
        this.sessionKey = "";
    }

    /**
     * Passes the goods chosen in startPurchase to the stats service listener, if one is
     * registered; the goods may be null when no id matched.
     */
    public static final void onGoodsSelected(ShopController controller, iy_2<VipGoods> goodsRef) {
        ActivityListener listener = SingletonHolder.obtain().getStats().getService();
        if (listener != null) {
            listener.showGoods(controller.activity, (VipGoods) goodsRef.y2ay);
        }
    }

    /**
     * Static helpers like this one let the local callback classes reach instance methods; this one
     * only forwards.
     */
    public static final void runAfterLogin(ShopController controller, tg28_2 onDone) {
        controller.handlePurchaseSuccess(onDone);
    }

    public static final void submitOrderFor(ShopController controller, String action, String goodsId, double price, String accountId, VipGoods goodsReference, tg28_2 onResult) {
        controller.submitOrder(action, goodsId, price, accountId, goodsReference, onResult);
    }

    public static final JSBuilder getJsBuilder(ShopController controller) {
        return controller.jsBuilder;
    }

    /**
     * Asks the listener to confirm on the activity and runs onDone only when the listener returns
     * true and onDone is not null. requireLogin posts this only after seeing a non-null service.
     */
    public static final void confirmLogin(ShopController controller, tg28_2 onDone) {
        ActivityListener listener = SingletonHolder.obtain().getStats().getService();
        isgy_2.y2ay(listener);
        if (listener.onConfirm(controller.activity, true, false) && onDone != null) {
            onDone.invoke();
        }
    }

    public static final void requireLoginOf(ShopController controller, tg28_2 onDone) {
        controller.requireLogin(onDone);
    }

    public static final void startPurchaseFor(ShopController controller, int option, String goodsId, String session, tg28_2 onDone, tg28_2 onRefresh) {
        controller.startPurchase(option, goodsId, session, onDone, onRefresh);
    }

    // JS 侧的返回值无需处理
    public static final void ignoreJsResult(String result) {
    }

    /**
     * Logs under the session key, then sends a JSON object with the result code under one key to
     * the page's pay-result action and discards the JS return value. Any Throwable, including the
     * checked JSONException from put, is rethrown unchecked through sneakyThrow. In this class the
     * code is 1 from handlePurchaseSuccess and 0 from startPurchase's early path.
     */
    public static final void sendResultToJs(ShopController controller, int result) {
        try {
            EventLogger.logMessage(controller.sessionKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSBuilder jSBuilder = controller.jsBuilder;
            if (jSBuilder != null) {
                JSONObject put = new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
                ValueCallback<String> callback = ShopController::ignoreJsResult;
                jSBuilder.callJsCustomAction(ACTION_PAY_RESULT, put, callback);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static final void listGoodsFor(ShopController controller, String listAction, IAPCommonApi.IAPCallback callback, ayoos_2 onResult) {
        controller.listGoods(listAction, callback, onResult);
    }

    public static final boolean isDirectPurchase(ShopController controller) {
        return controller.canPurchaseDirectly();
    }

    public static final ConfirmDialog confirmDialogOf(ShopController controller) {
        return controller.getConfirmDialog();
    }

    /**
     * Both callbacks share one start time and one onResult, so either outcome measures elapsed
     * time from the same moment.
     */
    public final void listGoods(String listAction, IAPCommonApi.IAPCallback callback, ayoos_2<? super Boolean, mi_2> onResult) {
        long currentTimeMillis = System.currentTimeMillis();
        VipPurchaseManager manager = purchaseService;
        // With no purchase service nothing is started, so neither the JS callback nor onResult is
        // called.
        if (manager != null) {
            manager.loadGoodsList(new ResultCallback(listAction, callback, currentTimeMillis, onResult),
                    new FailureCallback(callback, currentTimeMillis, listAction, onResult));
        }
    }

    /**
     * 支付成功后的处理：满足直购条件时已登录则通知JS，未登录先走登录
     */
    public final void handlePurchaseSuccess(tg28_2<mi_2> onDone) {
        SingletonHolder.Companion companion = SingletonHolder.Companion;
        // isReady on the config is what this method treats as being logged in.
        boolean loggedIn = companion.getConfigOrThrow().isReady();
        // When direct purchase is allowed, a ready config sends code 1 to JS without calling
        // onDone; otherwise a profile fetch runs and its completion goes through requireLogin.
        // When direct purchase is not allowed, requireLogin runs at once.
        if (canPurchaseDirectly()) {
            if (loggedIn) {
                notifyPurchaseResult(1);
            } else {
                ProfileProvider provider = companion.getConfigOrThrow();
                Activity currentActivity = activity;
                // Runs when fetchProfile completes and routes onDone through requireLogin.
                final class LoginCallback extends si_2 implements tg28_2 {
                    public LoginCallback() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        run();
                        return mi_2.tg28;
                    }

                    public final void run() {
                        ShopController.requireLoginOf(ShopController.this, onDone);
                    }
                }
                LoginCallback loginCallback = new LoginCallback();
                provider.fetchProfile(currentActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), loginCallback);
            }
        } else {
            requireLogin(onDone);
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * submitOrder shows this dialog and PaymentCallback dismisses it once the purchase reports
     * back.
     */
    public final ProgressDialog getProgressDialog() {
        return (ProgressDialog) progressDialog.getValue();
    }

    /**
     * 注册JS能力
     * 包括列表拉取、购买触发与自定义动作落点
     */
    public final void registerApi(JSBuilder jSBuilder, String action, tg28_2<mi_2> onLogin, tg28_2<mi_2> onSuccess, ayoos_2<? super Boolean, mi_2> onResult) {
        // Both fields are replaced on each call, so a later registration redirects sendResultToJs
        // to the new builder and session key.
        this.jsBuilder = jSBuilder;
        this.sessionKey = action;

        // The anonymous GoodsApi captures action, onLogin, onSuccess and onResult from this call,
        // so each registration keeps its own set.
        IAPPlugin.registerApi(new GoodsApi() {

            @Override
            public void godsList(JSONObject jSONObject, IAPCommonApi.IAPCallback callback) {
                // The incoming JSON is only logged; the list key comes from
                // VipDataStore.resolveSessionKey and loading goes through listGoods with this
                // registration's onResult.
                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject, null, 2, null);
                String it = VipDataStore.INSTANCE.resolveSessionKey();
                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + it, null, 2, null);
                ShopController shopController = ShopController.this;
                shopController.listGoods(it, callback, onResult);
            }

            /**
             * 根据选项发起充值流程
             * 负责记录日志、校验权限与推进流程
             */
            @Override
            public void buyGoods(int i2, String str, IAPCommonApi.IAPCallback callback) {
                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + i2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + str, null, 2, null);

                // In debug builds the purchase starts at once, with onLogin as onDone and
                // onSuccess as onRefresh; otherwise only a profile fetch starts. The JS callback
                // is not answered on either path.
                if (SingletonHolder.Companion.getConfigOrThrow().isDebugBuild()) {
                    ShopController.this.startPurchase(i2, str, action, onLogin, onSuccess);
                } else {
                    ProfileProvider.ProviderDefaults.fetchProfileWithDefault(SingletonHolder.Companion.getConfigOrThrow(), ShopController.this.getActivity(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, 4, null);
                }
            }

            @Override
            public void customActions(String str, JSONObject jSONObject, IAPCommonApi.IAPCallback callback) throws JSONException {
                ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + str + StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject, null, 2, null);
                // A null action skips the switch and goes to the external handlers. Each case
                // matches the hash first and then compares the decoded name; a hash match with
                // different text breaks out to the handlers below.
                if (str != null) {
                    switch (str.hashCode()) {
                        case -1825472800:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                SingletonHolder.Companion companion = SingletonHolder.Companion;
                                // The account, version, flavor, channel and package cases share
                                // one shape: log the config value, put it in a one-entry map,
                                // answer success and return.
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + companion.getConfigOrThrow().getAccountId(), null, 2, null);
                                HashMap hashMap = new HashMap();
                                Object value = companion.getConfigOrThrow().getAccountId();
                                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                                hashMap.put(decode, value);
                                callback.onResult(IAPResult.success(hashMap));
                                return;
                            }
                            break;
                        case -1667015793:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                // A rapid repeat click is dropped with a warning and the JS
                                // callback is left unanswered.
                                if (TalroRaFragment.companion.isRapidClick()) {
                                    ParamUtilsKt.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                                    return;
                                }
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                                // onLogin may be null, in which case only the log line above
                                // remains.
                                tg28_2<mi_2> function0 = onLogin;
                                if (function0 != null) {
                                    function0.invoke();
                                }
                                return;
                            }
                            break;
                        case -1263203643:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                if (TalroRaFragment.companion.isRapidClick()) {
                                    ParamUtilsKt.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                                    return;
                                }
                                // page stays null when no JSON came; a missing or non-string key
                                // is caught and replaced by a default value.
                                Object page = null;
                                if (jSONObject != null) {
                                    try {
                                        page = jSONObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    } catch (Exception e) {
                                        page = StringDecoder.decode(new byte[]{}, new byte[]{});
                                    }
                                }
                                String url;
                                String title;
                                // Two known page values choose the package name or the flavor as
                                // the URL argument; anything else, including null, uses the token.
                                if (isgy_2.tg28(page, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    url = SingletonHolder.Companion.getConfigOrThrow().getPackageName();
                                    title = StringDecoder.decode(new byte[]{}, new byte[]{});
                                } else if (isgy_2.tg28(page, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    url = SingletonHolder.Companion.getConfigOrThrow().getFlavor();
                                    title = StringDecoder.decode(new byte[]{}, new byte[]{});
                                } else {
                                    url = SingletonHolder.Companion.getConfigOrThrow().getToken();
                                    title = StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                WebActivity.LAUNCHER.start(ShopController.this.getActivity(), title, url);
                                return;
                            }
                            break;
                        case -915350797:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                                // Logs a link event, then fetches a profile; LoginRetry then calls
                                // requireLogin with onLogin if direct purchase is allowed at that
                                // moment. The JS callback is not answered.
                                EventLogger.logLink$default(action, StringDecoder.decode(new byte[]{}, new byte[]{}), null, 4, null);
                                ProfileProvider provider = SingletonHolder.Companion.getConfigOrThrow();
                                Activity currentActivity = ShopController.this.getActivity();
                                LoginRetry retry = new LoginRetry(ShopController.this, onLogin);
                                provider.fetchProfile(currentActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), retry);
                                return;
                            }
                            break;
                        case -334585616:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                SingletonHolder.Companion companion = SingletonHolder.Companion;
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + companion.getConfigOrThrow().getVersionName(), null, 2, null);
                                HashMap hashMap = new HashMap();
                                Object value = companion.getConfigOrThrow().getVersionName();
                                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                                hashMap.put(decode, value);
                                callback.onResult(IAPResult.success(hashMap));
                                return;
                            }
                            break;
                        case 100481683:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                // Builds a four-entry map from the channel id, the active flag,
                                // the end time and the count from the equity state; a null channel
                                // becomes empty. The map is sent as an event and returned to JS.
                                SubscriptionState state = EquityManager.INSTANCE.getEquityObservable();
                                boolean entitled = state.isActive();
                                String channelId = SingletonHolder.Companion.getConfigOrThrow().getChannelId();
                                String channel = channelId != null ? channelId : "";
                                kotlin.Pair[] pairs = new kotlin.Pair[4];
                                pairs[0] = yt82.s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
                                Boolean entitledValue = entitled;
                                pairs[1] = yt82.s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), entitledValue);
                                Long endTime = state.getEndTime();
                                pairs[2] = yt82.s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), endTime);
                                Integer times = state.getTimes();
                                pairs[3] = yt82.s288_2.tg28(StringDecoder.decode(new byte[]{}, new byte[]{}), times);
                                HashMap hashMap = gtm77882_2.y2mam(pairs);
                                ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(hashMap),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                callback.onResult(IAPResult.success(hashMap));
                                return;
                            }
                            break;
                        case 794441737:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String string;
                                if (jSONObject != null) {
                                    // getString throws JSONException when the key is missing,
                                    // which this method declares; only a missing JSON object
                                    // yields null, which is stored as empty.
                                    string = jSONObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                } else {
                                    string = null;
                                }
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + string, null, 2, null);
                                ShopController.this.setAccountId(string != null ? string : "");
                                return;
                            }
                            break;
                        case 1053399440:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                VipPurchaseManager manager = ShopController.this.getPurchaseService();
                                List<BarrageAndComment> list;
                                // Either list may be missing; JS gets a failure only when both are
                                // null. A null list is left out of the map rather than stored as
                                // null.
                                if (manager != null) {
                                    list = manager.getBarrageList();
                                } else {
                                    list = null;
                                }
                                Object commentInfo = null;
                                VipPurchaseManager manager2 = ShopController.this.getPurchaseService();
                                if (manager2 != null) {
                                    commentInfo = manager2.getCommentList();
                                }
                                HashMap<String, Object> resultMap = new HashMap<>();
                                if (list == null && commentInfo == null) {
                                    callback.onResult(IAPResult.fail(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                    return;
                                }
                                if (list != null) {
                                    resultMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), list);
                                }
                                if (commentInfo != null) {
                                    resultMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), commentInfo);
                                }
                                callback.onResult(IAPResult.success(resultMap));
                                return;
                            }
                            break;
                        case 1413844534:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                SingletonHolder.Companion companion = SingletonHolder.Companion;
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + companion.getConfigOrThrow().getFlavor(), null, 2, null);
                                HashMap hashMap = new HashMap();
                                Object value = companion.getConfigOrThrow().getFlavor();
                                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                                hashMap.put(decode, value);
                                callback.onResult(IAPResult.success(hashMap));
                                return;
                            }
                            break;
                        case 1564512383:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                SingletonHolder.Companion companion = SingletonHolder.Companion;
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + companion.getConfigOrThrow().getChannelId(), null, 2, null);
                                HashMap hashMap = new HashMap();
                                Object value = companion.getConfigOrThrow().getChannelId();
                                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                                hashMap.put(decode, value);
                                callback.onResult(IAPResult.success(hashMap));
                                return;
                            }
                            break;
                        case 1990814292:
                            if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                SingletonHolder.Companion companion = SingletonHolder.Companion;
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + companion.getConfigOrThrow().getPackageName(), null, 2, null);
                                HashMap hashMap = new HashMap();
                                Object value = companion.getConfigOrThrow().getPackageName();
                                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                                hashMap.put(decode, value);
                                callback.onResult(IAPResult.success(hashMap));
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // 未命中内置动作时交给外部注册的处理器
                ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                Map handlers = SingletonHolder.Companion.requireInstance().getActionHandlers();
                if (handlers != null) {
                    String session = action;
                    ShopController controller = ShopController.this;
                    tg28_2<mi_2> function0 = onLogin;
                    for (Map.Entry entry : (Set<Map.Entry>) handlers.entrySet()) {
                        String key = (String) entry.getKey();
                        kotlin.jvm.functions.Function4 handler = (kotlin.jvm.functions.Function4) entry.getValue();
                        if (isgy_2.tg28(key, str)) {
                            ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, null, 2, null);
                            // One handler key also logs a link event with one of two values picked
                            // by a boolean in the JSON; getBoolean throws if that key is absent,
                            // and no JSON counts as false.
                            if (isgy_2.tg28(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                boolean enabled;
                                if (jSONObject != null) {
                                    enabled = jSONObject.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                } else {
                                    enabled = false;
                                }
                                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled, null, 2, null);
                                EventLogger.logLink$default(session, null,
                                        enabled
                                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                                        : StringDecoder.decode(new byte[]{}, new byte[]{}), 2, null);
                            }
                            handler.invoke(controller.getActivity(), jSONObject, callback, function0);
                        }
                    }
                }
            }

            @Override
            public boolean isInstalled() {
                return true;
            }

            @Override
            public boolean isSupport() {
                return true;
            }
        });
    }

    public final VipPurchaseManager getPurchaseService() {
        return purchaseService;
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final ConfirmDialog getConfirmDialog() {
        return (ConfirmDialog) confirmDialog.getValue();
    }

    /**
     * Without a stats service, onDone runs at once on the calling thread; with one, confirmLogin
     * is posted through MainHandler and onDone depends on the listener's answer.
     */
    public final void requireLogin(tg28_2<mi_2> onDone) {
        if (SingletonHolder.obtain().getStats().getService() == null) {
            if (onDone != null) {
                onDone.invoke();
            }
        } else {
            MainHandler.INSTANCE.post(() -> confirmLogin(this, onDone));
        }
    }

    public final void startPurchase(int option, String goodsId, String session, tg28_2<mi_2> onDone, tg28_2<mi_2> onRefresh) {
        // Shared by the local task classes below: ShowPurchaseDialogTask writes the time the
        // dialog was shown into y2ay and PayResultTask reads it.
        tgg2tg_2 payStartTime = new tgg2tg_2();
        Iterable iterable = VipDataStore.INSTANCE.getVipGoods();
        // goodsRef receives the first goods whose id equals goodsId, and stays empty when the
        // store is null or nothing matches.
        iy_2<VipGoods> goodsRef = new iy_2<>();
        // Breaking out of the labelled block when the iterator runs out skips the assignment,
        // leaving goodsRef empty.
        search: {
            if (iterable != null) {
                Iterator iterator = iterable.iterator();
                VipGoods goods;
                do {
                    if (!iterator.hasNext()) {
                        break search;
                    }
                    goods = (VipGoods) iterator.next();
                } while (!isgy_2.tg28(goods.getGoodsId(), goodsId));
                goodsRef.y2ay = goods;
            }
        }
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        VipGoods found = (VipGoods) goodsRef.y2ay;
        ParamUtilsKt.logDebug(builder.append(found != null ? ProviderRegistry.formatTertiary(found) : null).toString(), null, 2, null);
        // Missing goods, a null price or unparsable text all give 0.0: "12.5" gives 12.5, "abc"
        // gives 0.0.
        double price;
        try {
            VipGoods selected = (VipGoods) goodsRef.y2ay;
            if (selected != null) {
                String priceText = selected.getPrice();
                if (priceText != null) {
                    price = Double.parseDouble(priceText);
                } else {
                    price = 0.0;
                }
            } else {
                price = 0.0;
            }
        } catch (Exception e) {
            price = 0.0;
        }
        // Posted before the branch below, so the listener hears about the selection on both paths.
        MainHandler.INSTANCE.post(() -> onGoodsSelected(this, goodsRef));
        SingletonHolder.Companion companion = SingletonHolder.Companion;
        boolean loggingEnabled = companion.getConfigOrThrow().isLoggingEnabled();
        boolean loggedIn = companion.getConfigOrThrow().isReady();
        // A probe result of 1 with logging off takes a short path: a ready config sends code 0 to
        // JS, otherwise only a profile fetch starts, and checkAndPay is never called. Any other
        // result goes on to checkAndPay.
        if (SessionProbe.instance.runCheck() == 1 && !loggingEnabled) {
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + loggedIn, null, 2, null);
            if (loggedIn) {
                notifyPurchaseResult(0);
            } else {
                ProfileProvider.ProviderDefaults.fetchProfileWithDefault(companion.getConfigOrThrow(), activity,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), null, 4, null);
            }
            return;
        }
        ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        // With no purchase service nothing further happens and none of the tasks below are
        // created.
        VipPurchaseManager manager = purchaseService;
        if (manager != null) {
            Activity currentActivity = activity;
            VipGoods selected = (VipGoods) goodsRef.y2ay;
            // Copied into a final local so the local classes can capture it.
            final double goodsPrice = price;
            final class ShowPurchaseDialogTask extends si_2 implements ayoos_2 {
                public ShowPurchaseDialogTask() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    run((String) o);
                    return mi_2.tg28;
                }

                /**
                 * Shows the confirm dialog and records when the payment step started; the string
                 * argument is not used.
                 */
                public final void run(String s) {
                    ShopController.confirmDialogOf(ShopController.this).show();
                    payStartTime.y2ay = System.currentTimeMillis();
                }
            }
            final class PayResultTask extends si_2 implements m82git_2 {
                public PayResultTask() {
                    super(3);
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    run((String) o, (Boolean) o1, (String) o2);
                    return mi_2.tg28;
                }

                /**
                 * Closes the dialog and logs the outcome: a fixed success text when success is
                 * true, otherwise the error text, along with the start time, account id, goods id,
                 * price and channel.
                 */
                public final void run(String channel, boolean success, String error) {
                    ShopController.confirmDialogOf(ShopController.this).dismiss();
                    String result = success
                            ? StringDecoder.decode(new byte[]{}, new byte[]{}) : error;
                    EventLogger.logRecord(session, payStartTime.y2ay, ShopController.this.getAccountId(), goodsId, result, String.valueOf(goodsPrice), channel);
                }
            }
            final class SubmitOrderTask extends si_2 implements ayoos_2 {
                public SubmitOrderTask() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    run((String) o);
                    return mi_2.tg28;
                }

                /**
                 * The channel string received here is passed to submitOrder as its order channel,
                 * which PaymentCallback and logValue record.
                 */
                public final void run(String channel) {
                    ShopController.confirmDialogOf(ShopController.this).dismiss();
                    ShopController.submitOrderFor(ShopController.this, session, goodsId, goodsPrice, channel, goodsRef.y2ay, onDone);
                }
            }
            final class PayErrorTask extends si_2 implements gyyyttggm_2 {
                public PayErrorTask() {
                    super(4);
                }

                /**
                 * Tells the listener the confirmation failed; the last flag is true only when the
                 * message equals the localized pay_error_hint string.
                 */
                public static final void checkListener(ShopController controller, String message) {
                    ActivityListener listener = SingletonHolder.obtain().getStats().getService();
                    if (listener != null) {
                        listener.onConfirm(controller.getActivity(), false,
                                isgy_2.tg28(controller.getActivity().getString(StringIds.pay_error_hint), message));
                    }
                }

                public static final void ignoreResult(String result) {
                }

                /**
                 * Sends an empty JSON object to one custom page action; skipped while no builder
                 * is registered.
                 */
                public static final void notifyJs(ShopController controller) {
                    JSBuilder builder = ShopController.getJsBuilder(controller);
                    if (builder != null) {
                        JSONObject object = new JSONObject();
                        ValueCallback<String> callback = PayErrorTask::ignoreResult;
                        builder.callJsCustomAction(StringDecoder.decode(new byte[]{}, new byte[]{}), object, callback);
                    }
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2, Object o3) {
                    run((String) o, (String) o1, (String) o2, (Boolean) o3);
                    return mi_2.tg28;
                }

                /**
                 * The toast is shown directly, while the listener and JS notifications are posted
                 * through MainHandler; the JS one is posted only when notifyJs is true. The form
                 * event with the error detail is logged on every call.
                 */
                public final void run(String channel, String message, String detail, boolean notifyJs) {
                    ShopController.confirmDialogOf(ShopController.this).dismiss();
                    FlowHelper.showToast(ShopController.this.getActivity(), message);
                    MainHandler handler = MainHandler.INSTANCE;
                    ShopController controller = ShopController.this;
                    handler.post(() -> checkListener(controller, message));
                    if (notifyJs) {
                        ShopController controller1 = ShopController.this;
                        handler.post(() -> notifyJs(controller1));
                    }
                    EventLogger.logFormEvent(session, ShopController.this.getAccountId(), goodsId, goodsPrice, channel, detail);
                }
            }
            // The equity version comes from the matched goods, or -1 when none matched.
            manager.checkAndPay(currentActivity, option, goodsId, selected != null ? selected.getEquityVersion() : -1, new ShowPurchaseDialogTask(), new PayResultTask(),
                    new SubmitOrderTask(), new PayErrorTask(), new RefreshCallback(onRefresh));
        }
    }

    public final String getAccountId() {
        return accountId;
    }

    /**
     * The progress dialog is shown before the request so PaymentCallback can dismiss it when the
     * outcome arrives. logValue runs right after the purchase is started, whether or not a
     * purchase service exists.
     */
    public final void submitOrder(String str, String str2, double d, String str3, VipGoods vipGoods, tg28_2<mi_2> function0) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        getProgressDialog().show();
        VipPurchaseManager vipPurchaseManager = this.purchaseService;
        if (vipPurchaseManager != null) {
            vipPurchaseManager.purchaseGoods(vipGoods, new PaymentCallback(jCurrentTimeMillis, this, str, str2, d, str3, function0));
        }
        EventLogger.logValue(str, accountId, str2, d, str3);
    }

    /**
     * Posted through MainHandler rather than called directly, so the JS call runs there.
     */
    public final void notifyPurchaseResult(int i) {
        MainHandler.INSTANCE.post(() -> sendResultToJs(this, i));
    }

    /**
     * True only when the probe returns 0 and logging is off. With logging off, a probe result of 0
     * allows direct purchase, 1 sends startPurchase down its short path, and any other value
     * allows neither; with logging on this is always false.
     */
    public final boolean canPurchaseDirectly() {
        boolean loggingEnabled = SingletonHolder.Companion.getConfigOrThrow().isLoggingEnabled();
        return SessionProbe.instance.runCheck() == 0 && !loggingEnabled;
    }

    /**
     * The cast to T is unchecked at runtime, so any Throwable leaves without being declared; the
     * return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
