/*
 * Carries the order fields into a coroutine body that SubmitOrderJob runs on the IO dispatcher.
 * Its single step calls submitOrder on the submitter's order API and returns that value, which
 * becomes withContext's result. The body has no suspension point, so it finishes within its first
 * invokeSuspend call.
 */
package app.vip.order;

import com.brilaria.lazyprofit.bean.VipOrder;

import app.equity.EquityToggle;

import kotlinx.coroutines.CoroutineScope;

import oasyy2.drarolio_2;

import kotlin.coroutines.Continuation;

import sat.og_2;

import strings.StringDecoder;

import yt82.it2yytyty_2;
import yt82.mi_2;

/**
 * 提交订单工作协程
 *
 * 由SubmitOrderJob在IO调度器上执行，通过订单API提交订单
 */
public final class SubmitOrderWork extends drarolio_2 implements og_2<CoroutineScope, Continuation<? super EquityToggle>, Object> {
    /**
     * 构造函数
     *
     * @param submitter 会员订单提交器实例
     * @param order 会员订单对象
     * @param completion 协程完成回调
     */
    public SubmitOrderWork(
            VipOrderSubmitter submitter,
            VipOrder order,
            String paramStr,
            String accountName,
            String orderToken,
            int typeValue,
            String content,
            Continuation<? super SubmitOrderWork> completion) {
        super(2, (Continuation) completion);
        this.submitter = submitter;
        this.order = order;
        // Same positional mapping as SubmitOrderJob: paramStr becomes orderToken, accountName
        // becomes payMode and orderToken becomes accountId.
        this.orderToken = paramStr;
        this.payMode = accountName;
        this.accountId = orderToken;
        this.count = typeValue;
        this.remark = content;
    }

    /// 会员订单提交器实例
    public final VipOrderSubmitter submitter;
    /// 会员订单对象
    public final VipOrder order;
    /// 协程标签
    public int label;
    /**
     * These five values are forwarded unchanged, in this order, to the order API call.
     */
    public final String orderToken;
    public final String payMode;
    public final String accountId;
    public final int count;
    public final String remark;

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        // Rebuilds with the fields in constructor order, so the new instance carries the same
        // values and starts at label 0.
        return (Continuation<kotlin.Unit>) (Continuation) new SubmitOrderWork(submitter, order, orderToken, payMode, accountId, count, remark, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super EquityToggle> completion) {
        return ((SubmitOrderWork) (Object) create(scope, completion)).invokeSuspend(mi_2.tg28);
    }

    /**
     * 执行协程的主要逻辑
     *
     * 通过getOrderApi取得订单API并提交订单
     *
     * @param resetBody 协程恢复时传入的结果
     * @return 提交订单结果
     */
    @Override
    public final Object invokeSuspend(Object resetBody) {
        // The result is not kept because this body never suspends.
        ioa2o.y2ay_2.myy2iaysa();
        // Nothing sets label, so it stays 0; any other value throws.
        switch (label) {
            case 0:
                it2yytyty_2.i2s(resetBody);
                // 通过订单API提交订单
                return submitter.getOrderApi().submitOrder(order, orderToken, payMode, accountId, count, remark);
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

}
