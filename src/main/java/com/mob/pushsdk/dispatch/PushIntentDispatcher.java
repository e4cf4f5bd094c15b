/*
 * Reads each tracked activity's launching intent for a push payload and reports a push id only the
 * first time it appears. start registers an activity tracker once per process, and each activity
 * event then calls handleIntent. handleIntent skips intents marked by a boolean extra, parses the
 * payload and passes the work to TaskRunner. The background task reads a push id and a message id,
 * logs them, adds a new push id to handledIds and sends it through SafePushProxy. addHandledId
 * fills the same set, so ids registered there are never sent.
 */
package com.mob.pushsdk.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushUtils;
import com.mob.pushsdk.base.BaseActivityTracker;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.cache2.SafePushProxy;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.tools.utils.ActivityTracker;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import strings.StringDecoder;

class PushIntentDispatcher {
	/**
	 * Push ids already handled, filled both by the background task and by addHandledId.
	 */
	private Set<String> handledIds = new HashSet();
	private static PushIntentDispatcher instance = new PushIntentDispatcher();
	/**
	 * Guards registration so that repeated start calls add the tracker only once.
	 */
	private static AtomicBoolean initialized = new AtomicBoolean(false);
	private final ActivityTracker.Tracker activityTracker = new BaseActivityTracker() {
		@Override
		public void onActivityEvent(Activity activity, String targetClass) {
			PushIntentDispatcher.this.handleIntent(activity.getIntent());
		}
	};

	public static PushIntentDispatcher getInstance() {
		return instance;
	}

	private PushIntentDispatcher() {
	}

	private void registerTracker(Context context) {
		if (!ObjectUtils.isEmpty(context)) {
			if (initialized.compareAndSet(false, true)) {
				ActivityTracker.getInstance(context).addTracker(this.activityTracker);
			}
		}
	}


	public void handleIntent(final Intent intent) {
		if (intent != null) {
			// Does nothing while MobSDK.isForb() returns true.
			if (MobSDK.isForb()) {
				return;
			}
			try {
				// An intent whose boolean extra is true is skipped before any parsing.
				if (intent.getBooleanExtra(StringDecoder.decode(new byte[0], new byte[0]), false)) {
					return;
				}
				final JSONObject payload = MobPushUtils.parsePushIntent(intent, false);
				if (!ObjectUtils.isEmpty(payload)) {
					// The id checks and the send run on TaskRunner, off the caller's thread.
					TaskRunner.submit(new TaskRunner.BaseTask() {
						@Override
						public void doTask() {
							String pushId = null;
							String messageId = null;
							try {
								pushId = payload.getString(StringDecoder.decode(new byte[0], new byte[0]));
								messageId = payload.getString(StringDecoder.decode(new byte[0], new byte[0]));
							} catch (Throwable th) {
							}
							// If either getString throws, the ids stay null, and the emptiness
							// checks below prevent the send.
							ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[0], new byte[0]) + pushId + StringDecoder.decode(new byte[0], new byte[0]) + messageId);
							if (!TextUtils.isEmpty(pushId)) {
								if (!TextUtils.isEmpty(messageId)) {
									// Checks, then adds: a push id such as "p1" seen a second time
									// stops here.
									if (!PushIntentDispatcher.getPushedIds(PushIntentDispatcher.this).contains(pushId)) {
										PushIntentDispatcher.getPushedIds(PushIntentDispatcher.this).add(pushId);
										final String[] ids = new String[]{pushId};
										com.mob.pushsdk.manager.PushManager.getInstance().addLog(2, messageId + StringDecoder.decode(new byte[0], new byte[0]) + pushId);
										final String str = messageId;
										// On success only a debug line is logged. On error the
										// same ids are sent once more, and a second failure goes
										// unreported.
										SafePushProxy.getInstance().pushCommand(ids, messageId, new ErrorHandler() {
											@Override
											public void onResult(Object result) {
												super.onResult(result);
												PushLogger.getInstance().debug(StringDecoder.decode(new byte[0], new byte[0]));
											}

											@Override
											public void reportError(int code, Throwable th) {
												super.reportError(code, th);
												// one retry without a callback
												SafePushProxy.getInstance().pushCommand(ids, str, null);
											}
										});
									}
								}
							}
						}
					});
				}
			} catch (Throwable th) {
				ErrorLogger.getInstance().logError(th);
			}
		}
	}

	public void addHandledId(String pushId) {
		try {
			if (!TextUtils.isEmpty(pushId)) {
				// Ignores duplicates and does not store null or empty ids.
				if (!this.handledIds.contains(pushId)) {
					this.handledIds.add(pushId);
				}
			}
		} catch (Throwable th) {
			ErrorLogger.getInstance().logError(th);
		}
	}

	public void start() {
		try {
			registerTracker(MobSDK.getContext().getApplicationContext());
		} catch (Throwable th) {
			ErrorLogger.getInstance().logError(th);
		}
	}

	/**
	 * Static accessor that the anonymous task uses to reach this instance's handledIds.
	 */
	public static Set getPushedIds(PushIntentDispatcher dispatcher) {
		return dispatcher.handledIds;
	}
}
