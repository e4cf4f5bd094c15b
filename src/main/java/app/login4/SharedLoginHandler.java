/*
 * Merges concurrent account checks into one request shared by every SharedLoginHandler instance.
 * prepareSession queues the listener in the static pendingListeners list. Only when the static
 * loading flag is clear does it set the flag and start LoginClient.checkAccount. On success or
 * failure the callback drains the queue, which also clears loading, and gives each queued listener
 * onPrepareFinish and then the result. Callers that arrive while the request is running therefore
 * share its outcome.
 */
package app.login4;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cookie.EventReporter;
import callback.ResultCallback;
import app.login2.LoginListener;
import app.login2.BaseLoginSession;
import app.login2.ContextSource;
import zalvator.AccountRecord2;
import strings.StringDecoder;

public class SharedLoginHandler extends BaseLoginSession {

	// listeners waiting for the single shared login request
	public static AtomicBoolean loading = new AtomicBoolean(false);
	/**
	 * Guarded by synchronizing on the list itself; it is static, so all handlers share it.
	 */
	public static List<LoginListener> pendingListeners = new ArrayList<LoginListener>();

	/**
	 * Copies and clears the queue and resets loading under one lock, so a later prepareSession
	 * starts a new request. Returns null rather than an empty array when nothing was queued.
	 */
	public final Object[] drainPendingListeners() {
		synchronized (pendingListeners) {
			Object[] holder = null;
			if (pendingListeners.size() > 0) {
				holder = pendingListeners.toArray();
			}
			pendingListeners.clear();
			loading.set(false);
			return holder;
		}
	}

	public SharedLoginHandler(ContextSource contextSource, int requestCode) {
		super(contextSource, requestCode);

	}

	public static int getRequestCode(SharedLoginHandler handler) {
		return handler.requestCode;
	}

	public static int getRequestType(SharedLoginHandler handler) {
		return handler.requestCode;
	}

	public static ContextSource getContextSource(SharedLoginHandler handler) {
		return handler.contextSource;
	}

	public static Object[] takePendingListeners(SharedLoginHandler handler) {
		return handler.drainPendingListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * For example, if three handlers call prepareSession while a check is in flight, all three
	 * listeners are queued, only one request is sent, and all three get the same result. A null
	 * listener is not queued but can still start the request.
	 */
	@Override
	public void prepareSession(final LoginListener listener) {

		if (listener != null) {
			synchronized (pendingListeners) {
				pendingListeners.add(listener);
			}
		}
		if (loading.get()) {
			return;
		}

		loading.set(true);

		// Only the caller that starts the request gets onPrePrepare and an immediate
		// onPrepareFinish; queued callers get onPrepareFinish later, when the queue is drained.
		if (listener != null) {
			listener.onPrePrepare(requestCode);
			listener.onPrepareFinish();
		}

		EventReporter.instance.reportStep(requestCode);
		// Start of the elapsed-realtime clock; the failure report and insert2 both use the time
		// since this point.
		final long startTime = SystemClock.elapsedRealtime();
		LoginClient client = new LoginClient(contextSource.getContext());
		ResultCallback<AccountRecord2> callback = new ResultCallback<AccountRecord2>() {

			@Override
			public void onFailure(int errorCode, String message) {
				long timeDelta = SystemClock.elapsedRealtime() - startTime;
				EventReporter.instance.reportFailure(getRequestType(SharedLoginHandler.this),
						errorCode, message, timeDelta);
				Object[] holder = takePendingListeners(SharedLoginHandler.this);
				if (holder != null) {
					System.currentTimeMillis();
					for (Object one : holder) {
						// The drained array is Object[], so each entry is checked with instanceof
						// before the cast.
						if (one instanceof LoginListener) {
							System.currentTimeMillis();
							LoginListener item = (LoginListener) one;
							item.onPrepareFinish();
							item.onLoginFailed(errorCode, message);
						}
					}
				}
			}

			@Override
			public void onFinish() {
			}

			// Only the listener of the caller that started the request is told about onStart.
			@Override
			public void onStart() {
				if (listener != null) {
					listener.onPreLogin(getRequestCode(SharedLoginHandler.this));
				}
			}

			@Override
			public void onSuccess(AccountRecord2 account) {
				long timeDelta = SystemClock.elapsedRealtime() - startTime;
				// The account is stored together with the elapsed time before any queued listener
				// is notified.
				account.insert2(getContextSource(SharedLoginHandler.this).getContext(), account,
						timeDelta);
				Object[] holder = takePendingListeners(SharedLoginHandler.this);
				if (holder != null) {
					System.currentTimeMillis();
					for (Object one : holder) {
						if (one instanceof LoginListener) {
							System.currentTimeMillis();
							LoginListener item = (LoginListener) one;
							item.onPrepareFinish();
							item.onAuthResult(account);
						}
					}
				}
			}
		};
		client.checkAccount(StringDecoder.decode(new byte[]{}, new byte[]{}),
				callback);
	}

	@Override
	public void resume(Bundle resumeInfo, LoginListener listener) {
		super.resume(resumeInfo, listener);
	}

	@Override
	public void cancel() {
	}

}
