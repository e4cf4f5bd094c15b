/*
 * Drives a VIP goods purchase through a billing manager, then a login and confirm flow.
 * Companion's setter stores a static pending goods id and turns on vipEnabled; purchaseGoods
 * returns at once while vipEnabled is false. Otherwise purchaseGoods asks the billing manager to
 * purchase, and its callback finds the pending goods in VipDataStore, parses the price, logs a
 * purchase event, then calls purchaseWithLogin. That method may first fetch a profile and re-enter
 * through ensureLoggedIn. With no service listener it toasts, clears stored data, refreshes goods
 * and calls the first callback; otherwise it posts a confirm step to MainHandler.
 */
package app.vip.purchase;

import android.app.Activity;

import app.bundle.ParamUtilsKt;
import syoo.ProfileProvider;
import syoo.SingletonHolder;
import syoo.StringIds;
import syoo.VipManager;
import app.crypto.EventLogger;
import app.crypto.FlowHelper;
import listener.ActivityListener;
import app.probe.SessionProbe;
import zalrinor.VipDataStore;
import strings.StringDecoder;
import app.vip.order.VipPurchaseManager;

import com.brilaria.lazyprofit.bean.VipGoods;

import java.util.Iterator;

import sat.ayoos_2;
import sat.tg28_2;

import sm2y28yy.isgy_2;
import sm2y28yy.si_2;
import sm2y28yy.syosy2_2;

import yt82.mi_2;

public final class VipPurchase {

    public static final Companion companion = new Companion(null);
    /**
     * Set true by setPendingGoods and false by clearPendingGoods; purchaseGoods does nothing while
     * it is false.
     */
    public static boolean vipEnabled = false;
    /**
     * Compared against each VipGoods id in the purchase callback; reset to null by
     * clearPendingGoods.
     */
    public static String pendingGoodsId = null;
    /**
     * Passed as the last argument of every purchase event logged by reportPurchaseToServer.
     */
    public static String productType = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final Activity activity;
    /**
     * May be null, in which case purchaseGoods logs and then starts no purchase.
     */
    public final VipPurchaseManager billingClient;

    /**
     * COMPANION OBJECT
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(syosy2_2 constructorMarker) {
            this();
        }

        /**
         * Sets the pending item for vip.
         *
         * @param goodsId the goods id
         */
        public final void setPendingGoods(String goodsId) {
            // The flag is raised along with the id so that a later purchaseGoods call goes past
            // its early return.
            VipPurchase.setVipEnabled(true);
            VipPurchase.pendingGoodsId = goodsId;
        }

