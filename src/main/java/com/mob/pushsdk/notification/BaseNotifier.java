/*
 * Posts one ongoing, non-clearable notification for a push message and keeps it alive by posting
 * it again from alarms and broadcasts. send() runs on a single-thread executor. It cancels the
 * previous notification and hour alarm, reads the delay, retry and hour options, builds the
 * notification with an optional custom layout, posts it, then arms the delay and hour alarms. A
 * NotifyReceiver, registered by cancelIds(), handles broadcasts by cancelling, refreshing,
 * clearing state on click, or posting again under a throttle. Subclasses supply prepare() and
 * release().
 */
package com.mob.pushsdk.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.device.BroadcastRegistrar;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.device.IntentFactory;
import com.mob.pushsdk.device.NotificationStyles;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.device.PendingIntentCompat;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.notification.api.NotificationConfig;
import com.mob.pushsdk.notify2.DefaultArrays;
import com.mob.pushsdk.notify2.NotificationChannelManager;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.error.BaseTask;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.ResHelper;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

/**
 * Most shared state here (tag, notifyId, builder, flags, timings) is changed inside tasks on the
 * single executor thread, so those tasks see it in submission order; only resetState and
 * getChannelId also take lock.
 */
abstract class BaseNotifier implements Notifier {
	/**
	 * Holds the messageId of the notification now posted and is used as its notification tag;
	 * resetState sets it to "", which makes cancelNotification do nothing.
	 */
	public volatile String tag;
	public volatile int notifyId;
	public Context context;
	public Notification.Builder builder;
	public Notification notification;
	public Bundle extras;
	/**
	 * Flags the builder produced before the ongoing and no-clear bits were added;
	 * buildTimedNotification reuses them so each rebuild starts from the same base.
	 */
	public int flags;

	private boolean receiverRegistered;
	/**
	 * Both the delay alarm interval and the throttle window for the matching broadcast action; the
	 * default 180000 ms is 3 minutes.
	 */
	private long delayMillis;
	/**
	 * Throttle window for all other broadcast actions; the default 10000 ms is 10 seconds.
	 */
	private long retryMillis;
	/**
	 * Time of the last successful post; postNotifyDelayed compares against it to skip posts that
	 * come too soon.
	 */
	private long lastNotifyTime;
	/**
	 * Starts at 10 and grows by one per close button, so each close PendingIntent has its own
	 * request code and does not overwrite an earlier one.
	 */
	private int requestCode;
	private int iconResId;
	private String title;
	private Object lock;
	/**
	 * Float.MAX_VALUE means the hour alarm is off; scheduleHourAlarm checks for exactly this
	 * value.
	 */
	public float hours;

	private ExecutorService executor;
	private NotifyReceiver receiver;
	public NotificationManager notificationManager;
	private AlarmManager alarmManager;
	private PendingIntent delayIntent;
	private PendingIntent hourIntent;
	private NotificationConfig callback;

