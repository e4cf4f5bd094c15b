/*
 * Runs an authorization-code login with the WeChat SDK. startLogin or startLoginWithCallback
 * stores the caller's listener or callback and a request type, then registerAndSendAuth registers
 * a broadcast receiver once and sends a SendAuth request. When the matching broadcast arrives with
 * a code, the receiver routes it by requestType either to a LoginSession resume or to a
 * RecordStore submission. An empty code is reported as failure -100. The receiver stays registered
 * until unregister is called. The SDK handle uses WeChatRegistry.appId, which
 * WeChatRegistry.register sets.
 */
package gist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import login.LoginException;

import app.login2.LoginListener;
import app.login2.LoginSession;

import zalvator.ItemRecord;
import records.RecordStore;

import callback.ResultCallback;

import strings.StringDecoder;

public class WeChatLogin {

    public Activity activity;

    /**
     * The receiver is created in the constructor but is registered only by registerAndSendAuth.
     */
    public BroadcastReceiver resultReceiver;
    public LoginListener listener;
    public LoginSession session;
    public IWXAPI wxApi;
    public long lastTimestamp = 0;
    public ResultCallback<ItemRecord> callback;
    // 1024: resume a login session with the auth code; 1025: submit the auth code to the record store
    public int requestType;
    public boolean receiverRegistered;

    public WeChatLogin(Activity activity) {

        this.resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores a null intent and any action other than the decoded one the filter was
                // built with.
                if (intent == null || !intent.getAction()
                        .equals(StringDecoder.decode(new byte[]{},
                                new byte[]{}))) {
                    return;
                }
                String authCode = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));

                // Neither field is cleared after a login, so both a listener and a callback set by
                // earlier calls can receive the -100 failure.
                if (TextUtils.isEmpty(authCode)) {
                    if (WeChatLogin.this.listener != null) {
                        WeChatLogin.this.listener.onLoginFailed(-100, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (WeChatLogin.this.callback != null) {
                        WeChatLogin.this.callback.onFailure(-100, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    return;
                }

                long thisTimestamp = WeChatLogin.this.lastTimestamp;
                long nowTimestamp = System.currentTimeMillis();
                // Any other value, such as the initial 0 before either start method runs, drops
                // the code without a reply.
                if (WeChatLogin.this.requestType == 1024) {
                    resumeSession(authCode);
                } else if (WeChatLogin.this.requestType == 1025) {
                    submitAccessToken(authCode);
                }
            }
        };
        this.activity = activity;
    }

    public void startLogin(LoginListener listener) {
        this.listener = listener;
        this.requestType = 1024;
        registerAndSendAuth();
    }

    public void startLoginWithCallback(ResultCallback<ItemRecord> callback) {
        this.callback = callback;
        this.requestType = 1025;
        registerAndSendAuth();
    }

    public final void registerAndSendAuth() {

        // Registering only once prevents a second registration of the same receiver, which would
        // deliver each result broadcast twice.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // From API level 33 the receiver is registered as not exported, so only broadcasts
            // from within the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(resultReceiver, filter);
            }
            receiverRegistered = true;
        }

        // The SDK handle is created on first use and reused by later login requests.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this.activity, WeChatRegistry.appId, false);
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoder.decode(new byte[]{},
                new byte[]{});
        req.state = StringDecoder.decode(new byte[]{},
                new byte[]{});

        // The request only starts authorization. Its result comes back later through the
        // registered receiver.
        wxApi.sendReq(req);
    }

    public void unregister() {
        if (receiverRegistered) {
            try {
                activity.unregisterReceiver(resultReceiver);
            } catch (Exception e) {

            }
            // The flag is cleared even when unregistering throws, so the next login registers the
            // receiver again.
            receiverRegistered = false;
        }
    }

    public final void resumeSession(String authCode) {
        try {
            // A new session of type 9 is created for each code, and the stored listener receives
            // its outcome.
            this.session = LoginSession.LoginSessionFactory.createSessionForContext(activity, 9);

            Bundle loginData = new Bundle();
            loginData.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), authCode);
            session.resume(loginData, this.listener);
        } catch (LoginException e) {
            e.printStackTrace();
        }
    }

    public final void submitAccessToken(String authCode) {
        RecordStore store = new RecordStore(this.activity);
        // Uses the same type 9 as the session path, with only the auth code and the callback set.
        store.submitRecordSimple(9, null, authCode, null, null, null, null, this.callback);
    }
}
