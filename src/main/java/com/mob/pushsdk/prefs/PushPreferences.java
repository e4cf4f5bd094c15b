/*
 * Persists push SDK settings and per-message state in five lazily opened SharePrefrenceHelper
 * stores, each held in a static field and opened by an ensure* helper that every accessor calls
 * before it reads or writes. The main store's file name takes a suffix derived from the current
 * process name, so which file is used depends on the running process. The list, int-array and
 * message stores are opened once under fixed names, while the extra store is reopened on each
 * access. Many getters catch Throwable, log it and return a fixed default instead of throwing.
 * Each message is kept under two keys: its id for the stored object, and the id plus a decoded
 * suffix for a record string holding a timestamp and a count.
 */
package com.mob.pushsdk.prefs;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.notify2.DefaultArrays;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import strings.StringDecoder;

/**
 * SharedPreferences 偏好设置管理
 * 
 * 管理SDK的持久化数据，使用多个 SharePrefrenceHelper 文件存储
 * 主配置文件名带有当前进程后缀
 */
public class PushPreferences {
	/** 扩展配置（每次使用时重新打开） */
	private static SharePrefrenceHelper extraPrefs;
	/** 主配置（文件名带进程后缀） */
	private static SharePrefrenceHelper mainPrefs;
	/** 消息ID列表 */
	private static SharePrefrenceHelper listPrefs;
	/** 整数数组 */
	private static SharePrefrenceHelper intArrayPrefs;
	/** 消息缓存（存储消息对象及其记录） */
	private static SharePrefrenceHelper messagePrefs;
	/**
	 * In-memory copy of a boolean that only loadBoolFlag and setRegistered assign; getBoolFlag
	 * returns it without touching storage, so it reads false until one of them has run in this
	 * process.
	 */
	private static boolean boolFlag;
	private static Object lock = new Object();

	/**
	 * The value is stored as an int and only exactly 1 counts as enabled; a missing key (default
	 * 0), any other number or any thrown error gives false.
	 */
	public static synchronized boolean isPushEnabled() {
		try {
			ensureMainPrefs();
			int state = mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
			return state == 1;
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(t);
		}
		return false;
	}

	public static synchronized int getPushCount() {
		try {
			ensureMainPrefs();
			return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(t);
		}
		return 0;
	}

	/**
	 * Unlike the guarded getters, errors here are not caught and reach the caller; an absent value
	 * reads as 0.
	 */
	public static synchronized long getPushTimestamp() {
		ensureMainPrefs();
		return mainPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
	}

