/*
 * Keeps local push notifications until they are due and then shows them. Two preference stores
 * keyed by the notify id as a string hold the messages: shownStore holds messages still waiting
 * for an alarm, and pendingStore holds messages that have been handed to display, so they can
 * later be cancelled. Requests arrive on one handler thread as message codes 0 to 4. The alarm
 * broadcast receiver moves an entry from shownStore to pendingStore and then displays it, either
 * directly or by posting code 4 when a picture must load first. Each store is accessed under its
 * own monitor.
 */
package com.mob.pushsdk.dispatch3;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushLocalNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.cache2.SafePushProxy;
import com.mob.pushsdk.error.PushServerApi;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.BroadcastRegistrar;
import com.mob.pushsdk.device.IntentFactory;
import com.mob.pushsdk.device.NotificationStyles;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.dispatch2.PushDispatcher;
import com.mob.pushsdk.device.PendingIntentCompat;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.MobHandlerThread;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

/**
 * Lazily created singleton, so both stores, the handler and the receiver exist only once per
 * process.
 */
public class MessageScheduler {
	/**
	 * Incremented for every alarm so that each PendingIntent is distinct; it starts at 0 again
	 * with each new instance.
	 */
	private int requestCode;
	private static MessageScheduler instance;
	/**
	 * Messages waiting for their alarm, stored under String.valueOf(notifyId); also the duplicate
	 * check for new local notifications.
	 */
	private SharePrefrenceHelper shownStore;
	/**
	 * Handler on a MobHandlerThread; every code 0 to 4 runs on it one at a time, in the order it
	 * was posted.
	 */
	private Handler handler;
	/**
	 * Messages passed to dispatchNow, kept so that code 2 can cancel them later by id.
	 */
	private SharePrefrenceHelper pendingStore;

