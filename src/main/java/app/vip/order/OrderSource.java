package app.vip.order;

import ogog.ContextProvider;

/**
 * 会员订单数据源接口。
 *
 * 支持订阅、取消订阅以及手动释放资源。
 */
public interface OrderSource {

    /**
     * 订阅会员订单数据
     *
     * @param contextProvider 上下文提供者
     */
    public void subscribe(ContextProvider contextProvider);

    /**
     * 释放所有资源
     */
    public void release();

    /**
     * 取消订阅会员订单数据
     *
     * @param contextProvider 上下文提供者
     */
    public void unsubscribe(ContextProvider contextProvider);

}
