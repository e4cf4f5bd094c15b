/*
 * Loads the VIP goods list and drives VIP purchases, starting coroutines through the launch method
 * it inherits from ManagerBase. loadGoodsList starts LoadGoodsCoroutine unless a fetch is already
 * running, and the loaded flag it checks is set by FetchGoodsJsonCoroutine and cleared by
 * LoadGoodsCoroutine. checkAndPay checks the equity state and the pending-order stores, then
 * launches PurchaseCoroutine. That coroutine reaches back through the access$ methods to the
 * request object, the repository and two payment routes: showPayDialog for pay type 43 and
 * startPayment otherwise.
 */
package app.vip.order;

import zalrinor.BarrageSource;
import zalrinor.VipDataStore;

import android.app.Activity;
import android.content.Context;

import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.VipGoods;

import app.vip.purchase.PendingOrder;
import app.vip.purchase.VipPurchase;

import app.equity.EquityEntry;
import app.equity.EquityParams;

import app.bundle.Logger;

import java.util.List;

import app.probe.PathConfig;

import app.request2.OrderRequestContext;
import app.request2.SignedRequest;

import ogog.ContextProvider;
import ogog.EquityConverter;
import ogog.ManagerBase;

import app.crypto.VipGoodsForwarder;

import app.vip.EquityResolver;
import app.vip.VipOrderResolver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref.IntRef;

import strings.StringDecoder;

import syoo.SingletonHolder;
import syoo.StringIds;

import app.payment.PayHelper;

import kotlin.Unit;

import app.wxpay.WxPayManager;

public final class VipPurchaseManager extends ManagerBase {
    /**
     * Decoded once when the class loads, and used as the tag for this class's log entries.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Companion Companion = new Companion(null);
    /** True while a goods list request is running. */
    public boolean loaded;
    /**
     * Starts as VipDataStore.INSTANCE, and LoadGoodsCoroutine casts it back to VipDataStore when
     * storing the goods groups.
     */
    public BarrageSource repository = VipDataStore.INSTANCE;
    /**
     * Shared with barrageStore, which receives it in the constructor, and used by checkAndPay to
     * resolve equity state.
     */
    public VipOrderResolver orderResolver = new VipOrderResolver();
    /**
     * The request object that FetchGoodsJsonCoroutine reads goods from and that
     * RequestPurchaseCoroutine signs orders with.
     */
    public OrderRequestContext barrageStore;
    public EquityConverter sessionProvider;

    public VipPurchaseManager() {
        PathConfig config;
        // SignedRequest gets the resolver plus the items, state and sync paths from PathConfig.
        // Mask 48 (binary 110000) leaves its fifth and sixth parameters at their defaults.
        barrageStore = new SignedRequest(orderResolver, (config = PathConfig.INSTANCE).getItemsPath(), config.getStatePath(),
                config.getSyncPath(), null, null, 48, null);
        sessionProvider = new EquityResolver();
    }

    /**
     * Static bridges that let PurchaseCoroutine, LoadGoodsCoroutine and FetchGoodsJsonCoroutine
     * reach this manager's methods and fields.
     */
    public static final void access$payWithContext(VipPurchaseManager manager, Context context, Function4 callback,
            String orderId, EquityEntry equity, String payData, String appId, Function1 onFinished) {
        manager.startPayment(context, callback, orderId, equity, payData, appId, onFinished);
    }

    /**
     * Called with true by FetchGoodsJsonCoroutine and with false by LoadGoodsCoroutine once the
     * load ends.
     */
    public static final void access$setLoaded$p(VipPurchaseManager manager, boolean loaded) {
        manager.loaded = loaded;
    }

    public static final OrderRequestContext access$getBarrageStore$p(VipPurchaseManager manager) {
        return manager.barrageStore;
    }

    public static final void access$dispatchPayment(VipPurchaseManager manager, Context context, String payData,
            Function4 callback, String orderId, Function1 onComplete) {
        manager.showPayDialog(context, payData, callback, orderId, onComplete);
    }

    public static final BarrageSource access$getRepository$p(VipPurchaseManager manager) {
        return manager.repository;
    }