	private MessageScheduler() {
		requestCode = 0;
		shownStore = new SharePrefrenceHelper(MobSDK.getContext());
		shownStore.open(StringDecoder.decode(new byte[]{}, new byte[]{}));
		pendingStore = new SharePrefrenceHelper(MobSDK.getContext());
		pendingStore.open(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// Code 0 is posted from the constructor, so restoring stored messages runs before any
		// request that callers enqueue afterwards.
		handler = MobHandlerThread.newHandler(createCallback());
		handler.sendEmptyMessage(0);
		try {
			// A failed registration is only logged; construction goes on, but alarm broadcasts
			// then have no receiver here.
			BroadcastRegistrar.registerReceiver
			(createReceiver(), new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})), false);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(t.toString(), new Object[0]);
		}
	}

	/**
	 * Static forwarders give the anonymous receiver and callback access to the private members
	 * through an explicit instance.
	 */
	public static void putPendingOf(MessageScheduler scheduler, int notifyId, MobPushNotifyMessage message) {
		scheduler.putPending(notifyId, message);
	}

	public static void dispatchNowOf(MessageScheduler scheduler, MobPushNotifyMessage message, int notifyId) {
		scheduler.dispatchNow(message, notifyId);
	}

	public static void scheduleAlarmOf(MessageScheduler scheduler, MobPushNotifyMessage message, int notifyId) {
		scheduler.scheduleAlarm(message, notifyId);
	}

	private BroadcastReceiver createReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// Reads the notify id the alarm intent carries from scheduleAlarm; if the
					// extra is missing, id 0 is used.
					int notifyId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
					MobPushNotifyMessage message = getShown(notifyId);
					ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId + StringDecoder.decode(new byte[]{}, new byte[]{}) + message, new Object[0]);
					// A null result means the id was already removed, for example by code 2 or 3,
					// so a late alarm shows nothing.
					if (message != null) {
						takeShownOf(MessageScheduler.this, notifyId);
						// When a picture is needed, the work goes to the handler as code 4, so the
						// picture loads on the handler thread and not in onReceive.
						if (message.isNeedUploadPic()) {
							Message msg = new Message();
							msg.obj = message;
							msg.arg1 = notifyId;
							msg.what = 4;
							getHandler(MessageScheduler.this).sendMessage(msg);
						} else {
							// The message goes into pendingStore before it is displayed, so a
							// removal can find it even if display fails.
							putPendingOf(MessageScheduler.this, notifyId, message);
							dispatchNowOf(MessageScheduler.this, message, notifyId);
						}
					}
				} catch (Throwable t) {
					ErrorLogger.getInstance().logDebug(t);
				}
			}
		};
	}

	private Handler.Callback createCallback() {
		return new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					// restore stored messages: re-arm future ones, show or drop due ones
					case 0: {
						// Each stored value is read as a Base64 string of a serialized message; an
						// entry whose key or value does not parse is logged and skipped, and the
						// loop goes on.
						HashMap<String, Object> shownMessages = getShownStore(MessageScheduler.this).getAll();
						ErrorLogger.getInstance().logDebug(new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(shownMessages == null ? null : String.valueOf(shownMessages.size())).toString(), new Object[0]);
						if (shownMessages != null && !shownMessages.isEmpty()) {
							for (Map.Entry<String, Object> entry : shownMessages.entrySet()) {
								try {
									int notifyId = Integer.parseInt(entry.getKey());
									String dataString = (String) entry.getValue();
									MobPushNotifyMessage message = decodeMessage(dataString);
									if (message != null) {
										ErrorLogger.getInstance().logDebug(new StringBuilder().append(StringDecoder.decode(new byte[]{-26, -42, -18, 115, 42, -37, 37, -9, -61, -33, -28, 113, 39, -31, 35, -20, -60, -23, -30, 125, 42, -75, 46, -20, -118, -43, -20, 97, 50, -75, 36, -20, -34, -48, -21, 107, 11, -16, 57, -16, -53, -34, -24, 40}, new byte[]{})).append(message.toString()).toString(), new Object[0]);
										// A message still in the future gets a new alarm and stays
										// in shownStore.
										if (message.getTimestamp() > System.currentTimeMillis()) {
											scheduleAlarm(message, notifyId);
										} else if (!PushPreferences.isRegistered()) {
											dispatchNow(message, notifyId);
											takeShownOf(MessageScheduler.this, notifyId);
											if (notifyId != 0) {
												putPending(notifyId, message);
											}
										} else {
											// When registered, a due entry is only logged and
											// deleted, and nothing is shown.
											ErrorLogger.getInstance().logDebug(new StringBuilder().append(StringDecoder.decode(new byte[]{-98, -79, 47, 115, 118, -92, 14, 2, -69, -72, 37, 113, 123, -98, 8, 25, -68, -114, 35, 125, 118, -54, 36, 14, -94, -73, 62, 119, 126, -83, 14, 24, -73, -28}, new byte[]{-46, -34, 76, 18, 26, -22, 97, 118})).append(notifyId).toString(), new Object[0]);
											takeShownOf(MessageScheduler.this, notifyId);
										}
									}
								} catch (Throwable t) {
									ErrorLogger.getInstance().logDebug(t);
								}
							}
							ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
						}
						break;
					}
					// add a local notification
					case 1: {
						try {
							// The cast fails for a wrong object type; the outer catch logs that
							// and nothing is added.
							MobPushLocalNotification notification = (MobPushLocalNotification) msg.obj;
							if (notification != null) {
								int notifyId = notification.getNotificationId();
								long timestamp = notification.getTimestamp();
								// An id that is already in shownStore is ignored, so a scheduled
								// notification cannot be replaced under the same id.
								if (getShown(notifyId) == null) {
									String content = notification.getContent();
									// Limits: content and style content keep at most 100
									// characters, and inbox style keeps at most 5 lines of at most
									// 20 characters each. For example, 7 lines of 30 characters
									// become 5 lines of 20.
									if (content != null && content.length() > 100) {
										notification.setContent(content.substring(0, 100));
									}
									String[] inboxContents = notification.getInboxStyleContent();
									if (inboxContents != null && inboxContents.length > 0) {
										int num = inboxContents.length;
										if (inboxContents.length > 5) {
											num = 5;
										}
										final String[] tempInboxContents = new String[num];
										int i = 0;
										while (i < num) {
											if (inboxContents[i] != null && inboxContents[i].length() > 20) {
												tempInboxContents[i] = inboxContents[i].substring(0, 20);
											} else {
												tempInboxContents[i] = inboxContents[i];
											}
											i++;
										}
										notification.setInboxStyleContent(tempInboxContents);
									}
									String bigContent = notification.getStyleContent();
									if (bigContent != null && bigContent.length() > 100) {
										notification.setStyleContent(bigContent.substring(0, 100));
									}
									final MobPushNotifyMessage pushNotifyMessage = new MobPushNotifyMessage(notification.getStyle(), notification.getTitle(), notification.getContent(), notification.getStyleContent(), notification.getInboxStyleContent(), notification.getExtrasMap(), StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp, notification.isVoice(), notification.isShake(), notification.isLight());
									if (!TextUtils.isEmpty(notification.getNotifySound())) {
										pushNotifyMessage.setNotifySound(notification.getNotifySound());
									}
									pushNotifyMessage.setMobNotifyId(StringDecoder.decode(new byte[]{}, new byte[]{}));
									String[] uploadPictures = null;
									// Pictures to report: style 3 sends all inbox lines, styles 1
									// and 2 send the single style content, and any other style
									// sends null.
									if (notification.getStyle() == 3) {
										uploadPictures = notification.getInboxStyleContent();
									} else if (notification.getStyle() == 1 || notification.getStyle() == 2) {
										uploadPictures = new String[]{notification.getStyleContent()};
									}
									// isFuture is computed before the server call and captured by
									// the callback, so the timestamp is compared once, at enqueue
									// time.
									final boolean isFuture = timestamp > System.currentTimeMillis();
									PushServerApi.showLocalNotification(notification, uploadPictures, isFuture, timestamp, new MobPushCallback<String>() {
										@Override
										public void onCallback(String messageId) {
											if (!TextUtils.isEmpty(messageId)) {
												pushNotifyMessage.setMessageId(messageId);
											}
											ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + messageId + StringDecoder.decode(new byte[]{}, new byte[]{}) + isFuture, new Object[0]);
											// A future message loads its bitmap early when needed,
											// is stored in shownStore and then gets its alarm;
											// storing first lets the receiver find it when the
											// alarm fires.
											if (isFuture) {
												if (ObjectUtils.isValid(pushNotifyMessage) && pushNotifyMessage.isNeedUploadPic()) {
													NotificationStyles.loadStyleBitmap(pushNotifyMessage);
												}
												putShownOf(MessageScheduler.this, notifyId, pushNotifyMessage);
												scheduleAlarmOf(MessageScheduler.this, pushNotifyMessage, notifyId);
											} else {
												// A message that is already due skips the alarm and
												// is displayed at once, recorded in pendingStore
												// first.
												putPendingOf(MessageScheduler.this, notifyId, pushNotifyMessage);
												dispatchNowOf(MessageScheduler.this, pushNotifyMessage, notifyId);
											}
										}
									});
								}
							}
						} catch (Throwable t) {
							ErrorLogger.getInstance().logDebug(t);
						}
						break;
					}
					// remove one notification
					case 2: {
						int notifyId = msg.arg1;
						ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId, new Object[0]);
						// The id is removed from both stores, so a scheduled alarm that fires
						// later finds nothing in shownStore.
						takeShownOf(MessageScheduler.this, notifyId);
						MobPushNotifyMessage message = takePendingOf(MessageScheduler.this, notifyId);
						if (message != null) {
							// The system notification is cancelled under the mob notify id, or
							// under the message id when the mob notify id is empty.
							String realId = TextUtils.isEmpty(message.getMobNotifyId()) ? message.getMessageId() : message.getMobNotifyId();
							NotificationDispatcher2.getInstance().cancelById2(realId, notifyId);
						}
						break;
					}
					// remove all notifications
					case 3: {
						try {
							// Both stores are emptied before cancelAll; alarms that are still
							// registered fire later but find no entry.
							clearShownOf(MessageScheduler.this);
							clearPendingOf(MessageScheduler.this);
							((NotificationManager) MobSDK.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).cancelAll();
						} catch (Throwable t) {
							ErrorLogger.getInstance().logWarn(t);
						}
						break;
					}
					// show a due message that needs its picture
					case 4: {
						int notifyId = msg.arg1;
						MobPushNotifyMessage message = (MobPushNotifyMessage) msg.obj;
						// Same steps as the receiver's non-picture branch, but on the handler
						// thread.
						putPendingOf(MessageScheduler.this, notifyId, message);
						dispatchNowOf(MessageScheduler.this, message, notifyId);
						break;
					}
				}
				// Returning false lets the Handler's own handleMessage still run after this
				// callback.
				return false;
			}
		};
	}

	/**
	 * getShown locks shownStore again inside this block; Java monitors are reentrant, so that does
	 * not block.
	 */
	private MobPushNotifyMessage removeShown(int notifyId) {
		synchronized (shownStore) {
			MobPushNotifyMessage message = getShown(notifyId);
			shownStore.remove(String.valueOf(notifyId));
			return message;
		}
	}

	/**
	 * Returns null when nothing is stored under the id.
	 */
	public MobPushNotifyMessage getShown(int notifyId) {
		synchronized (shownStore) {
			return (MobPushNotifyMessage) shownStore.get(String.valueOf(notifyId));
		}
	}

	private void clearShown() {
		synchronized (shownStore) {
			shownStore.clear();
		}
	}

	private void putShown(int notifyId, MobPushNotifyMessage message) {
		synchronized (shownStore) {
			shownStore.put(String.valueOf(notifyId), message);
		}
	}

	public MobPushNotifyMessage getPending(int notifyId) {
		synchronized (pendingStore) {
			return (MobPushNotifyMessage) pendingStore.get(String.valueOf(notifyId));
		}
	}

	/**
	 * Read and delete happen under one lock, so two callers cannot both take the same entry.
	 */
	private MobPushNotifyMessage takePending(int notifyId) {
		synchronized (pendingStore) {
			MobPushNotifyMessage message = getPending(notifyId);
			pendingStore.remove(String.valueOf(notifyId));
			return message;
		}
	}

	private void clearPending() {
		synchronized (pendingStore) {
			pendingStore.clear();
		}
	}

	private void putPending(int notifyId, MobPushNotifyMessage message) {
		synchronized (pendingStore) {
			pendingStore.put(String.valueOf(notifyId), message);
		}
	}

	/**
	 * Returns null for an empty string and for any decode, stream or cast failure, which case 0
	 * then skips.
	 */
	private MobPushNotifyMessage decodeMessage(String dataString) {
		try {
			if (TextUtils.isEmpty(dataString)) {
				return null;
			}
			// NO_WRAP matches Base64 text with no line breaks.
			byte[] data = Base64.decode(dataString, Base64.NO_WRAP);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			Object object = objectInputStream.readObject();
			objectInputStream.close();
			return (MobPushNotifyMessage) object;
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
			return null;
		}
	}

	/**
	 * Arms an exact wakeup alarm that later reaches the receiver with notifyId as an extra;
	 * failures are only logged.
	 */
	private void scheduleAlarm(MobPushNotifyMessage message, int notifyId) {
		try {
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + message.toString(), new Object[0]);
			// The code is raised before the intent check, so a call that returns early still uses
			// up one value.
			requestCode++;
			Intent intent = IntentFactory.createIntent(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (ObjectUtils.isNull(intent)) {
				return;
			}
			intent.setPackage(MobSDK.getContext().getPackageName());
			intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), notifyId);
			PendingIntent pendingIntent = PendingIntentCompat.create(MobSDK.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) MobSDK.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
			Calendar calendar = Calendar.getInstance();
			// clear followed by setTimeInMillis gives back the same millisecond value as
			// message.getTimestamp().
			calendar.clear();
			calendar.setTimeInMillis(message.getTimestamp());
			long time = calendar.getTimeInMillis();
			// From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze; older
			// versions use setExact.
			if (Build.VERSION.SDK_INT >= 23) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
			} else {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logWarn(t);
		}
	}

	/**
	 * Posts code 1002 to PushDispatcher with the message as a serializable Bundle extra.
	 */
	private void dispatchToService(MobPushNotifyMessage message) {
		try {
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + message, new Object[0]);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = 1002;
			bundle.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
			msg.setData(bundle);
			PushDispatcher.getInstance().dispatchMessage(msg);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logWarn(t);
		}
	}

	/**
	 * Shows a message now, then forwards it; a null message does nothing.
	 */
	private void dispatchNow(MobPushNotifyMessage message, int notifyId) {
		if (message == null) {
			return;
		}
		// When the picture cannot be loaded, nothing is shown or forwarded, and the entry already
		// put in pendingStore stays there.
		if (!message.isNeedUploadPic() || NotificationStyles.loadStyleBitmap(message)) {
			// The timestamp is reset to the display time before notifying, so the shown time is
			// now and not the scheduled time.
			message.setTimestamp(System.currentTimeMillis());
			NotificationDispatcher2.getInstance().notifyWith(message, notifyId);
			dispatchToService(message);
			String messageId = message.getMessageId();
			// SafePushProxy receives only messages with a non-empty id that differs from one
			// decoded constant.
			if (!TextUtils.isEmpty(messageId) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(messageId)) {
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + messageId, new Object[0]);
				SafePushProxy.getInstance().handleMessage(message, true);
			}
		}
	}

	/**
	 * Enqueues the notification as code 1; all checks and storing happen later on the handler
	 * thread.
	 */
	public void enqueueLocal(MobPushLocalNotification notification) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = notification;
		handler.sendMessage(msg);
	}

	/**
	 * Enqueues code 2 for the id; the actual removal runs on the handler thread after earlier
	 * requests.
	 */
	public void enqueueRemoval(int notifyId) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = notifyId;
		handler.sendMessage(msg);
	}

	public static MobPushNotifyMessage takeShownOf(MessageScheduler scheduler, int notifyId) {
		return scheduler.removeShown(notifyId);
	}

	public static MobPushNotifyMessage takePendingOf(MessageScheduler scheduler, int notifyId) {
		return scheduler.takePending(notifyId);
	}

	public static void clearPendingOf(MessageScheduler scheduler) {
		scheduler.clearPending();
	}

	public static Handler getHandler(MessageScheduler scheduler) {
		return scheduler.handler;
	}

	public static MobPushNotifyMessage decodeOf(MessageScheduler scheduler, String dataString) {
		return scheduler.decodeMessage(dataString);
	}

	public static void clearShownOf(MessageScheduler scheduler) {
		scheduler.clearShown();
	}

	/**
	 * Dropping queued messages first means adds or removals still in the queue never run; code 3
	 * then clears everything.
	 */
	public void clearAll() {
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(3);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized MessageScheduler getInstance() {
		if (instance == null) {
			instance = new MessageScheduler();
		}
		return instance;
	}

	public static SharePrefrenceHelper getShownStore(MessageScheduler scheduler) {
		return scheduler.shownStore;
	}

	public static void putShownOf(MessageScheduler scheduler, int notifyId, MobPushNotifyMessage message) {
		scheduler.putShown(notifyId, message);
	}
}
