/*
 * Runs one VIP order submission as a resumable coroutine step machine. The first pass switches to
 * the IO dispatcher with a SubmitOrderWork carrying the same order fields. A later pass picks up
 * that result after suspension. An EquityToggle result becomes a callback call with its enabled
 * flag and a null message. A null result or any exception becomes false plus the localized
 * request-failed string. invoke always builds a fresh copy through create before running
 * invokeSuspend, so each run starts at label 0.
 */
package app.vip.order;

import com.brilaria.lazyprofit.bean.VipOrder;

import app.equity.EquityToggle;

import app.analytics2.AppFacade;

import app.bundle.ParamUtilsKt;

import strings.StringDecoder;

import syoo.StringIds;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import oasyy2.drarolio_2;

import kotlin.coroutines.Continuation;

import sat.og_2;

import yt82.it2yytyty_2;
import yt82.mi_2;

/**
 * 提交会员订单协程任务
 *
 * 使用协程在IO线程池中执行订单提交操作，确保不会阻塞主线程
 */
public final class SubmitOrderJob extends drarolio_2 implements og_2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Step state of the machine: 0 before the IO call, 1 while waiting to resume with its result;
     * any other value makes invokeSuspend throw.
     */
    public int label;
    public final VipOrderSubmitter submitter;
    public final VipOrder order;
    public final String orderToken;
    public final String payMode;
    public final String accountId;
    public final int count;
    public final String remark;
    /**
     * On success it receives the enabled flag and a null message; on failure it receives false and
     * the request-failed text.
     */
    public final Function2<Boolean, String, Unit> callback;

    /**
     * 构造函数
     *
     * @param finish 提交完成回调函数
     * @param submitter 会员订单提交服务实例
     * @param vipOrder 要提交的会员订单对象
     * @param completion 协程完成回调
     */
    public SubmitOrderJob(
            Function2<? super Boolean, ? super String, Unit> finish,
            VipOrderSubmitter submitter,
            VipOrder vipOrder,
            String paramStr,
            String accountName,
            String orderToken,
            int typeValue,
            String content,
            Continuation<? super SubmitOrderJob> completion
    ){
        super(2, (Continuation) completion);
        label = 0;
        this.callback = (Function2<Boolean, String, Unit>) finish;
        this.submitter = submitter;
        this.order = vipOrder;
        // Parameters map to fields by position, not by name: paramStr becomes orderToken,
        // accountName becomes payMode and orderToken becomes accountId. Callers and create pass
        // values in that order.
        this.orderToken = paramStr;
        this.payMode = accountName;
        this.accountId = orderToken;
        this.count = typeValue;
        this.remark = content;
    }

    /**
     * 创建协程实例
     *
     * @param value 输入值
     * @param completion 完成回调
     * @return 协程实例
     */
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Passes the fields back in constructor order, so the copy holds identical values with
        // label reset to 0.
        return (Continuation<Unit>) (Continuation) new SubmitOrderJob(callback, submitter, order, orderToken, payMode, accountId, count, remark, (Continuation) completion);
    }

    /**
     * 调用协程函数
     *
     * @param scope 协程作用域
     * @param completion 协程完成回调
     * @return 执行结果
     */
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SubmitOrderJob) (Object) create(scope, completion)).invokeSuspend(mi_2.tg28);
    }

    /**
     * 执行订单提交的异步操作
     *
     * @param resetBody 协程恢复时传入的结果
     */
    @Override
    public final Object invokeSuspend(Object resetBody) {
        // Marker object, compared below against what withContext returns to tell whether the call
        // suspended.
        Object suspended = ioa2o.y2ay_2.myy2iaysa();
        // Only labels 0 and 1 are valid states.
        if (label != 0 && label != 1) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (label == 0) {
            it2yytyty_2.i2s(resetBody);
        }
        try {
            Object equityToggle;
            if (label == 0) {
                // 获取IO调度器，用于在后台线程执行订单提交
                CoroutineDispatcher coroutineDispatcher = Dispatchers.getIO();
                // 创建工作任务，传入所有必要的参数
                SubmitOrderWork worker = new SubmitOrderWork(submitter, order, orderToken, payMode, accountId, count, remark, null);
                // 设置标签为1，表示下一步是等待结果
                label = 1;
                // 在IO线程中执行订单提交操作
                equityToggle = BuildersKt.withContext(coroutineDispatcher, worker, this);
                // If withContext suspended, the marker is returned; resumption re-enters
                // invokeSuspend with label 1 and the IO result in resetBody.
                if (equityToggle == suspended) {
                    return suspended;
                }
            } else {
                // 从挂起中恢复，取出IO线程返回的结果
                it2yytyty_2.i2s(resetBody);
                // On resume, the value returned by SubmitOrderWork arrives as the resume value.
                equityToggle = resetBody;
            }
            // 如果equityToggle不为null，通过回调返回其状态
            if (equityToggle != null) {
                // The result is cast to EquityToggle; any other type throws ClassCastException,
                // which the catch below turns into a failure callback.
                callback.invoke(oasyy2.i2s_2.tg28(((EquityToggle) equityToggle).isEnabled()), null);
            } else {
                // 如果equityToggle为null，表示操作失败
                // 记录错误日志
                ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 2, null);
                // 调用回调，返回false表示操作失败
                callback.invoke(oasyy2.i2s_2.tg28(false), AppFacade.getContext().getResources().getString(StringIds.requestFailed));
            }
        } catch (Exception e) {
            // 记录异常信息
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            // An exception thrown by the order API propagates out of withContext and lands here,
            // so the caller still gets false rather than no callback.
            e.printStackTrace();
            ParamUtilsKt.reportCrash(message + mi_2.tg28, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 调用回调，返回提交失败的错误消息
            callback.invoke(oasyy2.i2s_2.tg28(false), AppFacade.getContext().getResources().getString(StringIds.requestFailed));
        }
        // Every path ends here, so the job completes normally even after a failure; errors reach
        // the caller only through the callback.
        return mi_2.tg28;
    }
}
