/*
 * Drives an account login through one of three routes: password, ticket, or a session string
 * checked against a cached account record. resume stores the argument bundle, and prepareSession
 * reads it to choose between the password and ticket routes, while requestLogin always takes the
 * session route. Each route creates a LoginClient, passes requestCode along, and turns the
 * ResultCallback events into listener calls, with onPrepareFinish always coming before
 * onAuthResult or onLoginFailed. Analytics go through EventReporter: bundle events on the password
 * route, and step and failure reports with elapsed time on the other two routes.
 */
package app.login4;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import g2asato.AccountHelper;
import app.cookie.EventReporter;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import app.login2.LoginListener;
import zalvator.AccountRecord2;
import strings.StringDecoder;
import callback.ResultCallback;

/**
 * 帐号登录
 */

public class AccountLoginSession extends BaseLoginSession {

    /**
     * Set by a successful password login, loaded from AccountHelper by loginWithSession when still
     * null, and cleared by cancel.
     */
    public AccountRecord2 cachedUser;
    /**
     * Stored by resume and read only by prepareSession; while it is null, prepareSession just
     * finishes without logging in.
     */
    public Bundle loginArgs;

    /**
     * contextSource and requestCode are inherited fields filled by the base constructor, and the
     * rest of the class reads both.
     */
    public AccountLoginSession(ContextSource contextSource, int requestCode) {
        super(contextSource, requestCode);
    }

    /**
     * Returns the same record it stores, so a caller can assign and use the value in one
     * expression.
     */
    public static AccountRecord2 setCachedUser(AccountLoginSession session, AccountRecord2 user) {
        session.cachedUser = user;
        return user;
    }

    public static ContextSource getContextSource(AccountLoginSession session) {
        return session.contextSource;
    }

    /**
     * This and the getPlatform, getServerId, getChannel and getAppId accessors below all return
     * the same requestCode field under different names.
     */
    public static int getAccountType(AccountLoginSession session) {
        return session.requestCode;
    }

    public static int getPlatform(AccountLoginSession session) {
        return session.requestCode;
    }

    public static int getServerId(AccountLoginSession session) {
        return session.requestCode;
    }

    public static int getChannel(AccountLoginSession session) {
        return session.requestCode;
    }

    public static ContextSource getSessionContext(AccountLoginSession session) {
        return session.contextSource;
    }

    public static int getAppId(AccountLoginSession session) {
        return session.requestCode;
    }

    @Override
    public void prepareSession(final LoginListener listener) {
        // onPrePrepare is sent before the bundle is checked, so the listener hears it even when no
        // login follows.
        if (listener != null) {
            listener.onPrePrepare(requestCode);
        }
        if (loginArgs == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
        } else {
            String userName = loginArgs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String password = loginArgs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // A non-empty user name wins over a ticket. If the user name and the ticket are both
            // empty, no login starts and the listener gets no onPrepareFinish from this method.
            if (!TextUtils.isEmpty(userName)) {
                loginWithPassword(userName, password, listener);
            } else {
                String token = loginArgs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                boolean force = loginArgs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(token)) {
                    loginWithTicket(token, force, listener);
                }
            }
        }
    }

    @Override
    public void requestLogin(String token, LoginListener listener) {
        boolean force = false;
        // With force set to false, a successful session login always records its elapsed time
        // through insert2.
        loginWithSession(token, force, listener);
    }

    @Override
    public void resume(Bundle args, LoginListener listener) {
        // The bundle is stored before the base class runs, so a later prepareSession sees these
        // arguments.
        loginArgs = args;
        super.resume(args, listener);
    }

    /**
     * This method does not send onPrePrepare itself; when called from prepareSession, that event
     * has already gone out.
     */
    public final void loginWithPassword(String userName, String password, final LoginListener listener) {
        Bundle verEvent = new Bundle();
        verEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        verEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        verEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The event is sent before the request starts, so it is recorded even if registerAccount
        // fails.
        EventReporter.instance.sendBundle(verEvent);

        LoginClient api = new LoginClient(contextSource.getContext());

        api.registerAccount(userName, requestCode, StringDecoder.decode(new byte[]{}, new byte[]{}), password, new ResultCallback<AccountRecord2>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(getServerId(AccountLoginSession.this));
                }
            }

            @Override
            public void onSuccess(AccountRecord2 result) {
                Bundle callEvent = new Bundle();
                callEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                callEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                callEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                callEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                EventReporter.instance.sendBundle(callEvent);

                // Only this route stores its result in cachedUser, so a later loginWithSession
                // verifies against this record instead of loading one.
                setCachedUser(AccountLoginSession.this, result);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(result);
                }
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                Bundle errEvent = new Bundle();
                errEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                errEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                errEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                errEvent.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                EventReporter.instance.sendBundle(errEvent);

                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(errorcode, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 使用会话登录
     */
    public void loginWithSession(String session, final boolean safe, final LoginListener listener) {
        // This route reports onPrePrepare on its own because requestLogin reaches it without going
        // through prepareSession.
        if (listener != null) {
            listener.onPrePrepare(requestCode);
        }
        EventReporter.instance.reportStep(requestCode);

        // Falls back to the stored record only when nothing is cached. After cancel, the next call
        // reloads it from AccountHelper.
        if (cachedUser == null) {
            cachedUser = AccountHelper.getAccountRecord(contextSource.getContext());
        }

        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the measured
        // duration.
        final long beginTime = SystemClock.elapsedRealtime();
        final LoginClient api = new LoginClient(contextSource.getContext());
        api.verifyLogin(cachedUser, session, safe, requestCode, new ResultCallback<AccountRecord2>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(getAccountType(AccountLoginSession.this));
                }
            }

            @Override
            public void onSuccess(AccountRecord2 paramT) {
                // 附带本次登录耗时
                if (!safe) {
                    long endTime = SystemClock.elapsedRealtime();
                    long duration = endTime - beginTime;
                    paramT.insert2(getSessionContext(AccountLoginSession.this).getContext(), paramT, duration);
                }
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(paramT);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failures always report their duration, whatever the value of safe, for example
                // 400 ms for a start at 5000 and an end at 5400.
                long endTime = SystemClock.elapsedRealtime();
                long duration = endTime - beginTime;
                EventReporter.instance.reportFailure(getAppId(AccountLoginSession.this), errorCode, msg, duration);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 使用票据登录
     */
    public final void loginWithTicket(String ticket, final boolean save, final LoginListener listener) {
        // Unlike loginWithSession, this route sends no onPrePrepare and does not touch cachedUser.
        EventReporter.instance.reportStep(requestCode);
        final long start = SystemClock.elapsedRealtime();
        LoginClient api = new LoginClient(contextSource.getContext());
        api.loginWithTicket(ticket, save, requestCode, StringDecoder.decode(new byte[]{}, new byte[]{}), new ResultCallback<AccountRecord2>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(getChannel(AccountLoginSession.this));
                }
            }

            @Override
            public void onSuccess(AccountRecord2 paramT) {
                // 附带本次登录耗时
                if (!save) {
                    long end = SystemClock.elapsedRealtime();
                    long duration = end - start;
                    paramT.insert2(getContextSource(AccountLoginSession.this).getContext(), paramT, duration);
                }
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onAuthResult(paramT);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                long end = SystemClock.elapsedRealtime();
                long duration = end - start;
                EventReporter.instance.reportFailure(getPlatform(AccountLoginSession.this), errorCode, msg, duration);

                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void cancel() {
        // Clearing the cache makes the next session login fetch a fresh record instead of reusing
        // this one.
        cachedUser = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
