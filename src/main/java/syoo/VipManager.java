/*
 * Coordinates VIP goods and equity data and the web pages that show them. Goods groups are fetched
 * in a task handed to BackgroundExecutor with a signed request, stamped with their group's equity
 * name and version, passed to the caller and cached in VipDataStore; loadGoodsGroups serves that
 * cache and fetches only when it is missing or empty. The nested callback classes narrow a loaded
 * group list to one equity's goods, and selectGoods picks a single item from a group. Equity
 * queries and consumption go to EquityManager and purchases to VipPurchaser. Web loading writes a
 * local path and raw resource id into the shared WebViewCache, then loads each URL in a pooled
 * LpWebView whose clients report timing through WebViewTracker.
 */
package syoo;

import android.app.Activity;
import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.brilaria.lazyprofit.bean.Equity;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.bean.VipGoodsGroup;
import com.brilaria.lazyprofit.web.LpWebView;

import app.bundle.ParamUtilsKt;
import app.crypto.EventLogger;
import app.crypto.ProviderRegistry;
import app.equity.RequestSignature;
import app.prefs3.BridgeChromeClient;
import app.prefs3.BridgeWebViewClient;
import app.prefs3.WebViewCache;
import app.prefs3.WebViewEventListener;
import app.prefs3.WebViewPool;
import app.probe.PathConfig;
import com.google.gson.reflect.TypeToken;
import strings.StringDecoder;
import app.vip.purchase.VipPurchaser;
import zalrinor.VipDataStore;
import collection.StringListUtil;
import app.request2.SignedRequest;
import listener.ActivityListener;
import app.tasks.BackgroundExecutor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import functions.PurchaseTask;
import internal.Checks;
import internal.ConstructorMarker;
import kotlin.jvm.internal.Lambda;
import internal.TimingContext;
import app.net.ApiException;
import kotlin.Unit;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VipManager {
    /**
     * Listener set by setService and nulled by clearService; each change sends an event first.
     */
    public ActivityListener service;
    /**
     * Purchase tasks keyed by string; getTasks hands out this same map instance, not a copy.
     */
    public ConcurrentHashMap<String, PurchaseTask<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>> tasks;
    public static final String LOG_TAG;
    public static final Sentinel EMPTY;

    /**
     * Body of the background fetch; the tracker is created by fetchGoodsAsync and holds the start
     * time so both the success path and each catch block can compute the elapsed milliseconds of
     * the request.
     */
    public static final Unit fetchVipGoods(final TimingContext tracker, final Function1 callback, final VipManager manager) {
        try {
            // Lets the checked ApiException be caught below.
            if (false) {
                throw (ApiException) null;
            }
            // Recorded before the request so a failure inside it still yields a meaningful elapsed
            // time in the catch blocks.
            tracker.value = System.currentTimeMillis();
            // Mask 61 sets bits 1, 4, 8, 16 and 32 but not 2, so every constructor argument except
            // the second, the items path, takes its default.
            final JSONArray array = new SignedRequest(null, PathConfig.INSTANCE.getItemsPath(), null, null, null, null, 61,
                    null).getParams();
            final long elapsed = System.currentTimeMillis() - tracker.value;
            // Mask 56 defaults the fourth to sixth arguments, so only the label, elapsed time and
            // second label are passed.
            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsed,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null, 56, null);
            final StringBuilder builder = new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null array is logged as the text null rather than being formatted.
            final String json = (array != null) ? ProviderRegistry.format$default(array, false, 1, null) : null;
            ParamUtilsKt.logInfo(builder.append(json).toString(), null, 2, null);
            if (array != null) {
                final VipDataStore store = VipDataStore.INSTANCE;
                // The raw array is stored before parsing, so it is kept even if the Gson
                // conversion below throws and control goes to the generic catch.
                store.setJson(array);
                final String raw = array.toString();
                // Gson parses the array's JSON text into groups; propagateEquityInfo then edits
                // those groups in place and returns the same list.
                final List<VipGoodsGroup> groups = manager.propagateEquityInfo((List) ProviderRegistry.select(true)
                        .fromJson(raw, new TypeToken<List<? extends VipGoodsGroup>>() {}.getType()));
                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + ProviderRegistry.format$default(groups, false, 1, null), null, 2, null);
                if (callback != null) {
                    // The callback runs before the store is updated, so code inside it that reads
                    // VipDataStore still sees the previous groups.
                    callback.invoke(groups);
                }
                store.setVipGoodsGroups(groups);
                return Unit.INSTANCE;
            }
            // With no array, neither the callback nor the group cache is touched and null is
            // returned instead of Unit.
            return null;
        } catch (ApiException e) {
            // An ApiException is reported with its numeric code and message; the callback still
            // receives null so the caller is not left waiting.
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(null);
            }
            final long elapsed = System.currentTimeMillis() - tracker.value;
            final String code = String.valueOf(e.code);
            final String message = e.message;
            // Mask 32 defaults only the sixth argument, so here the code and message are passed
            // through.
            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsed,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), code, message, null, 32, null);
            ParamUtilsKt.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.code
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.message, null, 2, null);
        } catch (Exception e) {
            // Any other failure, including a parse error, also reports null to the callback; its
            // event carries a third decoded label where the API error code would go.
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(null);
            }
            final long elapsed = System.currentTimeMillis() - tracker.value;
            final String message = e.getMessage();
            EventLogger.logTimestamped$default(StringDecoder.decode(new byte[]{}, new byte[]{}), elapsed,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), message, null, 32, null);
            ParamUtilsKt.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), null, 2, null);
        }
        return Unit.INSTANCE;
    }

    // Bits of mask select the default value of each optional argument.
    public static void openWebPage$default(final VipManager manager, final Context context, final String baseUrl, final String localPath, final int rawResId, final int mask, final Object marker) {
        // Bit 1 is never tested, so the context is always passed through; for example mask 6 loads
        // the cache path with an empty local path while keeping the given rawResId.
        manager.openWebPage(context, (mask & 2) != 0 ? PathConfig.INSTANCE.getCachePath() : baseUrl,
                (mask & 4) != 0 ? "" : localPath, (mask & 8) != 0 ? -1 : rawResId);
    }

    // Bits of mask select the default value of each optional argument.
    public static void startWebLoad$default(final VipManager manager, final Context context, final List urls, final String localPath, final int rawResId, final int mask, final Object marker) {
        // The default URL list holds just the cache path; mask 8 alone keeps urls and localPath
        // but passes -1 as the resource id.
        manager.startWebLoad(context, (mask & 2) != 0 ? StringListUtil.toList(PathConfig.INSTANCE.getCachePath()) : urls,
                (mask & 4) != 0 ? "" : localPath, (mask & 8) != 0 ? -1 : rawResId);
    }

    public static void fetchGoodsAsync$default(final VipManager manager, final Function1 callback, final int mask, final Object marker) {
        // Bit 1 here selects a null callback, in which case the fetched groups are still cached
        // but nobody is notified.
        manager.fetchGoodsAsync((mask & 1) != 0 ? null : callback);
    }

    /**
     * Static bridge that lets GoodsGroupCallback reach selectGoods on its owning manager.
     */
    public static final void selectGoodsFrom(final VipManager manager, final String equityName, final VipGoodsGroup group, final Function1 callback) {
        manager.selectGoods(equityName, group, callback);
    }

    public final void setService(final ActivityListener service) {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), VipManager.LOG_TAG);
        this.service = service;
    }

    public final void loadUrls(final Context context, final List<String> urls) {
        try {
            // The try wraps the whole loop, so an exception for one URL stops the loading of the
            // URLs after it.
            for (final String url : urls) {
                loadUrl(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final ConcurrentHashMap<String, PurchaseTask<Activity, JSONObject, IAPCommonApi.IAPCallback, Function0<Unit>, Unit>> getTasks() {
        return tasks;
    }

    public final void startWebLoad(final Context context, final List<String> urls, final String localPath, final int rawResId) {
        this.configureWebAndLoad(context, urls, localPath, rawResId);
    }

    public final void loadGoodsGroups(final Function1<? super List<VipGoodsGroup>, Unit> callback) {
        // A null or empty cache counts as a miss; on a hit the callback runs at once on the
        // calling thread, on a miss it runs inside the background task.
        final Collection cached = VipDataStore.INSTANCE.getVipGoodsGroups();
        ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{})
                + ((cached != null) ? ProviderRegistry.formatTertiary(cached) : null), null, 2, null);
        if (cached == null || cached.isEmpty()) {
            fetchGoodsAsync(callback);
        } else {
            ((Function1) callback).invoke(cached);
        }
    }

    public final void fetchGoodsAsync(final Function1<? super List<VipGoodsGroup>, Unit> callback) {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), VipManager.LOG_TAG);
        final TimingContext tracker = new TimingContext();
        // The lambda captures this manager so the fetched groups can be passed through
        // propagateEquityInfo.
        BackgroundExecutor.execute(() -> fetchVipGoods(tracker, callback, this));
    }

    public final void requestEquityInfo(final String equityName, final Function1<? super RequestSignature, Unit> callback) {
        EquityManager.INSTANCE.fetchEquityStatusAsync(equityName, callback);
    }

    public final void checkPurchase(final int be2Id, final String signValue, final Function1<? super Boolean, Unit> callback) {
        EquityManager.INSTANCE.consumeEquityAsync(be2Id, signValue, callback);
    }

    public final void getFirstGoodsForEquity(final String equityName, final Function1<? super VipGoods, Unit> callback) {
        // GoodsGroupCallback receives the group list, finds the group for equityName and passes it
        // to selectGoods.
        loadGoodsGroups(new GoodsGroupCallback(equityName, callback, this));
    }

    public final void configureWebAndLoad(final Context context, final List<String> urls, final String localPath, final int rawResId) {
        // WebViewCache is a shared singleton, so these values apply to every later load until they
        // are set again, and they must be written before loadUrls runs.
        final WebViewCache instance = WebViewCache.INSTANCE;
        instance.setLocalFilePath(localPath);
        instance.setRawResourceId(rawResId);
        loadUrls(context, urls);
    }

    public final void openWebPage(final Context context, final String baseUrl, final String localPath, final int rawResId) {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), VipManager.LOG_TAG);
        // The single base URL is wrapped in a one-element list so the same path as startWebLoad is
        // used.
        configureWebAndLoad(context, StringListUtil.toList(baseUrl), localPath, rawResId);
    }

    /**
     * Picks the first item whose sortNumber is 1; for sort numbers 3, 1, 2 the second item is
     * chosen, for 2, 3 none matches and the first item is used, and an empty group yields null.
     */
    public final void selectGoods(final String equityName, final VipGoodsGroup group, final Function1<? super VipGoods, Unit> callback) {
        final List<VipGoods> goods = group.getGoods();
        for (VipGoods item : goods) {
            if (item.getSortNumber() == 1) {
                ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(item), null, 2, null);
                if (callback != null) {
                    callback.invoke(item);
                }
                // Returning here keeps the fallback below from calling the callback a second time.
                return;
            }
        }
        ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                + StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        final List<VipGoods> goods2 = group.getGoods();
        final VipGoods defaultItem = goods2.isEmpty() ? null : goods2.get(0);
        if (callback != null) {
            callback.invoke(defaultItem);
        }
    }

    /**
     * Copies each group's equity name and version onto every item in it, so a VipGoods handed out
     * alone still knows its equity.
     */
    public final List<VipGoodsGroup> propagateEquityInfo(final List<VipGoodsGroup> groupList) {
        for (VipGoodsGroup group : groupList) {
            final List<VipGoods> goods = group.getGoods();
            for (VipGoods meta : goods) {
                meta.setEquityName(group.getEquityName());
                meta.setEquityVersion(group.getEquityVersion());
            }
        }
        return groupList;
    }

    public final Equity getEquity(final String equitaName) {
        return EquityManager.INSTANCE.findEquity(equitaName);
    }

    public final void loadEquityList(final Function1<? super List<Equity>, Unit> callback) {
        EquityManager.INSTANCE.requestEquities(callback);
    }

    public final void clearService() {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), VipManager.LOG_TAG);
        service = null;
    }

    /**
     * A new tracker per call, so each web client keeps its own start time.
     */
    public final WebViewTracker createTracker() {
        return new WebViewTracker();
    }

    public final void launchPurchase(final Activity activity, final String path, final int payName, final VipGoods goods) {
        new VipPurchaser(activity).startPayment(path, payName, goods);
    }

    public final void getGoodsForEquity(final String equityName, final Function1<? super List<VipGoods>, Unit> callback) {
        // The callback receives the goods of the matching group, or null when no group matches or
        // no groups loaded.
        loadGoodsGroups(new GoodsByEquityCallback(equityName, callback));
    }

    public final void loadUrl(final Context context, final String url) {
        // The view comes from the shared WebViewPool, so its clients are replaced on every load.
        final LpWebView webView = WebViewPool.holder.getInstance().obtainView(context);
        // The two clients get separate trackers, so a start time reset in one does not affect the
        // timing measured by the other.
        webView.setCustomWebViewClient(new BridgeWebViewClient(createTracker()));
        webView.setCustomWebChromeClient(new BridgeChromeClient(createTracker()));
        webView.loadUrl(url);
    }

    public final ActivityListener getService() {
        return service;
    }

    static {
        LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Sentinel holds no state; the ConstructorMarker overload simply delegates to the
        // no-argument constructor.
        EMPTY = new Sentinel(null);
    }

    public static final class Sentinel
    {
        public Sentinel() {
        }

        public Sentinel(final ConstructorMarker marker) {
            this();
        }
    }

    /**
     * Function1 that resolves a loaded group list to the goods list of one equity.
     */
    public static final class GoodsByEquityCallback extends Lambda implements Function1
    {
        public final String equityName;
        public final Function1<List<VipGoods>, Unit> callback;

        public GoodsByEquityCallback(final String equityName, final Function1<? super List<VipGoods>, Unit> cb) {
            super(1);
            this.equityName = equityName;
            this.callback = (Function1<List<VipGoods>, Unit>) (Function1) cb;
        }

        /**
         * Takes the first group that Checks.matches pairs with equityName; a null list or no match
         * logs a warning and passes null. The callback is invoked without a null check, so it must
         * be non-null.
         */
        public final void resolveGoods(final List<VipGoodsGroup> groupList) {
            final String equityName = this.equityName;
            final Function1<List<VipGoods>, Unit> callback = this.callback;
            if (groupList != null) {
                for (final VipGoodsGroup group : groupList) {
                    if (Checks.matches(group.getEquityName(), equityName)) {
                        final List<VipGoods> goods = group.getGoods();
                        ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + ((goods != null) ? ProviderRegistry.formatTertiary(goods) : null), null, 2, null);
                        // Returning stops at the first match, so later groups with the same equity
                        // name are ignored.
                        callback.invoke(goods);
                        return;
                    }
                }
            }
            ParamUtilsKt.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            callback.invoke(null);
        }

        @Override
        public Object invoke(final Object p1) {
            // The unchecked cast assumes loadGoodsGroups always delivers a list of VipGoodsGroup
            // or null.
            this.resolveGoods((List<VipGoodsGroup>) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Function1 that resolves a loaded group list to a single item of one equity through
     * selectGoods.
     */
    public static final class GoodsGroupCallback extends Lambda implements Function1
    {
        public final String equityName;
        public final Function1<VipGoods, Unit> callback;
        public final VipManager manager;

        public GoodsGroupCallback(final String equityName, final Function1<? super VipGoods, Unit> cb, final VipManager owner) {
            super(1);
            this.equityName = equityName;
            this.callback = (Function1<VipGoods, Unit>) (Function1) cb;
            this.manager = owner;
        }

        /**
         * Same matching as GoodsByEquityCallback, but the chosen group goes to selectGoods, and a
         * null callback is tolerated on the failure path.
         */
        public final void dispatchGroup(final List<VipGoodsGroup> groupList) {
            final String equityName = this.equityName;
            final Function1<VipGoods, Unit> callback = this.callback;
            final VipManager manager = this.manager;
            if (groupList != null) {
                for (final VipGoodsGroup group : groupList) {
                    if (Checks.matches(group.getEquityName(), equityName)) {
                        ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + ProviderRegistry.formatTertiary(group), null, 2, null);
                        selectGoodsFrom(manager, equityName, group, callback);
                        return;
                    }
                }
            }
            ParamUtilsKt.logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + equityName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            if (callback != null) {
                callback.invoke(null);
            }
        }

        @Override
        public Object invoke(final Object p1) {
            this.dispatchGroup((List<VipGoodsGroup>) p1);
            return Unit.INSTANCE;
        }
    }

    public static final class WebViewTracker implements WebViewEventListener
    {
        /**
         * Set at construction and reset in onPageFinished; the elapsed times reported by the other
         * callbacks are measured from the later of those two moments.
         */
        public long startTime;

        public WebViewTracker() {
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onConsoleMessage(final ConsoleMessage consoleMessage) {
            WebViewEventListener.WebViewListenerDefaults.onConsoleMessage(this, consoleMessage);
        }

        @Override
        public boolean shouldOverrideUrl(final String url) {
            // Returns false for every URL, so this tracker never claims a navigation.
            return false;
        }

        @Override
        public void onPageFinished(final String loadedUrl, final WebView view) {
            this.startTime = System.currentTimeMillis();
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + loadedUrl,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + newProgress,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Progress 100 is the only value that also reports elapsed time; each progress value,
            // including 100, sends its own event first.
            if (newProgress == 100) {
                final long elapsed = System.currentTimeMillis() - this.startTime;
                ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            // Measured before the events are sent, so the reported time does not include the event
            // calls.
            final long elapsed = System.currentTimeMillis() - this.startTime;
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + title,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
            // Load errors go to reportCrash rather than sendEvent, carrying the error code and
            // description; failingUrl is not included.
            ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + description,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
