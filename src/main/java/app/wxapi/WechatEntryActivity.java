/*
 * Receives callbacks from the WeChat OpenSDK. onCreate builds the IWXAPI, registers the app and
 * passes the launch intent to it. onNewIntent and onActivityResult send later intents to the same
 * handler. The SDK answers through onResp, and onReq ignores requests. For a response of type 1,
 * onResp broadcasts an intent carrying a code. Every response closes the activity.
 */
package app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import strings.StringDecoder;

public class WechatEntryActivity extends Activity implements IWXAPIEventHandler {
    public final String storedText = StringDecoder.decode(new byte[]{}, new byte[]{});
    public IWXAPI api;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( api != null ){
            api.handleIntent(data, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (api != null){
            api.registerApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        handleLaunchIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery, so later
        // reads do not see the original launch intent.
        setIntent(intent);
        if( api != null ){
            api.handleIntent(intent, this);
        }
    }


    // Finishes only when the API exists and did not handle the launch intent.
    public final void handleLaunchIntent(){
        // An exception from the SDK is printed and swallowed, and the activity stays open because
        // finish is skipped.
        try {
            boolean unhandled = api != null && !api.handleIntent(getIntent(), this);
            if( unhandled ){
                finish();
                return;
            }
        } catch( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if ( baseResp.getType() == 1) {
            // The code starts empty. It stays empty when errCode is nonzero, when the response is
            // not a SendAuth.Resp, or when its code is null, so the broadcast extra is never null.
            String code = "";
            //登录认证成功
            if (baseResp.errCode == 0) {
                // The cast is guarded, so a response of another class leaves p null instead of
                // throwing ClassCastException.
                SendAuth.Resp p = (baseResp instanceof SendAuth.Resp) ? (SendAuth.Resp)baseResp : null;
                if (p != null){
                    code = p.code;
                    if( code == null ){
                        code = "";
                    }
                }
            }
            Intent it = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            it.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            sendBroadcast(it);
        }
        // This runs for every response, including types other than 1, which close the activity
        // without any broadcast.
        finish();
    }
}
