/*
 * Receives login progress: preparation start and end, the pre-login step, then an account record
 * or a failure code with a message.
 */
package app.login2;

import zalvator.AccountRecord2;

public interface LoginListener {
    void onAuthResult(AccountRecord2 accountRecord);

    void onLoginFailed(int code, String message);

    void onPreLogin(int loginType);

    void onPrePrepare(int loginType);

    void onPrepareFinish();
}
