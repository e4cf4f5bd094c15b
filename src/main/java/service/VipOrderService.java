package service;

import com.brilaria.lazyprofit.bean.VipOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Submits a refund request for a VIP order; finish gets the outcome and a message. */
public interface VipOrderService {
    void submitOrder(VipOrder vipOrder, String orderToken, String payMode, String accountId, int count, String remark,
            Function2<? super Boolean, ? super String, Unit> finish);
}
