/*
 * Factory that VipPurchaser passes to s8iy_2.tg28 for its payment manager; each invoke constructs
 * a new VipPurchaseManager instead of returning a shared one.
 */
package app.vip.purchase;

import app.vip.order.VipPurchaseManager;

import sat.tg28_2;

import sm2y28yy.si_2;

public final class ModelFactory extends si_2<VipPurchaseManager> implements tg28_2<VipPurchaseManager> {
    public static final ModelFactory instance = new ModelFactory();

    public ModelFactory() {
        super(0);
    }

    @Override
    public final VipPurchaseManager invoke() {
        return new VipPurchaseManager();
    }
}
