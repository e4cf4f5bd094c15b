/*
 * Runs a payment for one VipGoods from a host Activity. startPayment logs the goods, stores its
 * equity name as the session key and posts a showGoods request to the ActivityListener. Depending
 * on SessionProbe and the logging flag, it then either fetches a profile or calls
 * VipPurchaseManager.checkAndPay with four callbacks that open and close a ProgressDialog and log
 * events. When an order id arrives, submitOrder shows a WaitDialog and calls purchaseGoods with a
 * PaymentResultCallback, which closes that dialog and, on success, calls checkAndPay again.
 */
package app.vip.purchase;

import android.app.Activity;

import com.brilaria.lazyprofit.bean.VipGoods;

import zalrinor.VipDataStore;

import app.bundle.ParamUtilsKt;
import app.crypto.EventLogger;
import app.crypto.FlowHelper;
import app.crypto.ProviderRegistry;
import app.probe.SessionProbe;
import strings.StringDecoder;
import app.vip.order.VipPurchaseManager;

import app.dialog.ProgressDialog;
import app.dialog.WaitDialog;

import listener.ActivityListener;

import sat.ayoos_2;
import sat.gyyyttggm_2;
import sat.m82git_2;
import sat.tg28_2;

import sm2y28yy.isgy_2;
import sm2y28yy.si_2;
import sm2y28yy.syosy2_2;
import sm2y28yy.tgg2tg_2;

import syoo.ProfileProvider;
import syoo.SingletonHolder;
import syoo.StringIds;

import yt82.mi_2;
import yt82.s8iy_2;
import yt82.y2mam_2;

/**
 * Drives the VIP goods payment flow.
 */
public final class VipPurchaser {
    /**
     * Passed as the second argument to ParamUtilsKt.logError in startPayment.
     */
    @Deprecated
    public static final String eventTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Passed to EventLogger.logValue in submitOrder, along with the goods id, price and order id.
     */
    @Deprecated
    public static final String sourceTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final Companion Companion = new Companion(null);

    public final Activity activity;

    /**
     * Holder built from ModelFactory; getPaymentApi casts its value to VipPurchaseManager.
     */
    public final y2mam_2 paymentApi$delegate;

    /**
     * Holder for the ProgressDialog that StartCallback shows and that the finish, order and
     * failure callbacks dismiss.
     */
    public final y2mam_2 progressDialog$delegate;

    /**
     * Holder for the WaitDialog that submitOrder shows and PaymentResultCallback dismisses.
     */
    public final y2mam_2 waitDialog$delegate;

    public static final class Companion {
        public Companion() {
        }

