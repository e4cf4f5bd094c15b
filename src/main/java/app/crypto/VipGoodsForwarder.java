package app.crypto;

import com.brilaria.lazyprofit.bean.VipGoods;

import yt82.mi_2;

public final class VipGoodsForwarder {
    /** Hands the goods to a new VipRefresher, which reports the result through the callback. */
    public static final void dispatch(VipGoods goods, sat.drarolio_2<? super Boolean, mi_2> onResult) {
        new VipRefresher().scheduleExpiry(goods, onResult);
    }
}
