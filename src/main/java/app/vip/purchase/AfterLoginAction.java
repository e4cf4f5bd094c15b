/*
 * Handed by VipPurchaser.startPayment as the last argument to VipPurchaseManager.checkAndPay;
 * invoke delegates to run and returns mi_2.tg28.
 */
package app.vip.purchase;

import zalrinor.VipDataStore;

import sat.tg28_2;

import sm2y28yy.si_2;

import syoo.SingletonHolder;
import syoo.VipManager;

import yt82.mi_2;

/**
 * Clears the local VIP data and refreshes the provider.
 */
public final class AfterLoginAction extends si_2 implements tg28_2 {
    public static final AfterLoginAction INSTANCE = new AfterLoginAction();

    public AfterLoginAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.run();
        return mi_2.tg28;
    }

    public final void run() {
        // The store is cleared before the goods fetch is started, so the fetch begins after
        // VipDataStore is emptied.
        VipDataStore.INSTANCE.clear();
        VipManager.fetchGoodsAsync$default(SingletonHolder.initializer.requireInstance().getStats(), null, 1, null);
    }
}
