/*
 * Receives push payloads as JSON text, parses them into a map, and hands them to a background task
 * that builds either a notification message or a custom message from the map's entries. The task
 * checks the payload's app key against the SDK's, fills the message model, downloads remote images
 * to local paths, wraps the model in an android.os.Message and routes it through the singleton's
 * dispatchMessage to MessageHandlerImpl. Notification payloads whose drop type marks an update or
 * a cancel are applied to the existing notification through the emitter rather than posted through
 * notify3.
 */
package com.mob.pushsdk.dispatch2;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.error.PushRegister;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.impl.MessageHandlerImpl;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.notification.DeviceChecker;
import com.mob.pushsdk.cache2.SafePushProxy;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

/**
 * 推送信息分发器
 */
public class PushDispatcher {

	private SharePrefrenceHelper prefs;
	private byte[] payload=null;
	// 单例
	private static PushDispatcher instance;

	/**
	 * Drop-type value 3: cancel the notification identified by the message's drop id.
	 */
	private static class NotifyDrop {
		private static final int DROP_ALL = 3;
	}

	/**
	 * Drop-type value 2: update an already shown notification with the new message contents.
	 */
	private static class NotifyUpdate {
		private static final int UPDATE_NOTIFICATION = 2;
	}

	// 上报时使用的消息类型
	private static final int NOTIFY_MSG = 2;
	/**
	 * With NOTIFY_MSG above, passed to sendMessage as the PushManager log category, matching the
	 * addLog categories 2 and 3 used in the notification and custom branches.
	 */
	private static final int CUSTOM_MSG = 3;

