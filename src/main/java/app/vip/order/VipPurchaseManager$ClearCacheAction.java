package app.vip.order;

import app.vip.purchase.PendingOrderStore;
import app.vip.purchase.VipPurchase;

import app.bundle.Logger;

import sat.Function0;

import sm2y28yy.Lambda;

import app.strings.StringDecoder;

import yt82.Unit;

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
        PendingOrderStore.INSTANCE.save($orderId);
        VipPurchase.INSTANCE.save($orderId);
    }
}
