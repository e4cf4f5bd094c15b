/*
 * Reports a failed goods-list load back to the JS side. run forwards a fail result to the IAP
 * callback, logs the time elapsed since startTime together with the stored goodsId and the error
 * text, then hands false to onResult. ShopController.listGoods builds it next to ResultCallback
 * with the same start time and result function, and passes its list action as goodsId.
 */
package app.vip.purchase;

import app.crypto.EventLogger;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import sat.ayoos_2;

import sm2y28yy.si_2;

import yt82.mi_2;

/**
 * 商品查询失败回调封装类
 * 构造失败结果并发送日志
 */
public final class FailureCallback extends si_2 implements ayoos_2 {
    public final IAPCommonApi.IAPCallback callback;
    public final long startTime;
    public final String goodsId;
    public final ayoos_2<Boolean, mi_2> onResult;

    public FailureCallback(IAPCommonApi.IAPCallback callback, long j, String str, ayoos_2<? super Boolean, mi_2> function1) {
        super(1);
        this.callback = callback;
        this.startTime = j;
        this.goodsId = str;
        this.onResult = (ayoos_2<Boolean, mi_2>) function1;
    }

    public final void run(String str) {
        // A null error becomes an empty string for the fail result, but the log call below still
        // receives the raw value, which may be null.
        this.callback.onResult(IAPResult.fail(str == null ? "" : str));
        EventLogger.logTimed(System.currentTimeMillis() - this.startTime, this.goodsId, str, "", "");
        this.onResult.invoke(Boolean.FALSE);
    }

    @Override
    public Object invoke(Object obj) {
        run((String) obj);
        return mi_2.tg28;
    }
}
