/*
 * Wraps a function so that each invocation first clears the shared VipDataStore and then runs the
 * wrapped function; ShopController.startPurchase hands it to checkAndPay, wrapping its onRefresh
 * argument.
 */
package app.vip.purchase;

import zalrinor.VipDataStore;

import sat.tg28_2;

import sm2y28yy.si_2;

import yt82.mi_2;

/**
 * 购买服务刷新回调封装类
 * 完成刷新后重置缓存并回调外部处理
 */
public final class RefreshCallback extends si_2 implements tg28_2 {
    public final tg28_2<mi_2> callback;

    public RefreshCallback(tg28_2<mi_2> function0) {
        super(0);
        this.callback = function0;
    }

    public final void invokeRefresh() {
        // Clearing comes first, so anything the wrapped callback reads from VipDataStore reflects
        // the cleared state.
        VipDataStore.INSTANCE.clear();
        this.callback.invoke();
    }

    @Override
    public Object invoke() {
        invokeRefresh();
        return mi_2.tg28;
    }
}
