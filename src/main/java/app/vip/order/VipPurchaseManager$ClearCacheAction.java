/*
 * A no-argument callback that writes a debug log entry and then stores the captured id as pending
 * in both PendingOrder and VipPurchase. startPayment passes it to PayHelper.openLink for equities
 * with status 4. The id it captures is the appId, not the order id.
 */
package app.vip.order;

import app.vip.purchase.PendingOrder;
import app.vip.purchase.VipPurchase;

import app.bundle.Logger;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import kotlin.Unit;

public final class VipPurchaseManager$ClearCacheAction extends Lambda implements Function0 {
    public final String $orderId;

    public VipPurchaseManager$ClearCacheAction(String orderId) {
        super(0);
        $orderId = orderId;
    }

    @Override
    public Object invoke() {
        recordOrder();
        return Unit.INSTANCE;
    }

    public final void recordOrder() {
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Both stores take the same id, in this order. checkAndPay clears the same two stores
        // before any purchase whose equity status is not 4.
        PendingOrder.INSTANCE.setPending($orderId);
        VipPurchase.companion.setPendingGoods($orderId);
    }
}
