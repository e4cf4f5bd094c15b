/*
 * Receives a payment's result string, or notice of a cancelled payment.
 */
package app.wxpay;

/**
 * 支付结果监听接口
 */
public interface PayResultListener {
    void onPayResult(String result);

    void onCancel();
}
