package app.auth2;

import android.app.Activity;
import android.content.Intent;

import callback.ResultCallback;
import gist.WeChatLogin;
import zalvator.ItemRecord;

/** Binds a WeChat sign-in to the signed-in account: WeChat's auth code goes to the account server. */
public class SdkLoginHandler {
    public final WeChatLogin weChatLogin;

    public SdkLoginHandler(Activity activity) {
        this.weChatLogin = new WeChatLogin(activity);
    }

    public void login(ResultCallback<ItemRecord> callback) {
        weChatLogin.startLoginWithCallback(callback);
    }

    /** WeChat answers through a broadcast, not an activity result, so there is nothing to hand on here. */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
