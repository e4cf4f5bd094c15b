/*
 * Runs after a profile fetch started by one of ShopController's custom actions: if the controller
 * still allows direct purchase it goes through requireLogin with the stored onDone, otherwise it
 * does nothing.
 */
package app.vip.purchase;

import sat.tg28_2;

import sm2y28yy.si_2;

import yt82.mi_2;

/**
 * 登录重试入口类
 * 登录完成后满足直购条件时继续校验登录状态
 */
public final class LoginRetry extends si_2 implements tg28_2 {
    public final ShopController controller;
    public final tg28_2<mi_2> onDone;

    public LoginRetry(ShopController shopController, tg28_2<mi_2> function0) {
        super(0);
        this.controller = shopController;
        this.onDone = function0;
    }

    public final void check() {
        // The direct-purchase check is made when the retry runs, not when it was built, so a
        // change in between decides the outcome.
        if (ShopController.isDirectPurchase(this.controller)) {
            ShopController.requireLoginOf(this.controller, this.onDone);
        }
    }

    @Override
    public Object invoke() {
        check();
        return mi_2.tg28;
    }
}
