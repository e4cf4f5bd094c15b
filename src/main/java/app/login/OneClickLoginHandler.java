/*
 * Runs a one-click login through a LoginSession for the activity stored by setActivity, and
 * streams each stage to result as a loginResultProtocolCode map. setActivity must run before i2s;
 * with no activity stored, i2s replies with an error and stops. QuickLoginListener turns the
 * session's callbacks into codes: onPrePrepare 100 and onPreLogin 102 (both with loginType),
 * onPrepareFinish 101, onAuthResult 103 with loginAccount, and onLoginFailed 104 with errCode and
 * errMsg.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;

import app.account.AccountResults;
import login.LoginException;
import app.login2.LoginListener;
import app.login2.LoginSession;
import app.login3.LoginError;
import zalvator.AccountRecord2;
import messaging.myy2iaysa_2;
import yt82.mi_2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class OneClickLoginHandler implements myy2iaysa_2.myy2iaysa_3 {
    public LoginListener loginListener;

    /**
     * AtomicReference so an activity set on one thread is seen by i2s on another.
     */
    public final AtomicReference<Activity> activityRef = new AtomicReference<>(null);

    public final void setActivity(Activity activity) {
        activityRef.set(activity);
    }

    @Override
    public void i2s(Object arguments, myy2iaysa_2.i2s_2 result) throws LoginException {
        // Without an activity, the reply carries the LOGIN_ERROR_ACTIVITY_NULL code as a string
        // and its message. tg28 follows once that reply task completes, and no listener is
        // created.
        Activity activity = activityRef.get();
        if (activity == null) {
            LoginError error = LoginError.LOGIN_ERROR_ACTIVITY_NULL;
            tgg2tg.y2mam_2<?> create = AccountResults
                    .replyError(result, String.valueOf(error.getCode()), error.getMessage(),
                            null);
            create.s8iy(task -> {
                result.tg28();
                return mi_2.tg28;
            });
            return;
        }
        // Each call replaces the stored listener; the earlier one is not told.
        loginListener = new QuickLoginListener(result);
        // Non-Map arguments give null params, so the token is null and bind is false. Values of
        // the wrong type are dropped the same way: {"quickLoginToken": 42} gives a null token, and
        // {"quickLoginIsBind": "true"} gives false.
        Map<String, Object> params = arguments instanceof Map ? (Map<String, Object>) arguments : null;
        Object token = params != null ? params.get("quickLoginToken") : null;
        String tokenReal = token instanceof String ? (String) token : null;

        Object bindStatus = params != null ? params.get("quickLoginIsBind") : null;
        Boolean bindReal = bindStatus instanceof Boolean ? (Boolean) bindStatus : null;
        Boolean isBindStatus = bindReal != null ? bindReal : false;

        // When the factory returns no session, the call ends without any message sent to result.
        LoginSession session = LoginSession.LoginSessionFactory
                .createSessionForContext(activity, 8);
        if (session != null) {

            Bundle bundle = new Bundle();
            bundle.putString("token", tokenReal);
            bundle.putBoolean("bind", isBindStatus);

            // The token goes in under "token" even when it is null; bind is always a definite
            // boolean.
            session.resume(bundle, loginListener);
        }
    }

    @Override
    public void y2ay(Object arguments) {
        // Only drops this handler's reference. A session already resumed keeps its own listener
        // and can still send codes to result.
        if (loginListener != null) {
            loginListener = null;
        }
    }

    final static class QuickLoginListener implements LoginListener {
        QuickLoginListener(myy2iaysa_2.i2s_2 result) {
            this.result = result;
        }

        @Override
        public void onPrePrepare(int loginType) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("loginResultProtocolCode", 100);
            map.put("loginType", loginType);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onPreLogin(int loginType) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("loginResultProtocolCode", 102);
            map.put("loginType", loginType);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onPrepareFinish() {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("loginResultProtocolCode", 101);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onLoginFailed(int errCode, String errMsg) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("loginResultProtocolCode", 104);
            map.put("errCode", errCode);
            map.put("errMsg", errMsg);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onAuthResult(AccountRecord2 record) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("loginResultProtocolCode", 103);
            // Converts the authenticated record into the map sent under loginAccount, passing the
            // fixed arguments null, 1 and null.
            map.put("loginAccount", AccountResults.accountResultMap(record, null, 1, null));
            AccountResults.runSuccessAsync(result, map);
        }

        private final myy2iaysa_2.i2s_2 result;
    }
}
