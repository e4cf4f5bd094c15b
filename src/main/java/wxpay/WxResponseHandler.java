package wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.wxpay.PayConfig;
import app.wxpay.PayResultListener;
import app.wxpay.WxPayManager;

/**
 * Hands the intent that WeChat starts the pay-result screen with to the SDK, and the pay result to the listener
 * that WxPayManager.sendPay set: onCancel() when the payment went through (the listener goes on to the order),
 * onPayResult(errCode) otherwise. The screen then closes.
 */
public final class WxResponseHandler {
    public IWXAPI api;

    public void handleCreate(Activity activity, Bundle savedInstanceState, IWXAPIEventHandler handler) {
        api = WXAPIFactory.createWXAPI(activity, PayConfig.appId, false);
        handleIntent(activity, activity.getIntent(), handler);
    }

    public void handleNewIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        activity.setIntent(intent);
        handleIntent(activity, intent, handler);
    }

    public void handleReq(Activity activity, BaseReq req, IWXAPIEventHandler handler) {
        activity.finish();
    }

    public void handleResp(Activity activity, BaseResp resp, IWXAPIEventHandler handler) {
        PayResultListener listener = WxPayManager.instance.getResultListener();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onCancel();
            } else {
                listener.onPayResult(String.valueOf(resp.errCode));
            }
        }
        activity.finish();
    }

    private void handleIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        try {
            if (!api.handleIntent(intent, handler)) {
                activity.finish();
            }
        } catch (Exception e) {
            activity.finish();
        }
    }
}
