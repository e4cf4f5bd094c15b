/*
 * Runs a password login when a session is resumed with a Bundle. It reads one string from the
 * bundle, sends it through LoginClient.loginWithPassword and passes the callback events on to the
 * LoginListener. prepareSession and cancel are empty, so resume is the only method here that
 * starts a request.
 */
package app.login4;

import android.os.Bundle;

import app.cookie.EventReporter;
import callback.ResultCallback;
import app.login2.LoginListener;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import zalvator.AccountRecord2;
import strings.StringDecoder;

public class PasswordLoginHandler extends BaseLoginSession {

	public PasswordLoginHandler(ContextSource contextSource, int requestCode) {
		super(contextSource, requestCode);
	}

	public static int getRequestCode(PasswordLoginHandler handler) {
		return handler.requestCode;
	}

	public static ContextSource getContextSource(PasswordLoginHandler handler) {
		return handler.contextSource;
	}

	/**
	 * Returns requestCode, the same value as getRequestCode; the failure report uses it as the
	 * request id.
	 */
	public static int getRequestId(PasswordLoginHandler handler) {
		return handler.requestCode;
	}

	@Override
	public void prepareSession(LoginListener listener) {
	}

	@Override
	public void resume(Bundle resumeInfo, final LoginListener listener) {
		if (listener != null) {
			listener.onPrePrepare(requestCode);
		}

		// Without resume data the listener is told that preparation finished, and no step report
		// or request is made.
		if(resumeInfo == null){
			if(listener != null){
				listener.onPrepareFinish();
			}
			return;
		}

		EventReporter.instance.reportStep(requestCode);

		// The bundle value is passed as the account argument, with a decoded constant as auth. A
		// missing key gives null, which loginWithPassword turns into a -4113 failure.
		String password = resumeInfo.getString(StringDecoder.decode(
				new byte[]{}, new byte[]{}));
		LoginClient client = new LoginClient(contextSource.getContext());
		ResultCallback<AccountRecord2> callback = new ResultCallback<AccountRecord2>() {

			// Every failure reaches the listener as -101 with the original message. Only error
			// code -100 is also reported to EventReporter, with a zero time delta.
			@Override
			public void onFailure(int errorCode, String message) {
				if (listener != null) {
					listener.onLoginFailed(-101, message);
				}
				if (errorCode == -100) {
					EventReporter.instance.reportFailure(getRequestId(PasswordLoginHandler.this), errorCode, message, 0L);
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {

				if (listener != null) {
					listener.onPreLogin(getRequestCode(PasswordLoginHandler.this));
				}
			}

			// The account is stored through insert with the handler's context before the listener
			// sees it.
			@Override
			public void onSuccess(AccountRecord2 account) {
				account.insert(getContextSource(PasswordLoginHandler.this).getContext(), account);
				if (listener != null)
					listener.onAuthResult(account);

			}
		};
		client.loginWithPassword(password, StringDecoder.decode(new byte[]{}, new byte[]{}), callback);
	}

	@Override
	public void cancel() {
	}

}
