package app.wxpay;

/**
 * 微信支付回调接口
 */
public interface PayCallback {
    /**
     * 未安装微信回调
     */
    void onNotInstalled();

    /**
     * 发起支付异常回调
     */
    void onError();
}
