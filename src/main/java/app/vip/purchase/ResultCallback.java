/*
 * Handles a successful goods-list load from VipPurchaseManager.loadGoodsList. run reports the
 * received string and the stored action as events and answers the JS callback with a success map
 * holding both. It then walks the goods cached in VipDataStore to build separated lists of goods
 * ids and prices, which are sent as events and logged with the elapsed time and a session record.
 * onResult receives true last. FailureCallback is its counterpart and shares the same start time
 * and result function.
 */
package app.vip.purchase;

import app.bundle.ParamUtilsKt;
import app.crypto.EventLogger;
import strings.StringDecoder;
import zalrinor.VipDataStore;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.brilaria.lazyprofit.bean.VipGoods;

import java.util.HashMap;

import sat.ayoos_2;
import sat.og_2;

import sm2y28yy.si_2;

import yt82.mi_2;

/**
 * 商品列表查询结果回调封装类
 * 负责包装 JS 回调并记录日志
 */
public final class ResultCallback extends si_2 implements og_2 {
    public final String action;
    public final IAPCommonApi.IAPCallback callback;
    public final long startTime;
    public final ayoos_2<Boolean, mi_2> onResult;

    public ResultCallback(String str, IAPCommonApi.IAPCallback callback, long j, ayoos_2<? super Boolean, mi_2> function1) {
        super(2);
        this.action = str;
        this.callback = callback;
        this.startTime = j;
        this.onResult = (ayoos_2<Boolean, mi_2>) function1;
    }

    public final void run(int i, String str) {
        // The map carries the raw string and the action under two keys; it is filled before being
        // wrapped in the success result.
        HashMap<String, Object> hashMap = new HashMap<>();
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + str, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.action, StringDecoder.decode(new byte[]{}, new byte[]{}));
        hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.action);
        // JS gets its answer before the goods lists are built, so the logging below does not delay
        // the page.
        this.callback.onResult(IAPResult.success(hashMap));
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // The goods come from the shared store, not from the argument; a null list leaves both
        // builders empty, so the two events below carry only their prefixes.
        Iterable vipGoods = VipDataStore.INSTANCE.getVipGoods();
        if (vipGoods != null) {
            int i2 = 0;
            for (Object obj : vipGoods) {
                int i3 = i2 + 1;
                // The index starts at zero and only grows, so this guard could fire only if it
                // wrapped past Integer.MAX_VALUE.
                if (i2 < 0) {
                    it8gtgo.m82git_2.m82git();
                }
                VipGoods vipGoods2 = (VipGoods) obj;
                // The separator goes before every item except the first, so three goods give two
                // separators in each builder and none leads or trails; ids and prices stay in the
                // same order.
                if (i2 != 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb2.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                sb.append(vipGoods2.getGoodsId());
                sb2.append(vipGoods2.getPrice());
                i2 = i3;
            }
        }
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + sb, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + sb2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 首次加载不计耗时
        long jCurrentTimeMillis = i != 1 ? System.currentTimeMillis() - this.startTime : 0L;
        String string = sb.toString();
        String string2 = sb2.toString();
        EventLogger.logTimed(jCurrentTimeMillis, this.action, StringDecoder.decode(new byte[]{}, new byte[]{}), string, string2);
        EventLogger.logSession(this.action, sb2.toString());
        // onResult sees true only after all events and logs above have been sent.
        this.onResult.invoke(Boolean.TRUE);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        run(((Number) obj).intValue(), (String) obj2);
        return mi_2.tg28;
    }
}