    public final void startPayment(Context context,
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> callback, String orderId,
            EquityEntry equity, String payData, String appId, Function1<? super String, Unit> onResult) {
        // Payment needs an Activity. Any other Context gets an immediate pay-failed report with
        // FALSE, and nothing else runs.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        String hint = context.getString(StringIds.pay_failed);
        if (activity == null) {
            Boolean b = Boolean.FALSE;
            callback.invoke(orderId, hint,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}), b);
            return;
        }
        // Pay type 4 goes through the contract flow, the others through the regular one
        if (equity.getStatus() == 4) {
            // openLink receives ClearCacheAction, which records the appId as pending, and
            // FailureCallback for errors.
            PayHelper.instance.openLink(activity, payData, new VipPurchaseManager$ClearCacheAction(appId),
                    new VipPurchaseManager$FailureCallback(callback, orderId, hint));
        } else {
            // payAsync receives three callbacks. CallbackInvoker passes the order id to onResult,
            // LoginSuccessCallback reports its data with TRUE, and ShowSuccessAction reports the
            // pay-cancelled text.
            PayHelper.instance.payAsync(activity, payData, new VipPurchaseManager$CallbackInvoker(onResult, orderId),
                    new VipPurchaseManager$LoginSuccessCallback(callback, orderId, hint),
                    new VipPurchaseManager$ShowSuccessAction(context, callback, orderId));
        }
    }

    public void checkAndPay(Context context, int payType, String appId, int unitCount,
            Function1<? super String, Unit> onStart,
            Function3<? super String, ? super Boolean, ? super String, Unit> onResult,
            Function1<? super String, Unit> onFinished,
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> callback,
            Function0<Unit> onLogout) {
        // Pay types 43, 52 and 54 or 55 each map to a decoded order-id constant, and any other
        // type gets the empty string.
        String orderId = payType != 43
                ? payType != 52
                ? payType != 54 && payType != 55 ? ""
                : StringDecoder.decode(new byte[]{},
                new byte[]{})
                : StringDecoder.decode(new byte[]{},
                new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
        EquityEntry equity = orderResolver.resolveState(appId);
        // Statuses 3 and 4 are blocked only while repository.isUnset(appId) is true. For example,
        // status 3 with isUnset false proceeds, but status 3 with isUnset true falls to the error
        // report at the end.
        if (equity.getStatus() != 3 && equity.getStatus() != 4 || !repository.isUnset(appId)) {
            if (equity.getStatus() == 4) {
                // Status 4 needs the payment app to be installed. Otherwise a decoded hint is
                // reported with FALSE and no coroutine starts.
                if (!PayHelper.instance.isAppInstalled(context)) {
                    Logger.e(StringDecoder.decode(new byte[]{},
                            new byte[]{}), logTag);
                    Boolean b = Boolean.FALSE;
                    callback.invoke(orderId,
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), b);
                    return;
                }
            } else {
                // For every status other than 4, the pending order and pending goods are cleared
                // before the purchase starts; ClearCacheAction is what sets them again.
                PendingOrder.INSTANCE.clearPending();
                VipPurchase.companion.clearPendingGoods();
            }
            // appId goes into the onVipEvent slot and onFinished into the callback slot of
            // PurchaseCoroutine.
            launch(new VipPurchaseManager$PurchaseCoroutine(callback, orderId, payType, equity, unitCount, onStart,
                    onResult, onLogout, this, context, onFinished, appId, null));
            return;
        }
        Logger.e(StringDecoder.decode(new byte[]{},
                new byte[]{}), logTag);
        Boolean b = Boolean.FALSE;
        // A blocked status 3 or 4 reports a decoded hint and detail with FALSE.
        callback.invoke(orderId,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{},
                new byte[]{}), b);
    }

    public final List<BarrageAndComment> getBarrageList() {
        List list = repository.getBarrages();
        // The list size is logged before the list is returned unchanged; getCommentList does the
        // same for comments.
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + list.size(), logTag);
        return list;
    }

    public String getBaseUrl() {
        return PathConfig.INSTANCE.getCachePath();
    }

    public String getVersionName() {
        return PathConfig.INSTANCE.getFallbackPath();
    }

    public void loadGoodsList(Function2<? super Integer, ? super String, Unit> onSuccess,
            Function1<? super String, Unit> onError) {
        IntRef dataSource = new IntRef();
        // dataSource starts at 1, and LoadGoodsCoroutine overwrites it with 1 or 2 before calling
        // onSuccess.
        dataSource.element = 1;
        // A fetch already in progress makes this call fail at once with onError(null), so onError
        // must accept a null message.
        if (loaded) {
            Logger.e(StringDecoder.decode(new byte[]{},
                    new byte[]{}), logTag);
            onError.invoke(null);
            return;
        }
        // With no provider or no host context, nothing is launched and neither callback is ever
        // called.
        ContextProvider provider = getContextProvider();
        if (provider != null) {
            Context context = provider.getHostContext();
            if (context != null) {
                launch(new VipPurchaseManager$LoadGoodsCoroutine(context, onError, this, dataSource, onSuccess, null));
            }
        }
    }

    public final List<BarrageAndComment> getCommentList() {
        List list = repository.getComments();
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + list.size(), logTag);
        return list;
    }

    public final void showPayDialog(Context context, String payData,
            Function4<? super String, ? super String, ? super String, ? super Boolean, Unit> callback, String orderId,
            Function1<? super String, Unit> onComplete) {
        SingletonHolder.Companion companion;
        // sendPay gets EquityParams built from SingletonHolder's app id, partner id and package
        // value plus payData. Mask 1008 (binary 1111110000) marks the six parameters after payData
        // as defaulted.
        WxPayManager.instance.sendPay(context,
                new EquityParams((companion = SingletonHolder.Companion).getInstance().getAppId(),
                companion.getInstance().getPartnerId(), companion.getInstance().getPackageValue(), payData, null, null,
                null, null, null, null, 1008, null),
                new VipPurchaseManager$PaymentResultListener(context, callback, orderId),
                new VipPurchaseManager$PaymentCallbackListener(onComplete, orderId, context, callback));
    }

    public void purchaseGoods(VipGoods goods, Function1<? super Boolean, Unit> onFinished) {
        VipGoodsForwarder.dispatch(goods, onFinished);
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
