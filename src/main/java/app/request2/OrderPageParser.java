/*
 * Shared stateless parser that turns a raw paged-order reply into ReturnPageData of VipOrder by
 * delegating to VipJsonParser.parseOrderPage; OrderApi hands INSTANCE to ApiClient.
 */
package app.request2;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

import app.vip.VipJsonParser;

import sat.ayoos_2;

import sm2y28yy.si_2;

public final class OrderPageParser extends si_2<ReturnPageData<VipOrder>> implements ayoos_2<Object, ReturnPageData<VipOrder>> {
    public static final OrderPageParser INSTANCE = new OrderPageParser();

    public OrderPageParser() {
        super(1);
    }

    @Override
    public final ReturnPageData<VipOrder> invoke(Object object) {
        return VipJsonParser.INSTANCE.parseOrderPage(object);
    }
}
