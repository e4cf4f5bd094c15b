/*
 * Starts a WeChat Pay payment through the OpenSDK. sendPay stores the result listener statically,
 * copies the app id and API key from EquityParams into PayConfig, and registers an IWXAPI for that
 * app id. When WeChat is installed, it has buildPayRequest assemble and sign a PayReq, logs the
 * request's fields as an event, and sends it. buildPayRequest also stores the prepay id in
 * PayConfig.
 */
package app.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.bundle.ParamUtilsKt;
import app.crypto.RequestSigner;
import app.equity.EquityParams;
import strings.StringDecoder;

import java.util.TreeMap;

/**
 * 微信支付管理单例类
 * 负责微信支付的发起、签名、回调等功能
 */
public final class WxPayManager {
    public static final WxPayManager instance = new WxPayManager();

    /**
     * The field is static, so each sendPay replaces the listener for all callers, and
     * getResultListener returns the most recent one.
     */
    public static PayResultListener resultListener;

    public final PayResultListener getResultListener() {
        return resultListener;
    }

    public final PayReq buildPayRequest(EquityParams params) {
        // Seconds since the epoch as text; for example, 1234567890 ms becomes "1234567".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // 生成随机字符串
        String nonceStr = RequestSigner.randomToken();

        // 获取预支付ID
        String prepayId = params.getEquityIds();
        // 构建签名参数
        TreeMap<String, String> signParams = new TreeMap<>();
        // A TreeMap keeps its keys sorted, so the signed string has the same order whatever the
        // insertion order. The values repeat those placed on req below, so the signature covers
        // the fields actually sent.
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.getEquityId());

        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), prepayId);

        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), params.getStartTime());

        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);

        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nonceStr);
        // As a side effect, the prepay id is kept in the shared PayConfig statics.
        PayConfig.instance.setPrepayId(prepayId);

        // 构建支付请求对象
        PayReq req = new PayReq();
        req.appId = params.getEquityId();
        req.nonceStr = nonceStr;
        req.packageValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        req.partnerId = params.getStartTime();
        req.prepayId = prepayId;
        // The signature is computed over the sorted map, so changing a signed value on req after
        // this line would make the two disagree.
        req.sign = RequestSigner.signParams(signParams);
        req.timeStamp = timestamp;
        return req;
    }

    public final void sendPay(Context context, EquityParams params, PayCallback callback, PayResultListener resultListener) {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + params, StringDecoder.decode(new byte[]{}, new byte[]{}));

        WxPayManager.resultListener = resultListener;
        // 设置微信支付配置
        PayConfig config = PayConfig.instance;
        config.setAppId(params.getEquityId());
        config.setApiKey(params.getApiKey());

        // 创建微信API实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, params.getEquityId(), false);
        // The API is created and registered with the equity id as app id outside the try, so
        // exceptions here reach the caller rather than onError.
        api.registerApp(params.getEquityId());

        try {
            // 检查微信是否已安装
            if (api.isWXAppInstalled()) {
                // 发起支付请求
                PayReq req = buildPayRequest(params);
                // Joins the request fields between decoded separators and reports them as an event
                // before sending.
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(req.appId).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(req.partnerId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(req.prepayId)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(req.sign).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(req.packageValue).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(req.timeStamp)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(req.nonceStr);
                ParamUtilsKt.sendEvent(sb.toString(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                api.sendReq(req);
            } else {
                // A null callback is accepted; the not-installed and error outcomes then go
                // unreported.
                if (callback != null) callback.onNotInstalled();
            }
        } catch (Exception e) {
            // Any exception from checking installation, building, signing, logging or sending ends
            // up here.
            if (callback != null) callback.onError();
        }
    }
}