        public Companion(syosy2_2 marker) {
            this();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * activity is assigned first because both dialog factories read it through getActivity when
     * they are invoked.
     */
    public VipPurchaser(Activity activity) {
        this.activity = activity;
        final class ProgressDialogFactory extends si_2<ProgressDialog> implements tg28_2<ProgressDialog> {
            public ProgressDialogFactory() {
                super(0);
            }

            @Override
            public final ProgressDialog invoke() {
                return new ProgressDialog(VipPurchaser.this.getActivity());
            }
        }
        progressDialog$delegate = s8iy_2.tg28(new ProgressDialogFactory());
        paymentApi$delegate = s8iy_2.tg28(ModelFactory.instance);
        final class WaitDialogFactory extends si_2<WaitDialog> implements tg28_2<WaitDialog> {
            public WaitDialogFactory() {
                super(0);
            }

            @Override
            public final WaitDialog invoke() {
                return new WaitDialog(VipPurchaser.this.getActivity());
            }
        }
        waitDialog$delegate = s8iy_2.tg28(new WaitDialogFactory());
    }

    public final ProgressDialog getProgressDialog() {
        return (ProgressDialog) progressDialog$delegate.getValue();
    }

    public final VipPurchaseManager getPaymentApi() {
        return (VipPurchaseManager) paymentApi$delegate.getValue();
    }

    public final WaitDialog getWaitDialog() {
        return (WaitDialog) waitDialog$delegate.getValue();
    }

    /**
     * Chooses a path by needsLogin. When it is true, fetchProfile receives a LoginCallback whose
     * invoke calls notifyLoginRequired. Otherwise notifyLoginRequired runs directly.
     * PaymentResultCallback also calls this after a successful payment.
     */
    public final void checkAndPay() {
        if (needsLogin()) {
            ProfileProvider config = SingletonHolder.initializer.getConfigOrThrow();
            Activity currentActivity = activity;
            final class LoginCallback extends si_2 implements tg28_2 {
                public LoginCallback() {
                    super(0);
                }

                public final void retry() {
                    VipPurchaser.notifyLoginRequiredOf(VipPurchaser.this);
                }

                @Override
                public Object invoke() {
                    this.retry();
                    return mi_2.tg28;
                }
            }
            LoginCallback callback = new LoginCallback();
            config.fetchProfile(currentActivity, StringDecoder.decode(new byte[]{}, new byte[]{}), callback);
        } else {
            notifyLoginRequired();
        }
    }

    /**
     * Logging, storing the session key and posting requestPurchase happen on every call. After
     * that, runCheck 1 with logging disabled leads only to a profile fetch with defaults. Any
     * other combination starts checkAndPay with payType, the goods id, the equity version, four
     * callbacks and AfterLoginAction.
     */
    public final void startPayment(String source, int payType, VipGoods goods) {
        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(goods), eventTag);
        VipDataStore.INSTANCE.setSessionKey(goods.getEquityName());
        // Posting defers showGoods until the main looper reaches it, so on the main thread it runs
        // after this method returns.
        MainHandler.INSTANCE.post(() -> requestPurchase(this, goods));
        SingletonHolder.Initializer initializer = SingletonHolder.initializer;
        boolean enabled = initializer.getConfigOrThrow().isLoggingEnabled();
        // needsLogin reads the same probe but tests for 0: runCheck 1 with logging off skips
        // payment here, while runCheck 0 with logging off is the case needsLogin reports true.
        if (SessionProbe.INSTANCE.runCheck() == 1 && !enabled) {
            ProfileProvider.ProviderDefaults.fetchProfileWithDefault(initializer.getConfigOrThrow(), activity, StringDecoder.decode(new byte[]{}, new byte[]{}), null, 4, null);
        } else {
            // Shared by StartCallback and FinishCallback; its y2ay field carries the start time
            // from one to the other.
            final tgg2tg_2 startTimeRef = new tgg2tg_2();
            final class StartCallback extends si_2 implements ayoos_2 {
                public StartCallback() {
                    super(1);
                }

                public final void invoke(String uid) {
                    // Shows the progress dialog and records the start time; uid is not used.
                    progressDialogOf(VipPurchaser.this).show();
                    startTimeRef.y2ay = System.currentTimeMillis();
                }

                @Override
                public Object invoke(Object o) {
                    this.invoke((String) o);
                    return mi_2.tg28;
                }
            }
            final class FinishCallback extends si_2 implements m82git_2 {
                public FinishCallback() {
                    super(3);
                }

                /**
                 * A success logs a fixed decoded string as the result and a failure logs errMsg;
                 * in both cases the record carries the start time that StartCallback stored.
                 */
                public final void invoke(String orderId, boolean success, String errMsg) {
                    progressDialogOf(VipPurchaser.this).dismiss();
                    String result = success ? StringDecoder.decode(new byte[]{}, new byte[]{}) : errMsg;
                    EventLogger.logRecord(source, startTimeRef.y2ay, StringDecoder.decode(new byte[]{}, new byte[]{}), goods.getGoodsId(), result, goods.getPrice(), orderId);
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    this.invoke((String) o, ((Boolean) o1).booleanValue(), (String) o2);
                    return mi_2.tg28;
                }
            }
            final class OrderCallback extends si_2 implements ayoos_2 {
                public OrderCallback() {
                    super(1);
                }

                /**
                 * Closes the progress dialog before submitOrder opens the WaitDialog and starts
                 * purchaseGoods.
                 */
                public final void invoke(String orderId) {
                    progressDialogOf(VipPurchaser.this).dismiss();
                    submitOrderFrom(VipPurchaser.this, source, orderId, goods);
                }

                @Override
                public Object invoke(Object o) {
                    this.invoke((String) o);
                    return mi_2.tg28;
                }
            }
            final class FailureCallback extends si_2 implements gyyyttggm_2 {
                public FailureCallback() {
                    super(4);
                }

                /**
                 * Runs on the main thread through MainHandler; nothing is shown when no listener
                 * is registered.
                 */
                public static final void invoke$lambda$0(VipPurchaser purchaser, String message) {
                    ActivityListener listener = SingletonHolder.initializer.requireInstance().getStats().getService();
                    if (listener != null) {
                        listener.onConfirm(purchaser.getActivity(), false, isgy_2.tg28(purchaser.getActivity().getString(StringIds.paymentFailed), message));
                    }

                }

                @Override
                public Object invoke(Object o, Object o1, Object o2, Object o3) {
                    this.invoke((String) o, (String) o1, (String) o2, ((Boolean) o3).booleanValue());
                    return mi_2.tg28;
                }

                /**
                 * Closes the progress dialog, toasts errMsg, queues the listener's failure
                 * confirmation and logs errCode; extraFlag is unused, and a non-numeric price
                 * makes the final log throw.
                 */
                public final void invoke(String orderId, String errMsg, String errCode, boolean extraFlag) {
                    progressDialogOf(VipPurchaser.this).dismiss();
                    FlowHelper.showToast(VipPurchaser.this.getActivity(), errMsg);
                    VipPurchaser purchaser = VipPurchaser.this;
                    MainHandler.INSTANCE.post(() -> invoke$lambda$0(purchaser, errMsg));
                    EventLogger.logFormEvent(source, StringDecoder.decode(new byte[]{}, new byte[]{}), goods.getGoodsId(), Double.parseDouble(goods.getPrice()), orderId, errCode);
                }
            }
            StartCallback onStart = new StartCallback();
            FinishCallback onFinish = new FinishCallback();
            OrderCallback onOrder = new OrderCallback();
            FailureCallback onFailure = new FailureCallback();
            // AfterLoginAction goes last, so clearing VipDataStore and refetching goods happen
            // whenever the manager invokes it.
            this.getPaymentApi().checkAndPay(activity, payType, goods.getGoodsId(), goods.getEquityVersion(), onStart, onFinish, onOrder, onFailure, AfterLoginAction.INSTANCE);
        }

    }