	public BaseNotifier(Context context) {
		this.delayMillis = 180000L;
		this.retryMillis = 10000L;
		this.receiverRegistered = false;
		this.requestCode = 10;
		this.title = "";
		this.iconResId = -1;
		this.hours = Float.MAX_VALUE;
		this.lock = new Object();
		// Keeps the application context so a notifier that lives long does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		this.notificationManager = (NotificationManager) context.getSystemService(
				StringDecoder.decode(new byte[]{}, new byte[]{}));

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(new byte[]{},
				new byte[]{}));
		this.alarmManager = alarmManager;

		Intent delayIntent = IntentFactory.createIntent(StringDecoder.decode(new byte[]{}, new byte[]{}));

		if (ObjectUtils.isNotNull(delayIntent)) {
			// Request codes 1 here and 3 for the hour intent keep the two broadcast PendingIntents
			// separate; FLAG_UPDATE_CURRENT reuses and updates an existing matching one.
			this.delayIntent = PendingIntentCompat.getBroadcast(context, 1, delayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		Intent hourIntent = IntentFactory.createIntent(
				StringDecoder.decode(new byte[]{}, new byte[]{}));

		if (ObjectUtils.isNotNull(hourIntent)) {
			this.hourIntent = PendingIntentCompat.getBroadcast(context, 3, hourIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Creating the executor also queues cancelIds(null), which registers the receiver with the
		// cached or default action types.
		initExecutor();
	}

	private void resetAll() {
		resetRetryInterval();
		resetDelay();
		resetHours();
	}

	/**
	 * Converts hours to an absolute wake-up time, e.g. hours 0.5 gives 0.5*60*60*1000 = 1,800,000
	 * ms, so the alarm fires 30 minutes from now; hours 0 fires at once.
	 */
	private void scheduleHourAlarm() {
		if (hours == Float.MAX_VALUE) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		long delayMillis = (long) (hours * 60.0F * 60.0F * 1000.0F);
		currentTime += delayMillis;
		scheduleAlarm(hourIntent, currentTime);
	}

	private void cancelHourAlarm() {
		cancelAlarm(hourIntent);
	}

	/**
	 * A delay of zero arms no alarm; a delay of 180000 fires three minutes after now.
	 */
	private void scheduleDelayAlarm() {
		if (delayMillis <= 0) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		currentTime += delayMillis;
		scheduleAlarm(delayIntent, currentTime);
	}

	private void cancelDelayAlarm() {
		cancelAlarm(delayIntent);
	}

	private void resetDelay() {
		delayMillis = 180000L;
	}

	/**
	 * Returns null when extras carry no message; otherwise it builds a fresh builder from that
	 * message and strips vibration, sound and lights, so a rebuilt notification does not alert the
	 * user again.
	 */
	private Notification.Builder createBuilder() {
		if (ObjectUtils.isNull(extras) || !extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return null;
		}

		MobPushNotifyMessage message = (MobPushNotifyMessage) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
		Notification.Builder b2 = NotificationDispatcher2.getInstance().buildNotification(message, 0);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			b2.setChannelId(NotificationChannelManager.getInstance().getChannelId());
		}

		b2.setVibrate(null);
		b2.setVibrate(new long[]{0});
		b2.setSound(null);
		b2.setLights(Color.TRANSPARENT, 0, 0);
		b2.setDefaults(8);

		return b2;
	}

	private void initExecutor() {
		// One worker thread with a queue bounded at 128 runs tasks one at a time in order; with
		// the default policy, execute throws RejectedExecutionException when the queue is full.
		executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(128));
		cancelIds(null);
	}

	private void resetRetryInterval() {
		retryMillis = 10000L;
	}

	private void resetHours() {
		hours = Float.MAX_VALUE;
	}

	private void resetWithReport() {
		resetState(true);
	}

	/**
	 * Skips the cancel when no tag is set, so after resetState there is nothing to cancel; errors
	 * from the manager are only logged.
	 */
	private void cancelNotification() {
		try {
			if (ObjectUtils.isNotNull(notificationManager) && !TextUtils.isEmpty(tag)) {
				notificationManager.cancel(tag, notifyId);
			}
		} catch (Throwable e) {
			ErrorLogger.getInstance().logDebug(e);
		}
	}

	/**
	 * Stores the arguments as the current notification state, then adds the custom layout if one
	 * can be built. On Android 7.0+ it goes in as the expanded view unless isVendorRom matches;
	 * otherwise it replaces the normal content view.
	 */
	public Notification buildNotification(final String tag, final int notifyId, final Notification.Builder builder, final Bundle extras) {
		this.tag = tag;
		this.notifyId = notifyId;
		this.builder = builder;
		this.extras = extras;
		RemoteViews remoteViews = buildRemoteViews(tag, notifyId, extras);
		if (ObjectUtils.isNotNull(remoteViews)) {
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isVendorRom()) {
				builder.setCustomBigContentView(remoteViews);
			} else {
				builder.setContent(remoteViews);
			}
		} else {
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
		}
		// Builds from this.builder, which was set from the argument above, so a null builder makes
		// build() throw.
		Notification notification = constructNotification(this.builder);

		// Keep the original flags; the posted notification is ongoing and not clearable.
		flags = notification.flags;
		notification.flags = flags | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	public void startDelay() {
		scheduleDelayAlarm();
	}

	public void stopDelay() {
		cancelDelayAlarm();
	}

	/**
	 * Rebuilds the stored builder with the current time and channel, then adds the same ongoing
	 * and no-clear bits to the saved base flags; returns null once resetState has cleared the
	 * builder.
	 */
	public Notification buildTimedNotification() {
		if (ObjectUtils.isNull(builder)) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(NotificationChannelManager.getInstance().getChannelId());
		}

		long time = System.currentTimeMillis();
		builder.setWhen(time);
		Notification notification = constructNotification(builder);
		notification.flags = flags | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	/**
	 * Unlike the other two builders, this adds no ongoing or no-clear bits. It swaps this.builder
	 * for the muted one from createBuilder when available, so later timed rebuilds use the muted
	 * builder too.
	 */
	public Notification buildSilentNotification() {
		if (ObjectUtils.isNull(builder)) {
			return null;
		}

		Notification.Builder b = createBuilder();
		if (ObjectUtils.isNotNull(b)) {
			builder = b;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			builder.setCustomBigContentView(null);
		} else {
			builder.setContent(null);
		}

		String groupKey = StringDecoder.decode(new byte[]{}, new byte[]{});
		applyGroup(builder, groupKey);
		return constructNotification(builder);
	}

	/**
	 * Returns the current tag, read under lock, not a value from NotificationChannelManager.
	 */
	@Override
	public String getChannelId() {
		synchronized (lock) {
			return tag;
		}
	}

	// Delay is given in minutes, retry interval in seconds and the hour alarm in hours.
	public void parseOptions(String messageId, int notifyId, Notification.Builder builder, Bundle options) {
		// Every call sets all three values again, so an option missing from this message falls
		// back to its default instead of keeping the last message's value. Example: minutes 5
		// gives 300000 ms and seconds 30 gives 30000 ms; a negative value also resets to the
		// default.
		if (options != null) {
			if (options.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				long minutes = options.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (minutes >= 0L) {
					delayMillis = minutes * 60L * 1000L;
				} else {
					resetDelay();
				}
			} else {
				resetDelay();
			}
			if (options.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				long seconds = options.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (seconds >= 0L) {
					retryMillis = seconds * 1000L;
				} else {
					resetRetryInterval();
				}
			} else {
				resetRetryInterval();
			}
			if (options.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				float value = options.getFloat(StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (value >= 0.0F) {
					hours = value;
				} else {
					resetHours();
				}
			} else {
				resetHours();
			}
		} else {
			resetAll();
		}
		ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMillis
				+ StringDecoder.decode(new byte[]{}, new byte[]{}) + retryMillis
				+ StringDecoder.decode(new byte[]{}, new byte[]{}) + hours, new Object[0]);
	}

	/**
	 * Despite its name, this rebuilds the broadcast registration: it unregisters the old receiver,
	 * builds a filter from the action types, and registers a new receiver. It runs on the executor
	 * so it stays in order with send tasks.
	 */
	@Override
	public void cancelIds(final int[] types) {
		executor.execute(new BaseTask() {
			@Override
			public void runTask() {
				if (receiverRegistered && ObjectUtils.isNotNull(receiver)) {
					MobSDK.getContext().unregisterReceiver(receiver);
					receiverRegistered = false;
				}
				int[] actionTypes = types;
				// A null or empty argument falls back to the cached type list; if that is null
				// too, the default types are used.
				if (!ObjectUtils.isNotNull(actionTypes) || actionTypes.length <= 0) {
					actionTypes = PushPreferences.getIntArrayCache();
				}
				if (ObjectUtils.isNull(actionTypes)) {
					actionTypes = DefaultArrays.RECEIVER_TYPES;
				}
				IntentFilter filter = new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{}));
				// Types 1 to 9 each add one action; any other number is ignored.
				for (int type : actionTypes) {
					switch (type) {
						case 1:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 2:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 3:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 4:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 5:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 6:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 7:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 8:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						case 9:
							addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
							break;
						default:
							break;
					}
				}
				// These four actions are added whatever types were chosen.
				addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
				addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
				addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
				addAction(filter, StringDecoder.decode(new byte[]{}, new byte[]{}));
				receiver = new NotifyReceiver();
				BroadcastRegistrar.registerReceiver(receiver, filter);
				receiverRegistered = true;
			}
		});
	}

	/**
	 * Ignores a null filter, an empty action, or an action the filter already has, so repeated
	 * types do not add the same action twice.
	 */
	private void addAction(IntentFilter filter, String action) {
		if (!ObjectUtils.isNull(filter) && !TextUtils.isEmpty(action) && !filter.hasAction(action)) {
			filter.addAction(action);
		}
	}

	/**
	 * The order of steps matters. The old notification is cancelled before the new one goes up.
	 * The icon and title must be set before buildNotification, because buildRemoteViews reads
	 * them. parseOptions runs before the alarms are armed so they use this message's timings.
	 */
	@Override
	public void send(final String messageId, final int notifyId,
	                             final Notification.Builder builder,
	                             final Bundle extras) {
		executor.execute(new BaseTask() {
			@Override
			public void runTask() {
				cancelNotification();
				cancelHourAlarm();
				iconResId = context.getApplicationInfo().icon;
				title = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
				parseOptions(messageId, notifyId, builder, extras);
				notification = buildNotification(messageId, notifyId, builder, extras);
				if (ObjectUtils.isNotNull(notificationManager) && ObjectUtils.isNotNull(notification)) {
					notificationManager.notify(messageId, notifyId, notification);
					// lastNotifyTime moves only when a post actually happens, but both alarms
					// below are armed either way.
					lastNotifyTime = System.currentTimeMillis();
				}
				scheduleDelayAlarm();
				scheduleHourAlarm();
			}
		});
	}

	/**
	 * Blocks the calling thread for one second; an interruption is logged and the method returns
	 * early.
	 */
	public void pause() {
		try {
			Thread.sleep(1000L);
		} catch (Throwable e) {
			ErrorLogger.getInstance().logDebug(e);
		}
	}

	/**
	 * Uses an exact RTC_WAKEUP alarm, so triggerAtTime is wall-clock time and can wake the device.
	 * Arming again with the same PendingIntent replaces the earlier alarm. Any throwable, such as
	 * from a null intent or manager, is logged and not thrown.
	 */
	private void scheduleAlarm(final PendingIntent pi, final long triggerAtTime) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
			} else {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
			}
		} catch (Throwable e) {
			ErrorLogger.getInstance().logError(e);
		}
	}

	private void cancelAlarm(PendingIntent pi) {
		if (ObjectUtils.isNotNull(alarmManager) &&
				ObjectUtils.isNotNull(pi)) {
			try {
				alarmManager.cancel(pi);
			} catch (Throwable e) {
				ErrorLogger.getInstance().logError(e);
			}
		}
	}

	/**
	 * Throttle check on the caller's thread. Example: with delay 10000, a last post 8000 ms ago
	 * gives 8000 <= 10000, so it returns; after 12000 ms it queues a post. When called from an
	 * executor task, the post runs after that task ends.
	 */
	private void postNotifyDelayed(final long delay) {
		long current = System.currentTimeMillis();
		if (current - lastNotifyTime <= delay) {
			return;
		}

		executor.execute(new BaseTask() {
			@Override
			public void runTask() {
				// A builder cleared by resetState stops these posts, so a dismissed notification
				// is not brought back.
				if (ObjectUtils.isNotNull(notificationManager) &&
						ObjectUtils.isNotNull(builder)) {
					lastNotifyTime = System.currentTimeMillis();
					notification = buildTimedNotification();
					if (ObjectUtils.isNotNull(notification)) {
						notificationManager.notify(tag, notifyId, notification);
						ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
					}
				}
			}
		});
	}

	/**
	 * Sets the group only when privacy consent is recorded, the builder is non-null and the key is
	 * non-empty; otherwise the builder is left as it is.
	 */
	public void applyGroup(Notification.Builder builder, String groupKey) {
		if (!PushPreferences.isAgreedPrivacy()) {
			return;
		}
		if (ObjectUtils.isNull(builder) || TextUtils.isEmpty(groupKey)) {
			return;
		}
		builder.setGroup(groupKey);
	}

	/**
	 * Returns null when extras carry no message, and the caller then falls back to the builder's
	 * own content. If the key is present but holds null, message.getContent() throws a
	 * NullPointerException.
	 */
	private RemoteViews buildRemoteViews(String messageId, int notifyId,
	                                     Bundle extras) {
		if (ObjectUtils.isNull(extras) || !extras.containsKey(
				StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return null;
		}

		boolean containsCloseBtn = extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
		// The close button shows by default when extras do not set the flag.
		boolean showCloseBtn = containsCloseBtn ?
				extras.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true) : true;
		MobPushNotifyMessage message = (MobPushNotifyMessage) extras.get(
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		int layoutId = ResHelper.getResId(context,
				StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
		String text = message.getContent();
		int tvId = ResHelper.getResId(context,
				StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		applyTextColors(view);
		if (!TextUtils.isEmpty(text)) {
			view.setViewVisibility(tvId, View.VISIBLE);
			view.setTextViewText(tvId, text);
		} else {
			view.setViewVisibility(tvId, View.GONE);
		}

		int btnId = ResHelper.getResId(context,
				StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		view.setViewVisibility(btnId, showCloseBtn ? View.VISIBLE : View.GONE);
		int iconId = ResHelper.getResId(context,
				StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		// iconResId and title come from send(), so called before send the icon is -1 and the title
		// is "".
		view.setImageViewResource(iconId, iconResId);
		int titleTvId = ResHelper.getResId(context,
				StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		view.setTextViewText(titleTvId, title);
		Intent intent = IntentFactory.createIntent(StringDecoder.decode(new byte[]{}, new byte[]{}));

		if (ObjectUtils.isNotNull(intent)) {
			// The close intent carries this notification's messageId and notifyId, so
			// cancelFromIntent cancels exactly this one; setPackage keeps the broadcast inside
			// this app.
			intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), messageId);
			intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), notifyId);
			intent.setPackage(context.getPackageName());

			PendingIntent closeIntent = PendingIntentCompat.getBroadcast(context, requestCode, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Example: the first close intent uses code 10 and the next uses 11, so an older
			// notification's button keeps its own extras.
			requestCode++;
			view.setOnClickPendingIntent(ResHelper.getResId(context,
							StringDecoder.decode(new byte[]{}, new byte[]{}),
							StringDecoder.decode(new byte[]{}, new byte[]{})),
					closeIntent);
		}

		return view;
	}

	public abstract void prepare();

	public abstract void release();

	/**
	 * Builds the callback key from the tag and notifyId before clearing them. The callback runs
	 * only when report is true and a config is set. Clearing the builder and tag stops later
	 * re-posts and cancels.
	 */
	private void resetState(boolean report) {
		synchronized (lock) {
			String key = tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyId;
			if (report && ObjectUtils.isNotNull(callback)) {
				callback.onConfigChanged(key);
			}

			builder = null;
			tag = "";
			notifyId = -1;
			notification = null;
		}
	}

	/**
	 * Only BaseNotifier can create this receiver. onReceive sends cancel, refresh and click
	 * actions to their own handlers, and every other action to the throttled re-post; any
	 * throwable is logged so one bad intent does not crash the receiver.
	 */
	public class NotifyReceiver extends BroadcastReceiver {
		private NotifyReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + action, new Object[0]);
				if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
					cancelFromIntent(intent);
				} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
					handleRefresh();
				} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(action) ||
						StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(action)) {
					handleMessageClicked(intent);
				} else {
					scheduleNotifyAction(action);
				}
			} catch (Throwable e) {
				ErrorLogger.getInstance().logError(e);
			}
		}

		/**
		 * Empty actions are ignored. One action keeps the long delay as the throttle window; all
		 * others use retryMillis and cancel the delay alarm first. Both paths then set the delay
		 * alarm again from now, e.g. 180000 ms ahead.
		 */
		private void scheduleNotifyAction(final String action) {
			if (TextUtils.isEmpty(action)) {
				return;
			}
			executor.execute(new BaseTask() {
				@Override
				public void runTask() {
					long delay = delayMillis;
					if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(action)) {
						delay = retryMillis;
						cancelDelayAlarm();
					}
					scheduleDelayAlarm();
					postNotifyDelayed(delay);
				}
			});
		}

		private void cancelFromIntent(final Intent intent) {
			executor.execute(new BaseTask() {
				@Override
				public void runTask() {
					// Defaults keep the method harmless when extras are missing: an empty
					// messageId skips the cancel and the reset.
					int notifyId = 0;
					String messageId = "";
					if (ObjectUtils.isNotNull(intent) &&
							intent.hasExtra(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						messageId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
						notifyId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
					}

					if (!TextUtils.isEmpty(messageId)) {
						notificationManager.cancel(messageId, notifyId);
						resetWithReport();
					}
				}
			});
		}

		/**
		 * Lets the subclass prepare, then clears state without calling the config callback.
		 */
		private void handleRefresh() {
			executor.execute(new BaseTask() {
				@Override
				public void runTask() {
					prepare();
					resetState(false);
				}
			});
		}

		/**
		 * The delay alarm is stopped on every click. State is cleared, with the callback, only
		 * when the clicked message's id matches the current tag. The mob notify id is used first,
		 * and the message id when it is empty.
		 */
		private void handleMessageClicked(final Intent intent) {
			if (intent == null) {
				return;
			}

			executor.execute(new BaseTask() {
				@Override
				public void runTask() {
					cancelDelayAlarm();
					Serializable s =
							intent.getExtras().getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}));
					MobPushNotifyMessage message = ResHelper.forceCast(s, null);
					if (message != null) {
						String messageId;
						if (TextUtils.isEmpty(message.getMobNotifyId())) {
							messageId = message.getMessageId();
						} else {
							messageId = message.getMobNotifyId();
						}

						if (!TextUtils.isEmpty(messageId) && messageId.equals(tag)) {
							resetWithReport();
						}
					}
				}
			});
		}
	}

	private Notification constructNotification(Notification.Builder builder) {
		return builder.build();
	}

	/**
	 * Only below Android 10 with a dark theme, it sets two views to white through setInt; any
	 * resource or RemoteViews error is logged and the layout keeps its default colours.
	 */
	private void applyTextColors(RemoteViews view) {
		try {
			if (ObjectUtils.isNull(view)) {
				return;
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && NotificationStyles.isDarkTheme(MobSDK.getContext())) {
				view.setInt(ResHelper.getResId(context,
						StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
						StringDecoder.decode(new byte[]{}, new byte[]{}), Color.WHITE);
				view.setInt(ResHelper.getResId(context,
						StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
						StringDecoder.decode(new byte[]{}, new byte[]{}), Color.WHITE);
			}
		} catch (Throwable e) {
			ErrorLogger.getInstance().logError(e);
		}
	}

	/**
	 * Case-insensitive match of the device brand against one decoded name; a match makes
	 * buildNotification use setContent instead of the expanded view.
	 */
	private boolean isVendorRom() {
		String rom = StringDecoder.decode(new byte[]{}, new byte[]{});
		if (rom.equalsIgnoreCase(DeviceInfo.getInstance().getBrand())) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the callback that resetState(true) calls with the tag and notifyId key.
	 */
	@Override
	public void applyConfig(NotificationConfig callback) {
		this.callback = callback;
	}
}
