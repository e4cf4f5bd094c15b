/*
 * Entry activity for WeChat Open SDK callbacks. It forwards creation, new intents, requests and
 * responses to one WxResponseHandler, passing itself both as the activity and as the
 * IWXAPIEventHandler.
 */
package com.brilaria.lazyprofit.activity.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wxpay.WxResponseHandler;

public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Public and final, so subclasses reach the same handler instance for the whole activity
     * lifetime.
     */
    public final WxResponseHandler wxHandler = new WxResponseHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxHandler.handleCreate(this, savedInstanceState, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity instance is reused, Android delivers later intents here instead of to
        // onCreate, so these must be forwarded as well.
        wxHandler.handleNewIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        wxHandler.handleReq(this, req, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        wxHandler.handleResp(this, resp, this);
    }
}
