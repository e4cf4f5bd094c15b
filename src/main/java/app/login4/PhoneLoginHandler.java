/*
 * Runs a phone login when a session is resumed with a Bundle. It reads the phone number from the
 * bundle and sends it, with a decoded constant as auth, to LoginClient.loginWithPhone. Unlike the
 * password handler it makes no EventReporter calls.
 */
package app.login4;

import android.content.Intent;
import android.os.Bundle;

import callback.ResultCallback;
import app.login2.LoginListener;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import zalvator.AccountRecord2;
import strings.StringDecoder;

public class PhoneLoginHandler extends BaseLoginSession {

	public PhoneLoginHandler(ContextSource contextSource, int requestCode) {
		super(contextSource, requestCode);
	}

	public static int getRequestCode(PhoneLoginHandler handler) {
		return handler.requestCode;
	}

	public static ContextSource getContextSource(PhoneLoginHandler handler) {
		return handler.contextSource;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void prepareSession(LoginListener listener) {
	}

	@Override
	public void resume(Bundle resumeInfo, final LoginListener listener) {
		if (listener != null) {
			listener.onPrePrepare(requestCode);
		}

		if(resumeInfo == null){
			if(listener != null){
				listener.onPrepareFinish();
			}
			return;
		}

		// A missing key gives null, which loginWithPhone turns into a -4113 failure without
		// sending a request.
		String phone = resumeInfo.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
		LoginClient client = new LoginClient(contextSource.getContext());
		ResultCallback<AccountRecord2> callback = new ResultCallback<AccountRecord2>() {

			// The listener always gets -1 and a decoded message; the request's own errorCode and
			// message are not passed on.
			@Override
			public void onFailure(int errorCode, String message) {
				if (listener != null) {
					listener.onLoginFailed(
							-1,
							StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onPreLogin(getRequestCode(PhoneLoginHandler.this));
				}
			}

			// Stores the account with the handler's context before notifying the listener.
			@Override
			public void onSuccess(AccountRecord2 account) {
				account.insert(getContextSource(PhoneLoginHandler.this).getContext(), account);
				if (listener != null) {
					listener.onAuthResult(account);
				}
			}
		};
		client.loginWithPhone(phone, StringDecoder.decode(new byte[]{}, new byte[]{}), callback);
	}

	@Override
	public void cancel() {
	}

}
