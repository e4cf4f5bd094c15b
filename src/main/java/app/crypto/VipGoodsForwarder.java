package app.crypto;

import com.brilaria.lazyprofit.bean.VipGoods;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VipGoodsForwarder {
    /** Hands the goods to a new VipRefresher, which reports the result through the callback. */
    public static final void dispatch(VipGoods goods, Function1<? super Boolean, Unit> onResult) {
        new VipRefresher().scheduleExpiry(goods, onResult);
    }
}
