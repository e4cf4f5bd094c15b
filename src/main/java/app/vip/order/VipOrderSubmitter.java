/*
 * Provides VIP order submission. Construction wires an OrderApi built from PathConfig into the
 * inherited loader. submitOrder sends an event naming the order ID, then launches a SubmitOrderJob
 * that runs the API call on the IO dispatcher and reports back through the finish callback.
 */
package app.vip.order;

import com.brilaria.lazyprofit.bean.VipOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import strings.StringDecoder;

import app.bundle.ParamUtilsKt;
import app.probe.PathConfig;
import app.request2.OrderApi;
import service.VipOrderService;

/**
 * 会员订单提交服务
 *
 * 继承自VipOrderLoader，实现VipOrderService接口，
 * 提供会员订单提交功能，使用协程调度执行提交
 */
public class VipOrderSubmitter extends VipOrderLoader implements VipOrderService {

    /**
     * 构造函数
     *
     * 初始化VipOrderSubmitter实例，创建OrderApi实例并设置到父类中
     */
    public VipOrderSubmitter() {
        super();
        // 创建订单API实例，传入系统路径和Y路径
        PathConfig pathConfig = PathConfig.INSTANCE;
        // Built from the system and state paths of the shared PathConfig instance; SubmitOrderWork
        // reads it back through getOrderApi when the job runs.
        OrderApi orderApi = new OrderApi(pathConfig.getSysPath(), pathConfig.getStatePath());
        // 设置到父类的订单API实例中
        setOrderApi(orderApi);
    }

    /**
     * 提交会员订单
     *
     * 将会员订单交给订单API提交，
     * 使用协程在IO线程中处理，避免阻塞主线程
     *
     * @param vipOrder 会员订单对象，包含订单详细信息
     * @param finish 提交完成回调函数，接收操作结果和消息参数
     */
    @Override
    public void submitOrder(VipOrder vipOrder,
                            String orderToken,
                            String payMode,
                            String accountId,
                            int count,
                            String remark,
                            Function2<? super Boolean, ? super String, Unit> finish) {
        // 记录订单提交日志
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + vipOrder.getOrderId() + " ";
        String type = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The event is sent before launch, so it records the attempt even when submission later
        // fails; the job is then created with a null completion.
        ParamUtilsKt.sendEvent(message, type);
        
        // 启动协程，执行订单提交任务
        launch(new SubmitOrderJob(finish, this, vipOrder, orderToken, payMode, accountId, count, remark, null));
    }
}
