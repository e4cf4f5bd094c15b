/*
 * Logs in with a token taken from the bundle passed to resume, following the same listener
 * sequence as CodeLoginAction: onPrePrepare, an early onPrepareFinish when the bundle is null,
 * onPreLogin when the request starts, then onPrepareFinish with onAuthResult or onLoginFailed. A
 * successful account is stored via insert before listeners are told. prepareSession and cancel are
 * empty.
 */
package app.login4;

import android.os.Bundle;

import callback.ResultCallback;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import app.login2.LoginListener;
import strings.StringDecoder;
import zalvator.AccountRecord2;

public class OneKeyLoginAction extends BaseLoginSession {

    /**
     * Decoded once when the class is loaded and shared by all instances.
     */
    public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public OneKeyLoginAction(ContextSource host, int loginType) {
        super(host, loginType);
    }

    @Override
    public void prepareSession(LoginListener listener) {
    }

    @Override
    public void resume(Bundle bundle, final LoginListener listener) {
        if (listener != null) listener.onPrePrepare(loginType);
        if (bundle == null) { if (listener != null) listener.onPrepareFinish(); return; }

        String token = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The token goes to loginWithToken with a fixed second argument of 12; TimedLoginAction
        // makes the same call with 9.
        new LoginClient(contextSource.getContext()).loginWithToken(token, 12, new ResultCallback<AccountRecord2>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onPrepareFinish();
                    // As in CodeLoginAction, the failure code from the server is replaced by -101.
                    listener.onLoginFailed(-101, msg);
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
                user.insert(contextSource.getContext(), user);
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