	/**
	 * Returns null for a missing entry, an empty list or any error, so callers never receive an
	 * empty list.
	 */
	public static synchronized List<String> getPendingMessageIds() {
		try {
			ensureListPrefs();
			HashMap<String, Object> idsHashMap = listPrefs.getAll();
			// The entry is written by addPendingMessageIds as a List, which this unchecked cast
			// relies on.
			List<String> mIds = (List<String>) idsHashMap.get(StringDecoder.decode(new byte[]{}, new byte[]{}));

			if (!ListUtils.isEmpty(mIds)) {
				return mIds;
			}

		} catch (Throwable t) {
			ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + t, new Object[0]);
		}
		return null;
	}

	/**
	 * The returned map holds both message objects and their record strings, because both kinds of
	 * key live in the same store.
	 */
	public static HashMap<String, Object> getAllMessages(){
		try {
			ensureMessagePrefs();
			synchronized (messagePrefs){
				return messagePrefs.getAll();
			}
		} catch (Throwable t){
			ErrorLogger.getInstance().logDebug(t);
		}
		return null;
	}

	public static boolean isSoundEnabled() {
		try {
			ensureMainPrefs();
			return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
		return false;
	}

	public static boolean isVibrateEnabled() {
		try {
			ensureMainPrefs();
			return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
		return false;
	}

	/**
	 * Example: with package "com.example.app" and process "com.example.app:push", the prefix
	 * branch skips the package plus one separator character and yields "push"; a name not starting
	 * with the package is used whole. An exact match is handled first, so the substring always
	 * starts within the string.
	 */
	private static String getProcessSuffix() {
		String suffix;
		String processName = DeviceInfo.getProcessName();
		String pkg = MobSDK.getContext().getPackageName();
		if (processName == null) {
			suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
		} else {
			if (processName.equals(pkg)) {
				suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
			} else {
				if (processName.startsWith(pkg)) {
					suffix = processName.substring(pkg.length() + 1);
				} else {
					suffix = processName;
				}
			}
		}
		return suffix;
	}

	/**
	 * The suffix is computed only on first open, so the main file stays fixed for the rest of the
	 * process's life.
	 */
	private synchronized static void ensureMainPrefs() {
		if (mainPrefs == null) {
			mainPrefs = new SharePrefrenceHelper(MobSDK.getContext());
			mainPrefs.open(StringDecoder.decode(new byte[]{}, new byte[]{}) + getProcessSuffix(), 1);
		}
	}

	/**
	 * The helper object is created once, but open runs on every call, unlike the other ensure*
	 * helpers which open only at creation.
	 */
	private synchronized static void ensureExtraPrefs() {
		if (extraPrefs == null) {
			extraPrefs = new SharePrefrenceHelper(MobSDK.getContext());
		}
		extraPrefs.open(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
	}

	private synchronized static void ensureListPrefs() {
		if (listPrefs == null) {
			listPrefs = new SharePrefrenceHelper(MobSDK.getContext());
			listPrefs.open(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
		}
	}

	private synchronized static void ensureIntArrayPrefs() {
		if (intArrayPrefs == null) {
			intArrayPrefs = new SharePrefrenceHelper(MobSDK.getContext());
			intArrayPrefs.open(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
		}
	}

	/**
	 * 确保消息缓存存储已初始化（懒加载）
	 * 
	 * Key: 消息ID，Value: MobPushNotifyMessage 对象
	 */
	private static void ensureMessagePrefs(){
		if (messagePrefs == null){
			messagePrefs = new SharePrefrenceHelper(MobSDK.getContext());
			messagePrefs.open(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
		}
	}
	
	/**
	 * No error handling here; a missing value comes back however SharePrefrenceHelper.getString
	 * reports it.
	 */
	public synchronized static String getRegistrationId() {
		ensureMainPrefs();
		return mainPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public synchronized static boolean isRegistered() {
		ensureMainPrefs();
		return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public synchronized static int getPushMode() {
		try {
			ensureMainPrefs();
			return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
		return 0;
	}

	public synchronized static String getAppKey() {
		ensureMainPrefs();
		return mainPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public synchronized static String getAppSecret() {
		ensureMainPrefs();
		return mainPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

    public synchronized static String getUserAlias() {
        ensureMainPrefs();
        return mainPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Null when nothing is stored, since setTagSet removes the key when given null.
     */
    public synchronized static HashSet<String> getTagSet() {
        ensureMainPrefs();
        return (HashSet<String>) mainPrefs.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Reads from storage and refreshes the cached flag so later getBoolFlag calls see the stored
     * value.
     */
    public synchronized static boolean loadBoolFlag() {
	    ensureMainPrefs();
	    boolFlag = mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
	    return boolFlag;
    }
    public synchronized static boolean getBoolFlag() {
        return boolFlag;
    }

	/**
	 * setQuietHours writes this key only for arrays of exactly four elements and removes it
	 * otherwise, in which case this returns null.
	 */
	public synchronized static int[] getQuietHours() {
		ensureExtraPrefs();
		return (int[]) extraPrefs.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public synchronized static String getExtraString() {
		ensureExtraPrefs();
		return extraPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

    public synchronized static void setExtraString(String value) {
        ensureExtraPrefs();
        extraPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public synchronized static int getSpecSwitch() {
        ensureMainPrefs();
        return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public synchronized static String getLastPushId() {
        ensureMainPrefs();
        return mainPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    public synchronized static boolean isFirstInstall() {
        ensureMainPrefs();
        return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public synchronized static int getRetryCount() {
        ensureMainPrefs();
        return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public synchronized static int getMaxRetry() {
        ensureMainPrefs();
        return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public synchronized static String getExtraTokenA() {
        ensureExtraPrefs();
        return extraPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public synchronized static String getExtraTokenB() {
        ensureExtraPrefs();
        return extraPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

	public synchronized static boolean isServiceRunning() {
		ensureMainPrefs();
		return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public synchronized static boolean isAgreedPrivacy() {
		ensureMainPrefs();
		return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * Falls back to 5 when no limit has been stored.
	 */
	public synchronized static int getDefaultLimit() {
		ensureMainPrefs();
		return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
	}

	/**
	 * Falls back to DefaultArrays.DEFAULT when the stored array is absent, empty by
	 * ObjectUtils.isNotEmpty, or fails to load or cast.
	 */
	public synchronized static int[] getIntArrayCache() {
		try {
			ensureIntArrayPrefs();
			int[] intArray = (int[]) intArrayPrefs.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (ObjectUtils.isNotEmpty(intArray)) {
				return intArray;
			}
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(t);
		}
		return DefaultArrays.DEFAULT;
	}

	public synchronized static int getPriority() {
		ensureMainPrefs();
		return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
	}

	/**
	 * Falls back to 1 when no version code has been stored.
	 */
	public synchronized static int getVersionCode() {
		ensureMainPrefs();
		return mainPrefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
	}

	public synchronized static String getLocale() {
		ensureMainPrefs();
		return mainPrefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public synchronized static long getLastSyncTime() {
		ensureMainPrefs();
		return mainPrefs.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
	}

	public synchronized static boolean isPushDisabled() {
		try {
			ensureMainPrefs();
			return mainPrefs.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logError(t);
		}
		return false;
	}

	public synchronized static void setLastPushId(String pushId) {
        ensureMainPrefs();
        mainPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), pushId);
    }

	public synchronized static void setRegistrationId(String rid) {
		ensureMainPrefs();
		mainPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), rid);
	}

	public synchronized static void setPushToken(String pt){
		ensureMainPrefs();
		mainPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),pt);
	}

	public synchronized static void setAppKey(String appKey) {
		ensureMainPrefs();
		mainPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
	}

	public synchronized static void setExtraTokenB(String token) {
        ensureExtraPrefs();
        extraPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
    }

    public synchronized static void setUserAlias(String userAlias) {
        ensureMainPrefs();
        mainPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userAlias);
    }

    public synchronized static void setExtraTokenA(String token) {
        ensureExtraPrefs();
        extraPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
    }

    /**
     * Not synchronized; a null or empty key logs a warning and returns null before the main store
     * is opened.
     */
    public static String getStoredString(String key) {
		if (TextUtils.isEmpty(key)) {
			ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
			return null;
		}

		ensureMainPrefs();
		return mainPrefs.getString(key);
	}

	/**
	 * 记录消息的时间戳与次数，每次调用次数加一
	 */
	public static void recordMessageAttempt(String messageId){
		// Example: on the first call the record is the current time followed by decoded text; on
		// later calls the record is split by a decoded separator, part 1 is parsed as the count,
		// and the current time is written with count plus one, so a stored count of 2 becomes 3. A
		// missing part or non-numeric count throws, is logged at debug level, and leaves the
		// record unchanged.
		try {
			ensureMessagePrefs();
			synchronized (messagePrefs){
				if (!TextUtils.isEmpty(messageId)){
					// getMessageRecord locks the same monitor again, which Java allows because the
					// lock is reentrant, so the read and the rewrite happen under one hold of the
					// lock.
					String messageRecord = getMessageRecord(messageId);
					// TextUtils.isEmpty treats both null and "" as no record yet.
					if (TextUtils.isEmpty(messageRecord)){
						messagePrefs.putString(messageId + StringDecoder.decode(new byte[]{}, new byte[]{}),
								System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{}));
					}else {
						String ReceiveIntent = messageRecord.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1];
						messagePrefs.putString(messageId + StringDecoder.decode(new byte[]{}, new byte[]{}),
								System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{})
								+ (Integer.parseInt(ReceiveIntent) + 1));
					}
				}
			}
		} catch (Throwable t){
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	/**
	 * Returns "" for an empty id or on error, so callers cannot tell a missing record from a
	 * failed read.
	 */
	public static String getMessageRecord(String messageId){
		try {
			ensureMessagePrefs();
			if (!TextUtils.isEmpty(messageId)){
				synchronized (messagePrefs){
					return messagePrefs.getString(messageId + StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}
		} catch (Throwable t){
			ErrorLogger.getInstance().logDebug(t);
		}
		return "";
	}

	/**
	 * A stored value of another type makes the cast throw, which is caught and turns into null.
	 */
	public static MobPushNotifyMessage getMessage(String messageId){
		try {
			ensureMessagePrefs();
			if (!TextUtils.isEmpty(messageId)){
				synchronized (messagePrefs){
					return (MobPushNotifyMessage) messagePrefs.get(messageId);
				}
			}
		} catch (Throwable t){
			ErrorLogger.getInstance().logDebug(t);
		}
		return null;
	}

	/**
	 * Both the message object and its record key are removed under one lock so no other message
	 * method sees only half removed.
	 */
	public static void removeMessage(String messageId){
		try {
			ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
			ensureMessagePrefs();
			synchronized (messagePrefs){
				messagePrefs.remove(messageId);
				messagePrefs.remove(messageId + StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
		} catch (Throwable t){
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	public synchronized static void setFirstInstall(boolean firstInstall) {
        ensureMainPrefs();
        mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), firstInstall);
    }

    public synchronized static void setPushMode(String mode) {
        ensureMainPrefs();
        mainPrefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
    }

    public synchronized static void setPushEnabled(boolean enable) {
        ensureMainPrefs();
        mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enable);
    }

    /**
     * The cache is updated before the write so getBoolFlag reflects the new value at once.
     */
    public synchronized static void setRegistered(boolean value) {
        ensureMainPrefs();
        boolFlag = value;
        mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
    }

    public synchronized static void setNotifyEnabled(boolean enabled) {
        ensureMainPrefs();
        mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
    }

    public synchronized static void setServiceRunning(boolean running) {
        ensureMainPrefs();
        mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), running);
    }

    public synchronized static void setPushCount(int count) {
        ensureMainPrefs();
        mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}),count);
    }

	public synchronized static void setRetryCount(int count) {
		ensureMainPrefs();
		mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
	}

	/**
	 * 获取整型key对应的浮点数值，获取失败返回 0 并记录日志
	 * 
	 * @param key 整型key
	 * @return 对应的浮点数值
	 */
	public synchronized static float getFloatByKey(int key){
		try {
			ensureMainPrefs();
			// The int key is turned into a string key by appending decoded text, the same way
			// putFloatByKey builds it. Casting the Object to float unboxes it, so a missing value
			// throws NullPointerException, which is logged as a warning and gives 0.
			return (float) mainPrefs.get(key + StringDecoder.decode(new byte[]{}, new byte[]{}));
		}catch (Throwable t){
			ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}) + key
					+ StringDecoder.decode(new byte[]{}, new byte[]{}) + t, new Object[0]);
		}

		return 0;
	}

	/**
	 * 为 true 时保存标志，为 false 时移除
	 * 
	 * @param flag 标志位
	 */
	public synchronized static void setNotifyEnabledFlag(boolean flag) {
		ensureMainPrefs();
		if (flag) {
			mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
		} else {
			mainPrefs.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	public synchronized static void setPriority(int priority) {
		ensureMainPrefs();
		mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), priority);
	}

	public synchronized static void setMaxRetry(int retry) {
		ensureMainPrefs();
		mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), retry);
	}

	public synchronized static void setDefaultLimit(int limit) {
		ensureMainPrefs();
		mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), limit);
	}

	public synchronized static void setPushDisabled(boolean disabled) {
		ensureMainPrefs();
		mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), disabled);
	}

	public static void setVibrateEnabledFlag(boolean enabled) {
		try {
			ensureMainPrefs();
			mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	public synchronized static void setPushCountValue(int i) {
        ensureMainPrefs();
        mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
    }

    public static void setVibrateEnabled(boolean enabled) {
        try {
            ensureMainPrefs();
            mainPrefs.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    /**
     * Null clears the key rather than storing null, so getTagSet then returns null.
     */
    public synchronized static void setTagSet(HashSet<String> tags) {
        ensureMainPrefs();
        if (tags == null) {
            mainPrefs.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            mainPrefs.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tags);
        }
    }

    public synchronized static void setVersionCode(int code) {
        ensureMainPrefs();
        mainPrefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
    }

    /**
     * Null removes the key, after which getIntArrayCache returns DefaultArrays.DEFAULT.
     */
    public synchronized static void setIntArrayCache(int[] array) {
        ensureIntArrayPrefs();
        if (array == null) {
            intArrayPrefs.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            intArrayPrefs.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
        }
    }

	public synchronized static void setQuietHours(int[] quietTime) {
		ensureExtraPrefs();
		// Only four-element arrays are kept; null or any other length clears the stored hours.
		if (quietTime != null && quietTime.length == 4) {
			extraPrefs.put(StringDecoder.decode(new byte[]{}, new byte[]{}), quietTime);
		} else {
			extraPrefs.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	public synchronized static void setPushTimestamp(long timestamp) {
		// A zero timestamp is ignored, so this method can never reset the stored value to 0.
		if (timestamp == 0) {
			return;
		}
		ensureMainPrefs();
		mainPrefs.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
	}

	public synchronized static void setLastSyncTime(long syncTime) {
		// Zero is ignored as in setPushTimestamp, keeping the previous sync time.
		if (syncTime == 0) {
			return;
		}

		ensureMainPrefs();
		mainPrefs.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), syncTime);
	}

	/**
	 * Not synchronized, unlike most setters; a null or empty key only logs a warning and nothing
	 * is written.
	 */
	public static void saveString(String key, String value){
		if (TextUtils.isEmpty(key)) {
			ErrorLogger.getInstance().logWarn(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
			return;
		}
		ensureMainPrefs();
		mainPrefs.putString(key, value);
	}

	/**
	 * 保存整型key对应的浮点数值
	 * 
	 * @param key 整型key
	 * @param value 浮点数值
	 */
	public synchronized static void putFloatByKey(int key, float value){
		ensureMainPrefs();
		// The float is boxed and stored under the same int-plus-suffix key that getFloatByKey
		// reads.
		mainPrefs.put(key + StringDecoder.decode(new byte[]{}, new byte[]{}),value);
		ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + key
				+ StringDecoder.decode(new byte[]{}, new byte[]{}) + value, new Object[0]);
	}

	/**
	 * 保存消息ID列表
	 * 
	 * 最新ID在前，数组中的ID在后；数组为 null 时写入 null
	 * 
	 * @param array 消息ID数组
	 * @param latestMessageId 最新消息ID
	 */
	public synchronized static void addPendingMessageIds(String[] array, String latestMessageId) {
		// The stored list is replaced, not appended to. Example: array {"a","b"} with latest id
		// "c" stores ["c","a","b"]. A null latest id still becomes the first element.
		ensureListPrefs();

		List<String> list = new ArrayList<>();
		list.add(latestMessageId);

		HashMap<String, Object> hashMap = new HashMap<>();
		if (array != null) {
			list.addAll(Arrays.asList(array));
			hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), list);
			ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(array), new Object[0]);
		} else {
			// With a null array the latest id is dropped as well, and getPendingMessageIds then
			// returns null.
			hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			ErrorLogger.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
		}
		// putAll writes the single prepared entry, overwriting any previous list.
		listPrefs.putAll(hashMap);
	}

	/**
	 * The object goes under the bare key, while recordMessageAttempt uses key plus suffix, which
	 * is why removeMessage clears both; an empty key is ignored.
	 */
	public static void saveMessage(String key, MobPushNotifyMessage message){
		try {
			ensureMessagePrefs();
			if (!TextUtils.isEmpty(key)){
				synchronized (messagePrefs){
					messagePrefs.put(key,message);
				}
			}
		} catch (Throwable t){
			ErrorLogger.getInstance().logDebug(t);
		}
	}

}
