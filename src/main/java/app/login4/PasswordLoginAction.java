/*
 * Runs three request kinds through LoginClient, with one account cached between them. resume keeps
 * its bundle in savedArgs before delegating, and prepareSession uses those saved values for
 * loginWithOneKey, caching the returned account in cachedSession. loginWithPassword, reached from
 * requestLogin, hands a credential to verifyLogin together with that cached account, or with the
 * one AccountHelper supplies when nothing is cached; cancel clears the cache. loginFromBundle
 * binds an account from a token and a mobile value. Each request reports onPreLogin when it starts
 * and, apart from one failure case, onPrepareFinish before its result.
 */
package app.login4;

import android.content.Intent;
import android.os.Bundle;

import account.AccountSdk;
import callback.ResultCallback;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import app.login2.LoginListener;
import g2asato.AccountHelper;
import strings.StringDecoder;
import zalvator.AccountRecord2;

public class PasswordLoginAction extends BaseLoginSession {

    /**
     * Set only by resume and null until then, which makes prepareSession finish without a request.
     */
    public Bundle savedArgs;
    /**
     * Filled by a successful prepareSession or lazily by loginWithPassword, and reset by cancel;
     * it is the account handed to verifyLogin.
     */
    public AccountRecord2 cachedSession;

    public PasswordLoginAction(ContextSource host, int loginType) {
        super(host, loginType);
    }

    @Override
    public void prepareSession(final LoginListener listener) {
        if (listener != null) listener.onPrePrepare(loginType);

        if (savedArgs == null) {
            if (listener != null) listener.onPrepareFinish();
            return;
        }

        String mobile = savedArgs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String desensitized = savedArgs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        new LoginClient(contextSource.getContext()).loginWithOneKey(mobile, loginType, StringDecoder.decode(new byte[]{}, new byte[]{}), desensitized, new ResultCallback<AccountRecord2>() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    // For login type 7 with code 40004 only onLoginFailed is sent, leaving the
                    // prepare phase open; every other failure closes it with onPrepareFinish
                    // first.
                    if (loginType == 7 && code == 40004) {
                        listener.onLoginFailed(code, msg);
                    } else {
                        listener.onPrepareFinish();
                        listener.onLoginFailed(code, msg);
                    }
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
                // Cached before any storage, so a following loginWithPassword uses this account
                // instead of asking AccountHelper.
                cachedSession = user;
                // Whether the account is stored here depends on the app-wide isAutoSave setting,
                // not on a parameter.
                if (AccountSdk.getAppInfo().isAutoSave()) {
                    user.insert(contextSource.getContext(), user);
                }
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(user);
                }
            }
        });
    }

    @Override
    public void requestLogin(String identifier, LoginListener listener) {
        // requestLogin always passes autoSave false, so a successful verification is stored by the
        // success callback below.
        loginWithPassword(identifier, false, listener);
    }

    public void loginWithPassword(String credential, boolean autoSave, final LoginListener listener) {
        if (listener != null) listener.onPrePrepare(loginType);

        // Only when nothing is cached, for example after cancel or before prepareSession has
        // succeeded, is the account loaded from AccountHelper; it is then kept for later calls.
        if (cachedSession == null) {
            cachedSession = AccountHelper.getAccountRecord(contextSource.getContext());
        }

        new LoginClient(contextSource.getContext()).verifyLogin(cachedSession, credential, autoSave, loginType, new ResultCallback<AccountRecord2>() {
            @Override
            public void onFailure(int code, String msg) {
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
                // The flag works in reverse here: with autoSave false the callback stores the
                // account itself, and with true it is only handed to verifyLogin and insert is
                // skipped.
                if (!autoSave) {
                    user.insert(contextSource.getContext(), user);
                }
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(user);
                }
            }
        });
    }

    public void loginFromBundle(Bundle bundle, final LoginListener listener) {
        // Expects a non-null bundle. Unlike the other requests, no onPrePrepare is sent, yet
        // onPrepareFinish still comes before the result.
        String token = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String mobile = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        new LoginClient(contextSource.getContext()).bindAccount(token, loginType, StringDecoder.decode(new byte[]{}, new byte[]{}), mobile, new ResultCallback<AccountRecord2>() {
            @Override
            public void onFailure(int code, String msg) {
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
            public void onSuccess(AccountRecord2 authResult) {
                // Stored unconditionally, unlike in prepareSession and loginWithPassword, where
                // storage depends on a flag.
                authResult.insert(contextSource.getContext(), authResult);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(authResult);
                }
            }
        });
    }

    @Override
    public void resume(Bundle bundle, LoginListener listener) {
        // Saved before delegating so prepareSession reads this bundle; a null bundle also clears
        // any earlier one.
        savedArgs = bundle;
        super.resume(bundle, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void cancel() {
        // Dropping the cache makes the next loginWithPassword fetch the account from AccountHelper
        // again.
        cachedSession = null;
    }
}