	/**
	 * Private so that instances come only from getInstance; it opens preference storage with
	 * MobSDK's context, so MobSDK must have a context before the first getInstance call.
	 */
	private PushDispatcher() {
		prefs = new SharePrefrenceHelper(MobSDK.getContext());
		prefs.open(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * Synchronized so concurrent first calls, such as one from a push task thread, create a single
	 * instance.
	 */
	public static synchronized PushDispatcher getInstance() {
		if (instance == null) {
			instance = new PushDispatcher();
		}
		return instance;
	}

	/**
	 * 分发接收到的消息
	 * 
	 * @param msg 接收到的消息
	 */
	public void dispatchMessage(Message msg) throws Throwable {
		if (msg == null) {
			return;
		}
		int code = msg.what;
		// Codes 1 to 100 are rejected by throwing; everything else, including 0, negatives and the
		// 1001 and 1002 codes set by PushDataTask, goes to MessageHandlerImpl. Example: what =
		// 1002 reaches the handler, while what = 50 throws, and sendMessage catches and logs that.
		if (code > 0 && code < 101) {
			Throwable throwable = new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}));
			throw throwable;
		} else {
			MessageHandlerImpl.getInstance().handleMessage(msg);
			return;
		}
	}

	/**
	 * 处理通知的更新与删除
	 * 
	 * @param msg 消息
	 */
	private void handleDrop(MobPushNotifyMessage msg) {
		// A null message is a no-op.
		if (msg == null) {
			return;
		}
		int type = msg.getDropType();
		// Only types 2 and 3 act; isDropType admits only these two values before this is reached,
		// so the default case is a guard. Type 3 passes 0 as the second argument of cancelById.
		switch (type) {
			case NotifyUpdate.UPDATE_NOTIFICATION: {
				NotificationDispatcher2.getInstance().getEmitter().updateNotification(msg);
			}
			break;
			case NotifyDrop.DROP_ALL: {
				NotificationDispatcher2.getInstance().getEmitter().cancelById(msg.getDropId(), 0);
			}
			break;

			default:
				break;
		}

	}

	/**
	 * 当收到推送的消息
	 * 
	 * @param json 推送的消息内容
	 */
	public void onPushReceived(String json) {
		try {
			// Null or empty text is ignored without logging.
			if (TextUtils.isEmpty(json)) {
				return;
			}
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
			HashMap<String, Object> map = new Hashon().fromJson(json);
			// A null parse result ends processing with nothing queued.
			if (map == null) {
				return;
			}
			// Only JSON parsing happens on the calling thread; building the message, including
			// image downloads, runs inside the PushDataTask handed to TaskRunner.
			TaskRunner.execute(new PushDataTask(map));

		} catch (Throwable t) {
			// Every failure here is logged and swallowed, so callers never see an exception from
			// this method.
			ErrorLogger.getInstance().logError(t);
		}
	}

	public static class PushDataTask extends TaskRunner.BaseTask {
		public Map<String, Object> extras;

		private PushDataTask(Map<String, Object> map) {
			// The copy means later changes to the caller's top-level map do not affect this task;
			// nested maps and lists are still shared, as HashMap's copy constructor is shallow.
			extras = new HashMap<>(map);
		}

		@Override
		public void onExecute() {
			// Taken before any parsing so the cost logged in sendMessage covers the whole task,
			// including image downloads.
			long startTime = System.currentTimeMillis();
			Thread.currentThread().setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (extras != null && (!extras.isEmpty())) {
				// 检查appkey
				String appkey = (String) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				// A payload whose app key differs from the SDK's, or is missing, is dropped
				// silently, because equals returns false for null.
				if (!MobSDK.getAppkey().equals(appkey)) { return; }
				long msgId = ResHelper.forceCast(extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
				String pushId = (String) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + pushId);
				String targetType = (String) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				String targetTo = (String) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				// Defaults to -1 when absent or not castable; stored as the offline flag on either
				// model and passed to handleEvent.
				int badgeManualClear = ResHelper.forceCast(extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})), -1);
				// 是否自己守护的消息
				int guardMsg = ResHelper.forceCast(extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})), -1);
				String events;
				if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					events = (String) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				} else {
					events = null;
				}
				HashMap<String, Object> extrasMap; // 额外的信息
				// The target entry is itself JSON text parsed into the message's extras map; an
				// empty value gives null extras.
				if (!TextUtils.isEmpty(targetTo)) {
					extrasMap = PushRegister.hashon.fromJson(targetTo);
				} else {
					extrasMap = null;
				}
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Type defaults to 1, so a payload without a type is handled as a notification; 2
				// builds a custom message, and any other value builds nothing.
				int type = ResHelper.forceCast(extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 1);
				int sendType = ResHelper.forceCast(extras.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
				long responseTime = System.currentTimeMillis();

				if (type == 1) {
					PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + pushId);
					// Code 1002 marks a notification message for the handler.
					msg.what = 1002;
					// The nested content map; if it is absent, fillNotifyMessage receives null,
					// logs, and leaves the model with only the fields set here.
					HashMap<String, Object> msgContent = (HashMap<String, Object>) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
					long timestamp = System.currentTimeMillis();
					PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + pushId);
					
					MobPushNotifyMessage notifyMessage = new MobPushNotifyMessage(targetType, extrasMap, pushId, timestamp);
					notifyMessage.setOfflineFlag(badgeManualClear);
					notifyMessage.setGuardMsg(guardMsg == 1 ? true : false);
					fillNotifyMessage(msgContent, notifyMessage);
					String imagePath = notifyMessage.getImage();
					// A download is attempted only when the image value starts with one of two
					// prefixes; other values stay as given with no local path, and a failed
					// download is logged and leaves the path unset.
					if (!TextUtils.isEmpty(imagePath)) {
						if (imagePath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || imagePath.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							try {
								String path = BitmapHelper.downloadBitmap(MobSDK.getContext(), notifyMessage.getImage());
								notifyMessage.setImagePath(path);
							} catch (Throwable t) {
								ErrorLogger.getInstance().logError(t);
							}
						}
					}

					String icon = notifyMessage.getIcon();
					// Same rule as the image above, applied to the icon.
					if (!TextUtils.isEmpty(icon)) {
						if (icon.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || icon.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							try {
								String path = BitmapHelper.downloadBitmap(MobSDK.getContext(), notifyMessage.getIcon());
								notifyMessage.setIconPath(path);
							} catch (Throwable t) {
								ErrorLogger.getInstance().logError(t);
							}
						}
					}
					if (!TextUtils.isEmpty(events)) {
						notifyMessage.setMobNotifyId(events);
					}
					// 判断是否是特殊类型
					if (isDropType(extras)) {
						int dropType = (Integer) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
						// The drop id is read only for a cancel (3) and only when its key is
						// present; an update (2) leaves it unset.
						if (dropType == NotifyDrop.DROP_ALL && extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							String dropId = (String) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
							notifyMessage.setDropId(dropId);
						}
						notifyMessage.setDropType(dropType);
						bundle.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), notifyMessage);
						// The message is dispatched to the handler first, then the existing
						// notification is updated or cancelled; no new notification is posted on
						// this path.
						sendMessage(msg, bundle, startTime, NOTIFY_MSG);
						PushDispatcher.getInstance().handleDrop(notifyMessage);
					} else {
						bundle.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}), notifyMessage);
						sendMessage(msg, bundle, startTime, NOTIFY_MSG);
						NotificationDispatcher2.getInstance().notify3(notifyMessage);
					}

					PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + pushId);
					
					// Valid messages of style 4 go to handleMessage; all others report through
					// handleEvent, whose last argument is always true inside this branch.
					if (ObjectUtils.isValidMessage(notifyMessage) && notifyMessage.getStyle()==4) {
						SafePushProxy.getInstance().handleMessage(notifyMessage);
					} else {
						SafePushProxy.getInstance().handleEvent(pushId,badgeManualClear,type==1);
					}
					
				} else if (type == 2) {
					PushManager.getInstance().addLog(3, StringDecoder.decode(new byte[]{}, new byte[]{}) + pushId);
					// Code 1001 marks a custom message for the handler.
					msg.what = 1001;
					long timestamp = System.currentTimeMillis();
					PushManager.getInstance().addLog(3, StringDecoder.decode(new byte[]{}, new byte[]{}) + pushId);
					
					// The custom model takes only target type, extras, push id and timestamp; the
					// nested content map is not read for it.
					MobPushCustomMessage customMessage = new MobPushCustomMessage(targetType, extrasMap, pushId, timestamp);
					
					customMessage.setOfflineFlag(badgeManualClear);
					bundle.putSerializable(StringDecoder.decode(new byte[]{}, new byte[]{}),customMessage);
					sendMessage(msg, bundle, startTime, CUSTOM_MSG);
					
				}

			}

		}

		// 发送消息
		private void sendMessage(Message msg, Bundle bundle, long startTime, int type) {
			// A null message is a no-op, so nothing is timed or logged.
			if (msg == null) {
				return;
			}
			try {
				// A null bundle sends the message without data.
				if (bundle != null) {
					msg.setData(bundle);
				}
				// dispatchMessage throws for codes 1 to 100; the catch below then skips the cost
				// logging.
				PushDispatcher.getInstance().dispatchMessage(msg);
				// Measured from the task's start, for example a task started at 1000 ms whose
				// dispatch returns at 1250 ms logs 250.
				long costTime = System.currentTimeMillis() - startTime;
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + costTime);
				PushManager.getInstance().addLog(type,StringDecoder.decode(new byte[]{}, new byte[]{}) + costTime);
			} catch (Throwable t) {
				ErrorLogger.getInstance().logError(t);
			}
		}

		/**
		 * 填充自定义的消息
		 * 
		 * @param map 信息
		 * @param notifyMessage 需要被填充的模型
		 */
		private void fillNotifyMessage(Map<String, Object> map, MobPushNotifyMessage notifyMessage) {
			// Requires a non-empty map and a non-null model; otherwise the else branch at the end
			// logs which condition failed and nothing is filled.
			if(map!=null && !map.isEmpty() && notifyMessage!=null){
			//常规消息	
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
			// These four fields are set only when their keys are present, so absent keys keep the
			// model's own values; the two badge numbers default to 0 when not castable.
			if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				String img = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				notifyMessage.setImage(img);
			}
			if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				String icon = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				notifyMessage.setIcon(icon);
			}
			if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				int badgeFlag = ResHelper.forceCast(map.get(
						StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
				notifyMessage.setAndroidBadgeType(badgeFlag);
			}
			if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				int num = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
				notifyMessage.setAndroidBadge(num);
			}
			// Effect and title are read without a containsKey check, so a missing title sets null
			// on the model.
			String effect = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
			String title = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
			notifyMessage.setTitle(title);
			// Style defaults to 0 when absent, which selects none of the content layouts below.
			int style = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
			notifyMessage.setStyle(style);
			String sound = null;
			if(map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))){
			 sound = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			ArrayList<String> contents = (ArrayList<String>) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));

			String styleContent = null;
			String styleContents[] = null;
			// 1普通文本3文本列表 2是图片
			if (contents != null && contents.size() > 0) {
				// Style 3 uses the whole list as inbox lines; style 1 uses the first item as text;
				// style 2 treats the first item as a picture URL and replaces it with the
				// downloaded local path when the download returns one. Example: style 3 with ["a",
				// "b"] gives inbox lines ["a", "b"] and a null style content.
				if (style == 3) {
					// 拼装styleContents
					styleContents = contents.toArray(new String[] {});
					styleContent = null;
				} else if (style == 1) {
					int index = 0;
					styleContent = (String) contents.get(index);
				} else if (style == 2) {
					int index = 0;
					String pic = (String) contents.get(index);
					if (!TextUtils.isEmpty(pic)) {
						try {
							String smallImg = BitmapHelper.downloadBitmap(MobSDK.getContext(), pic);
							if (!TextUtils.isEmpty(smallImg)) {
								pic = smallImg;
							}
						} catch (Throwable t) {
							ErrorLogger.getInstance().logError(t);
						}
					}
					styleContent = pic;
				}

			}
			// Both setters run even when contents is empty or the style matched nothing, so each
			// may be set to null.
			notifyMessage.setInboxStyleContent(styleContents);
			notifyMessage.setStyleContent(styleContent);
			// Each flag is true when the effect text contains its own token; with an empty or
			// missing effect all four setters are skipped and the model keeps its defaults.
			if (!TextUtils.isEmpty(effect)) {
				notifyMessage.setVoice(effect.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
				notifyMessage.setShake(effect.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
				notifyMessage.setAllowBubbles(effect.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
				notifyMessage.setLockscreenVisible(effect.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
			}

			// A custom sound is applied only when voice is on and the sound value is non-empty.
			if (notifyMessage.isVoice()) {
				if (!TextUtils.isEmpty(sound)) {
					notifyMessage.setNotifySound(sound);
				}
			}

			// Importance and channel fields are read only on API 26 and later, where Android uses
			// notification channels.
			if (Build.VERSION.SDK_INT >= 26) {
				// 重要程度
				if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					int important = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
					notifyMessage.setImportance(important);
				}
				// 渠道名字
				if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					String channelName = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
					notifyMessage.setNotificationChannelName(channelName);
				}
				// 渠道ID
				if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					String channelId = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
					notifyMessage.setAndroidChannelId(channelId);
				}
			}

			if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				String category = ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
				notifyMessage.setCategory(category);
			}
			
			// Extra settings apply only when DeviceChecker supports the device, the stored switch
			// is exactly 1 and the payload carries the key.
			try {
					int oppo=0;
						oppo=PushPreferences.getSpecSwitch();
					boolean hasSpec=map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));//是否有这个字段判断
					ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{})+DeviceChecker.isSupported()+StringDecoder.decode(new byte[]{}, new byte[]{})+oppo+StringDecoder.decode(new byte[]{}, new byte[]{})+hasSpec);
					if(DeviceChecker.isSupported() && oppo==1 && hasSpec){
						boolean spec=(boolean)ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})),false);
						ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{})+spec);
						// A true value replaces any earlier temp extras with a new map holding a
						// marker entry.
						if(spec){
							notifyMessage.setSpec(true);
							notifyMessage.setTempExtras(new HashMap<String, Object>());
							notifyMessage.getTempExtras().put(StringDecoder.decode(new byte[]{}, new byte[]{}),true);
							boolean hassd,hasag,hasm,hasst;
							// Each optional entry has its own try so a bad value skips only that
							// entry; defaults are 0L, 0L, true and Float.MAX_VALUE.
							try{
								hassd=map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
								if(hassd){
									long sildt=(long)ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
									notifyMessage.getTempExtras().put(StringDecoder.decode(new byte[]{}, new byte[]{}), sildt);
								}
							}catch(Throwable t){
								ErrorLogger.getInstance().logError(t);
							}
							
							try{
								hasag=map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
								if(hasag){
									long agrdt=(long)ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
									notifyMessage.getTempExtras().put(StringDecoder.decode(new byte[]{}, new byte[]{}), agrdt);
								}
							}catch(Throwable t){
								ErrorLogger.getInstance().logError(t);
							}
							
							try{
								hasm=map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
								if(hasm){
									boolean msilents=(boolean)ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})) , true);
									notifyMessage.getTempExtras().put(StringDecoder.decode(new byte[]{}, new byte[]{}), msilents);
								}
								
							}catch(Throwable t){
								ErrorLogger.getInstance().logError(t);
							}
							try{
								hasst=map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
								if(hasst){
									float simsize=(float)ResHelper.forceCast(map.get(StringDecoder.decode(new byte[]{}, new byte[]{})), Float.MAX_VALUE);
									notifyMessage.getTempExtras().put(StringDecoder.decode(new byte[]{}, new byte[]{}), simsize);
								}
								
							}catch(Throwable t){
								ErrorLogger.getInstance().logError(t);
							}
						}
					
					}
				}catch(Throwable t){
					
					ErrorLogger.getInstance().logError(t);
					
				}

			// The flag is set only for an Integer value of 1; a non-Integer value throws a
			// ClassCastException, caught below, which leaves the flag unset.
			try{
				if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
						&& ((Integer) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}))).intValue() == 1) {
					notifyMessage.setRp(true);
					// The two following values are optional and must also be Integers.
					if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						notifyMessage.setRpTs((Integer) map.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
					}
					if (map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						notifyMessage.setRpIv((Integer) map.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
					}
				} else {
					ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}catch(Throwable t){
				ErrorLogger.getInstance().logError(t);
			}

			// 自定义样式
			HashMap<String, Object> customStyle;
			try {
					// A missing or empty custom-style map returns here, skipping every
					// custom-style field below.
					if (!map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						return;
					}
					customStyle = (HashMap<String, Object>) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
					if(ListUtils.isEmpty(customStyle)){
						return;
					}
					try{
						// Style type defaults to 0 when not castable; a failure here is logged
						// without stopping the other fields.
						notifyMessage.setCustomStyleType(ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0));
					}catch(Throwable t){
						ErrorLogger.getInstance().logError(t);
					}
			}catch(Throwable t){
				// Returns on failure because customStyle may not be assigned, and the code below
				// reads it.
				ErrorLogger.getInstance().logError(t);
				return;
			}

					// The raw URL is stored first; a local copy is stored separately only when it
					// has an accepted prefix and the download succeeds.
					String backImageUrl = null;
				try{
						backImageUrl = (String) ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
						// 设置背景图片地址
						notifyMessage.setBackGroundUrl(backImageUrl);
					}catch(Throwable t){
						ErrorLogger.getInstance().logError(t);
					}

					if (!TextUtils.isEmpty(backImageUrl)) {
						// 判断图片的地址的格式是否正确
						if (backImageUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || backImageUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							try {
								// 下载图片
								backImageUrl = BitmapHelper.downloadBitmap(MobSDK.getContext(), backImageUrl);
								notifyMessage.setBackGroundPath(backImageUrl);
							} catch (Throwable t) {
								ErrorLogger.getInstance().logError(t);
							}
						}
					}
				
					// Same rule as the background image, applied to the small icon.
					String smalliconbackImageUrl = null;
				try{
						smalliconbackImageUrl = (String) ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
						// 设置小图标访问地址
						notifyMessage.setSmallIconUrl(smalliconbackImageUrl);
					}catch(Throwable t){
						ErrorLogger.getInstance().logError(t);
					}
					
					if (!TextUtils.isEmpty(smalliconbackImageUrl)) {
						// 判断图片的地址的格式是否正确
						if (smalliconbackImageUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))|| smalliconbackImageUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							try {
								// 下载图片
								String smallIconLocalUrl = BitmapHelper.downloadBitmap(MobSDK.getContext(), smalliconbackImageUrl);
								notifyMessage.setSmallIconPath(smallIconLocalUrl);
							} catch (Throwable t) {
								ErrorLogger.getInstance().logError(t);
							}

						}
					}
		
				// Button text, jump URI and colours each sit in their own try, so one bad entry
				// does not stop the rest.
				try{
					// 设置按钮的title的内容
					notifyMessage.setButtonText(ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), ""));
				}catch(Throwable t){
					ErrorLogger.getInstance().logError(t);
				}
			
				
				try{
					String intentUrl = (String) ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
					// 设置带参数的的跳转URl
					notifyMessage.setButtonSkipIntentUri(intentUrl);
					}catch(Throwable t){
						ErrorLogger.getInstance().logError(t);
					}
				
				
				try{
					
					// All three reads come before any setter, so a failure in any read leaves all
					// three colours unset.
					String textColor  = (String) ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
					String title_color  = (String) ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
					String button_font_color = (String) ResHelper.forceCast(customStyle.get(StringDecoder.decode(new byte[]{}, new byte[]{})), "");
					
					//设置自定义模版的字体颜色
					notifyMessage.setTextColor(textColor);	
					notifyMessage.setTitleColor(title_color);
					notifyMessage.setButtonFontColor(button_font_color);

				}catch(Throwable t){
					ErrorLogger.getInstance().logError(t);
				}	
			
			}else{
				// Reports which precondition failed: an empty map or a null model.
				ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{})+ListUtils.isEmpty(map)+StringDecoder.decode(new byte[]{}, new byte[]{})+(notifyMessage==null));
			}
		}

		/**
		 * 是否是掉落消息类型
		 */
		private boolean isDropType(Map<String, Object> map) {
			// A missing key gives false; a present key gives true only for value 2 (update) or 3
			// (cancel).
			boolean isDrop = map.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (isDrop) {
				int dropType = (Integer) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
				isDrop = false;
				if (dropType == NotifyDrop.DROP_ALL || dropType == NotifyUpdate.UPDATE_NOTIFICATION) {
					isDrop = true;
				}
			}
			return isDrop;
		}
	}
}