        public final void clearPendingGoods() {
            VipPurchase.setVipEnabled(false);
            VipPurchase.pendingGoodsId = null;
        }
    }

    public VipPurchase(Activity activity, VipPurchaseManager billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    /**
     * Logs a purchase event.
     *
     * @param orderId  order id
     * @param currency currency
     * @param goods    goods
     * @param amount   amount
     */
    public final void reportPurchaseToServer(String orderId, String currency, VipGoods goods, double amount) {
        // A null goods gives a null goods id in the event instead of throwing.
        String goodsId = goods != null ? goods.getGoodsId() : null;
        String str = productType;
        EventLogger.logValue(orderId, currency, goodsId, amount, str);
    }

    /**
     * Runs purchase with login.
     */
    public final void purchaseWithLogin(tg28_2<mi_2> arg1, tg28_2<mi_2> arg2) {
        // The profile fetch runs only when the probe returns 0 and isLoggingEnabled is false;
        // every other case falls through to the service check below.
        if (SessionProbe.INSTANCE.runCheck() == 0) {
            SingletonHolder.Companion holder = SingletonHolder.Companion;
            if (!holder.getConfigOrThrow().isLoggingEnabled()) {
                ProfileProvider profileProvider = holder.getConfigOrThrow();
                Activity activity = this.activity;
                // Retries the purchase once the profile has been fetched
                final class RetryPurchase extends si_2 implements tg28_2 {
                    public RetryPurchase() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        retry();
                        return mi_2.tg28;
                    }

                    public final void retry() {
                        runEnsureLoggedIn(VipPurchase.this, arg1, arg2);
                    }
                }
                profileProvider.fetchProfile(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), new RetryPurchase());
                // Returns without the service check, which runs later inside the retry.
                return;
            }
        }
        SingletonHolder.Companion holder = SingletonHolder.Companion;
        // With no service listener there is nothing to confirm with, so stored VIP data is
        // cleared, goods are refetched and the first callback is called directly.
        if (holder.requireInstance().getStats().getService() == null) {
            Activity activity = this.activity;
            FlowHelper.showToast(activity, activity.getString(StringIds.noDialogMessage));
            VipDataStore.INSTANCE.clear();
            // The null and 1 follow Kotlin's $default convention: bit 1 of the mask makes the
            // first optional parameter take its default.
            VipManager.fetchGoodsAsync$default(holder.requireInstance().getStats(), null, 1, null);
            // The first callback may be null; this path then just returns.
            if (arg1 != null) {
                arg1.invoke();
                return;
            }
            return;
        }
        // The confirm step is posted to MainHandler instead of running inline.
        MainHandler.INSTANCE.post(() -> ensureLoggedInThenCheck(this, arg1, arg2));
    }

    /**
     * Same service check as the second half of purchaseWithLogin, without the probe or profile
     * fetch; it posts ensureLoggedInThen.
     */
    public final void ensureLoggedIn(tg28_2<mi_2> arg1, tg28_2<mi_2> arg2) {
        SingletonHolder.Companion holder = SingletonHolder.Companion;
        if (holder.requireInstance().getStats().getService() == null) {
            Activity activity = this.activity;
            FlowHelper.showToast(activity, activity.getString(StringIds.noDialogMessage));
            VipDataStore.INSTANCE.clear();
            VipManager.fetchGoodsAsync$default(holder.requireInstance().getStats(), null, 1, null);
            if (arg1 != null) {
                arg1.invoke();
                return;
            }
            return;
        }
        MainHandler.INSTANCE.post(() -> ensureLoggedInThen(this, arg1, arg2));
    }

    public static final void ensureLoggedInThen(VipPurchase vipPurchase, final tg28_2<mi_2> arg1, final tg28_2<mi_2> arg2) {
        SingletonHolder.Companion holder = SingletonHolder.Companion;
        ActivityListener dialog = holder.requireInstance().getStats().getService();
        // onConfirm is called only when a listener exists, so a listener gone by the time the
        // posted task runs counts as not confirmed.
        final boolean confirmed = dialog != null && dialog.onConfirm(vipPurchase.activity, true, false);
        // Stored VIP data is cleared whether or not the user confirmed.
        VipDataStore.INSTANCE.clear();
        if (confirmed) {
            VipManager.fetchGoodsAsync$default(holder.requireInstance().getStats(), null, 1, null);
            if (arg1 != null) {
                arg1.invoke();
                return;
            }
            return;
        }
        // The second callback is invoked without a null check, so it must be non-null whenever
        // confirmation fails.
        arg2.invoke();
    }

    /**
     * Reports the pending goods and continues with the login flow.
     */
    public final void purchaseGoods(String goodsId, String currency, tg28_2<mi_2> onSuccess, tg28_2<mi_2> onFailure) {
        // Final copies let the local callback class capture the arguments.
        final String currencyCode = currency;
        final tg28_2<mi_2> success = onSuccess;
        final tg28_2<mi_2> failure = onFailure;

        // Returns without calling either callback when no pending goods were set.
        if (vipEnabled == false) {
            return;
        }

        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        VipPurchaseManager billingClient = this.billingClient;
        if (billingClient != null) {
            // One-argument callback; the billing manager hands it a Boolean, which is unboxed in
            // invoke.
            final class PurchaseCallback extends si_2 implements ayoos_2 {
                public PurchaseCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object p1) {
                    onLoginResult(((Boolean) p1).booleanValue());
                    return mi_2.tg28;
                }

                public final void onLoginResult(boolean result) {
                    ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    VipGoods foundGoods = null;
                    // The loop scans the whole list and keeps the last match, so with duplicate
                    // ids the later entry wins; a null list leaves goods null.
                    Iterable vipGoods = VipDataStore.INSTANCE.getVipGoods();
                    if (vipGoods != null) {
                        Iterator iterator = vipGoods.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                Object element = iterator.next();
                                VipGoods goods = (VipGoods) element;
                                String candidateId = goods.getGoodsId();
                                String pendingId = pendingGoodsId;
                                if (isgy_2.tg28(candidateId, pendingId)) {
                                    foundGoods = (VipGoods) element;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    VipGoods goods = foundGoods;

                    // The price stays 0.0 when no goods matched, the price is null, or parsing
                    // throws; a price of "9.99" gives 9.99.
                    double priceValue = 0.0;
                    if (goods != null) {
                        try {
                            String priceStr = goods.getPrice();
                            if (priceStr != null) {
                                priceValue = Double.parseDouble(priceStr);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The goods id is passed in the order id position of the event.
                    reportPurchase(VipPurchase.this, goodsId, currencyCode, goods, priceValue);
                    // The event is logged before the login flow starts, so it is recorded even if
                    // that flow later takes the failure path.
                    runPurchaseWithLogin(VipPurchase.this, success, failure);
                }
            }
            PurchaseCallback callback = new PurchaseCallback();
            billingClient.purchaseGoods(null, callback);
        }
    }

    /**
     * Same steps as ensureLoggedInThen; this is the task posted by purchaseWithLogin.
     */
    public static final void ensureLoggedInThenCheck(VipPurchase vipPurchase, tg28_2<mi_2> arg1, tg28_2<mi_2> arg2) {
        SingletonHolder.Companion holder = SingletonHolder.Companion;
        ActivityListener dialog = holder.requireInstance().getStats().getService();
        final boolean confirmed = dialog != null && dialog.onConfirm(vipPurchase.activity, true, false);
        VipDataStore.INSTANCE.clear();
        if (confirmed) {
            VipManager.fetchGoodsAsync$default(holder.requireInstance().getStats(), null, 1, null);
            if (arg1 != null) {
                arg1.invoke();
                return;
            }
            return;
        }
        arg2.invoke();
    }

    /**
     * Sets whether the purchase flow is active.
     */
    public static final void setVipEnabled(boolean enabled) {
        vipEnabled = enabled;
    }

    /**
     * Static bridge that lets the local callback class reach the instance method.
     */
    public static final void reportPurchase(VipPurchase vipPurchase, String orderId, String currency, VipGoods goods, double amount) {
        vipPurchase.reportPurchaseToServer(orderId, currency, goods, amount);
    }

    public static final void runPurchaseWithLogin(VipPurchase vipPurchase, tg28_2<mi_2> onSuccess, tg28_2<mi_2> onFailure) {
        vipPurchase.purchaseWithLogin(onSuccess, onFailure);
    }

    /**
     * Static bridge used by RetryPurchase to continue after the profile fetch.
     */
    public static final void runEnsureLoggedIn(VipPurchase vipPurchase, tg28_2<mi_2> onSuccess, tg28_2<mi_2> onFailure) {
        vipPurchase.ensureLoggedIn(onSuccess, onFailure);
    }
}
