/*
 * Single handler bound to one Activity through setActivity. i2s needs that activity before it can
 * open a session. Otherwise it replies with LOGIN_ERROR_ACTIVITY_NULL and ends the stream. Each
 * call stores its new type 8 session through setLoginService, where getLoginService can read it.
 * It also stores a listener tied to that call's result, which y2ay clears.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.account.AccountResults;
import app.login2.LoginListener;
import app.login2.LoginSession;
import app.login3.LoginError;
import login.LoginException;
import messaging.myy2iaysa_2;
import strings.StringDecoder;
import yt82.mi_2;

/**
 * Asks the account server to send a verify code to the phone number in the arguments, through a
 * type 8 session that it keeps for PhoneVerifyCodeLogin. Progress goes out through OneClickLoginHandler's
 * listener under loginResultProtocolCode: 100 pre-prepare, 101 prepare finished, 102 pre-login, 103 done, 104 failed.
 */
public final class LoginHandler implements myy2iaysa_2.myy2iaysa_3 {
    public static final LoginHandler INSTANCE = new LoginHandler();

    /**
     * An AtomicReference, so an activity set on one thread is seen by i2s running on another.
     */
    public final AtomicReference<Activity> activityRef = new AtomicReference<>(null);
    public LoginListener listener;
    /**
     * Volatile, so getLoginService on another thread sees the session stored by the latest i2s
     * call.
     */
    private volatile LoginSession loginService;

    private LoginHandler() {
    }

    public void setActivity(Activity activity) {
        activityRef.set(activity);
    }

    public LoginSession getLoginService() {
        return loginService;
    }

    public void setLoginService(LoginSession loginService) {
        this.loginService = loginService;
    }

    @Override
    public void i2s(Object arguments, myy2iaysa_2.i2s_2 result) throws LoginException {
        Activity activity = activityRef.get();
        if (activity == null) {
            LoginError error = LoginError.LOGIN_ERROR_ACTIVITY_NULL;
            // The error code goes out as a string, and tg28 runs in the continuation after the
            // reply task, so the stream closes only after the error is sent.
            AccountResults.replyError(result, String.valueOf(error.getCode()), error.getMessage(), null)
                    .s8iy(task -> {
                        result.tg28();
                        return mi_2.tg28;
                    });
            return;
        }
        // Arguments that are not a Map give a null phone; a missing or non-String value also ends
        // up as null in the bundle.
        Object phone = arguments instanceof Map ? ((Map<?, ?>) arguments).get(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        listener = new OneClickLoginHandler.QuickLoginListener(result);
        LoginSession session = LoginSession.LoginSessionFactory.createSessionForContext(activity, 8);
        // Stored even when null, so after a failed create getLoginService returns null instead of
        // an earlier session.
        setLoginService(session);
        // With no session, nothing is sent on result and tg28 is never called, so the stream stays
        // open.
        if (session != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), phone instanceof String ? (String) phone : null);
            session.resume(bundle, listener);
        }
    }

    @Override
    public void y2ay(Object arguments) {
        // Clearing the field does not take back the listener already handed to session.resume.
        listener = null;
    }
}
