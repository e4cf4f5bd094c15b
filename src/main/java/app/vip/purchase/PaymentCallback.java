/*
 * Receives the boolean outcome of purchaseGoods, which ShopController.submitOrder starts. run
 * first sends a form payload with the elapsed time and a category chosen by the outcome, then
 * closes the progress dialog that submitOrder opened. On failure it logs a form event with the
 * order details and calls onDone directly. On success it shows a toast and passes onDone to
 * runAfterLogin, which leads into handlePurchaseSuccess.
 */
package app.vip.purchase;

import app.bundle.FormPayload;
import app.bundle.ParamUtilsKt;
import syoo.SingletonHolder;
import syoo.StringIds;
import app.crypto.EventLogger;
import app.crypto.FlowHelper;
import strings.StringDecoder;

import sat.ayoos_2;
import sat.tg28_2;

import sm2y28yy.si_2;

import yt82.mi_2;

/**
 * 支付流程结果回调封装类
 * 负责根据支付结果更新界面与上报数据
 */
public final class PaymentCallback extends si_2 implements ayoos_2 {
    public final long startTime;
    public final ShopController controller;
    public final String action;
    public final String goodsKey;
    public final double price;
    public final String channel;
    public final tg28_2<mi_2> onDone;

    public PaymentCallback(long j, ShopController shopController, String str, String str2, double d, String str3, tg28_2<mi_2> function0) {
        super(1);
        this.startTime = j;
        this.controller = shopController;
        this.action = str;
        this.goodsKey = str2;
        this.price = d;
        this.channel = str3;
        this.onDone = function0;
    }

    public final void run(boolean z) {
        // The timestamp field carries a duration, not a clock time: now minus startTime, which
        // submitOrder captured just before showing the progress dialog. A result 800 ms later
        // sends 800.
        new FormPayload().setUrl(StringDecoder.decode(new byte[]{}, new byte[]{})).setTimestamp(System.currentTimeMillis() - this.startTime).setCategory(z ? StringDecoder.decode(new byte[]{41, -15, -62, 87, -33, 126}, new byte[]{}) : StringDecoder.decode(new byte[]{-59, -76, -36, 0, 74, -97}, new byte[]{})).setDescription(String.valueOf(SingletonHolder.Companion.getConfigOrThrow().getChannelId())).build().send();
        this.controller.getProgressDialog().dismiss();
        // onDone may be null, so the failure path checks before calling it; the success path
        // forwards it, and the later steps check it themselves.
        if (!z) {
            ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            EventLogger.logFormEvent(this.action, this.controller.getAccountId(), this.goodsKey, this.price, this.channel, StringDecoder.decode(new byte[]{}, new byte[]{}));
            tg28_2<mi_2> function0 = this.onDone;
            if (function0 != null) {
                function0.invoke();
            }
            return;
        }
        ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        FlowHelper.showToast(this.controller.getActivity(), this.controller.getActivity().getString(StringIds.pay_success));
        // The success path does not call onDone here; whether it runs depends on the login checks
        // in handlePurchaseSuccess.
        ShopController.runAfterLogin(this.controller, this.onDone);
    }

    @Override
    public Object invoke(Object obj) {
        run((Boolean) obj);
        return mi_2.tg28;
    }
}
