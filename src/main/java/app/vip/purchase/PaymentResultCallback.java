/*
 * Receives the boolean result of the purchaseGoods call started by VipPurchaser.submitOrder.
 * reportResult first sends a FormPayload with the elapsed time, a success or failure category and
 * the configured channel id, and then dismisses the purchaser's WaitDialog. A failure sends an
 * event and logs a form event with the goods id and price. A success sends an event, shows the
 * payment-succeeded toast and runs VipPurchaser.checkAndPay again.
 */
package app.vip.purchase;

import app.bundle.FormPayload;
import app.bundle.ParamUtilsKt;
import app.crypto.EventLogger;
import app.crypto.FlowHelper;
import strings.StringDecoder;

import com.brilaria.lazyprofit.bean.VipGoods;

import sat.ayoos_2;

import sm2y28yy.si_2;

import syoo.SingletonHolder;
import syoo.StringIds;

import yt82.mi_2;

public final class PaymentResultCallback extends si_2 implements ayoos_2 {
    public final long startTime;
    public final VipPurchaser purchaser;
    public final String channel;
    public final VipGoods goods;
    /**
     * Holds the order id that VipPurchaser.submitOrder passes in; it is logged only on failure.
     */
    public final String extra;

    public PaymentResultCallback(long startTime, VipPurchaser purchaser, String channel, VipGoods goods, String extra) {
        super(1);
        this.startTime = startTime;
        this.purchaser = purchaser;
        this.channel = channel;
        this.goods = goods;
        this.extra = extra;
    }

    @Override
    public Object invoke(Object o) {
        // The cast unboxes the argument, so a null result throws NullPointerException.
        this.reportResult((Boolean) o);
        return mi_2.tg28;
    }

    public final void reportResult(boolean success) {
        // The timestamp is the milliseconds elapsed since submitOrder began: a startTime of 1000
        // and a current time of 4500 give 3500.
        FormPayload payload = new FormPayload()
                .setUrl(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setTimestamp(System.currentTimeMillis() - startTime);
        // Each branch fills the six-byte buffer with its own fixed sequence and then decodes it
        // into the category.
        byte[] variantBytes = new byte[6];
        String variant;
        if (success) {
            variantBytes[0] = 0;
            variantBytes[1] = -111;
            variantBytes[2] = 39;
            variantBytes[3] = 105;
            variantBytes[4] = -17;
            variantBytes[5] = 117;
            variant = StringDecoder.decode(variantBytes, new byte[]{});
        } else {
            variantBytes[0] = -99;
            variantBytes[1] = -11;
            variantBytes[2] = 54;
            variantBytes[3] = 43;
            variantBytes[4] = 87;
            variantBytes[5] = -21;
            variant = StringDecoder.decode(variantBytes, new byte[]{});
        }
        payload.setCategory(variant).setDescription(String.valueOf(SingletonHolder.initializer.getConfigOrThrow().getChannelId())).build().toSource();

        VipPurchaser.waitDialogOf(purchaser).dismiss();
        if (!success) {
            ParamUtilsKt.sendEvent$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
            // Double.parseDouble throws NumberFormatException for a non-numeric price, and by then
            // the dialog has already been dismissed.
            EventLogger.logFormEvent(channel, StringDecoder.decode(new byte[]{}, new byte[]{}), goods.getGoodsId(), Double.parseDouble(goods.getPrice()), extra, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        ParamUtilsKt.sendEvent$default(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
        FlowHelper.showToast(purchaser.getActivity(), purchaser.getActivity().getString(StringIds.paymentSucceeded));
        VipPurchaser.checkAndPayAgain(purchaser);
    }
}