    /**
     * True only when runCheck returns 0 and logging is off; for example, runCheck 0 with logging
     * on gives false.
     */
    public final boolean needsLogin() {
        boolean enabled = SingletonHolder.initializer.getConfigOrThrow().isLoggingEnabled();
        return SessionProbe.INSTANCE.runCheck() == 0 && !enabled;
    }

    /**
     * startTime is taken before the dialog opens, so the elapsed time that PaymentResultCallback
     * reports includes opening it.
     */
    public final void submitOrder(String source, String orderId, VipGoods goods) {
        long startTime = System.currentTimeMillis();
        getWaitDialog().show();
        this.getPaymentApi().purchaseGoods(goods, new PaymentResultCallback(startTime, this, source, goods, orderId));
        EventLogger.logValue(source, sourceTag, goods.getGoodsId(), Double.parseDouble(goods.getPrice()), orderId);
    }

    /**
     * Does nothing when no ActivityListener is registered; otherwise it confirms with the flags
     * true and false.
     */
    public final void notifyLoginRequired() {
        ActivityListener listener = SingletonHolder.initializer.requireInstance().getStats().getService();
        if (listener != null) {
            listener.onConfirm(activity, true, false);
        }

    }

    /**
     * This and the static helpers below give the local callback classes and PaymentResultCallback
     * access to instance members.
     */
    public static final void notifyLoginRequiredOf(VipPurchaser purchaser) {
        purchaser.notifyLoginRequired();
    }

    public static final void checkAndPayAgain(VipPurchaser purchaser) {
        purchaser.checkAndPay();
    }

    /**
     * Shows the goods on the purchaser's activity, and is skipped when no listener is registered.
     */
    public static final void requestPurchase(VipPurchaser purchaser, VipGoods goods) {
        ActivityListener listener = SingletonHolder.initializer.requireInstance().getStats().getService();
        if (listener != null) {
            listener.showGoods(purchaser.activity, goods);
        }

    }

    public static final void submitOrderFrom(VipPurchaser purchaser, String source, String orderId, VipGoods goods) {
        purchaser.submitOrder(source, orderId, goods);
    }

    public static final WaitDialog waitDialogOf(VipPurchaser purchaser) {
        return purchaser.getWaitDialog();
    }

    public static final ProgressDialog progressDialogOf(VipPurchaser purchaser) {
        return purchaser.getProgressDialog();
    }
}
