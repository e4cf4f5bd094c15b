/*
 * Logs in with a token as OneKeyLoginAction does, but also times and reports the attempt. resume
 * records a step with EventReporter, notes a start time and sends the token to loginWithToken. On
 * failure the elapsed time goes to EventReporter.reportFailure with the server code. On success it
 * goes to insert2 with the account. The listener order matches the other login actions, and the
 * server failure code is passed through unchanged. prepareSession and cancel are empty.
 */
package app.login4;

import android.os.Bundle;
import android.os.SystemClock;

import callback.ResultCallback;
import app.cookie.EventReporter;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import app.login2.LoginListener;
import strings.StringDecoder;
import zalvator.AccountRecord2;

public class TimedLoginAction extends BaseLoginSession {

    public TimedLoginAction(ContextSource host, int loginType) {
        super(host, loginType);
    }

    @Override
    public void prepareSession(LoginListener listener) {
    }

    @Override
    public void resume(Bundle bundle, final LoginListener listener) {
        if (listener != null) listener.onPrePrepare(loginType);
        if (bundle == null) { if (listener != null) listener.onPrepareFinish(); return; }

        // Reported only after the null-bundle check, so a resume without a bundle records no step.
        EventReporter.instance.reportStep(loginType);
        String token = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the difference stays
        // valid; for example, a start of 10000 ms and a callback at 10350 ms give a costTime of
        // 350.
        long startTime = SystemClock.elapsedRealtime();

        // Uses a fixed second argument of 9, where OneKeyLoginAction sends 12.
        new LoginClient(contextSource.getContext()).loginWithToken(token, 9, new ResultCallback<AccountRecord2>() {
            @Override
            public void onFailure(int code, String msg) {
                long costTime = SystemClock.elapsedRealtime() - startTime;
                EventReporter.instance.reportFailure(loginType, code, msg, costTime);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(code, msg);
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onStart() {
                if (listener != null) listener.onPreLogin(loginType);
            }

            @Override
            public void onSuccess(AccountRecord2 user) {
                long costTime = SystemClock.elapsedRealtime() - startTime;
                // insert2 receives the measured duration along with the account, unlike the insert
                // used by the other actions.
                user.insert2(contextSource.getContext(), user, costTime);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(user);
                }
            }
        });
    }

    @Override
    public void cancel() {
    }
}
