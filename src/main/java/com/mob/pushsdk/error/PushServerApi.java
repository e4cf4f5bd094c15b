/*
 * Sends requests to the push server by filling parameter maps and handing them to the inherited
 * requestWithDeviceInfo and requestSync helpers, then passes each reply to an ErrorHandler or
 * MobPushCallback. Most senders start from buildBaseParams and add one or two entries under
 * decoded keys. The heavier calls go through TaskRunner, and syncDeviceInfo, syncWithCallback and
 * resolveBaseUrl first ask DH for getMIUIVersion and then describe the device. Two pieces of state
 * are shared: the static deviceToken cache, filled from PushPreferences or getPushToken, and the
 * last-sync time in PushPreferences. notifyCommonListeners compares that time with server
 * timestamps, and refreshTimestamp renews it. syncWithCallback combines both: it skips the request
 * when the config is not newer, and on each reply path it runs the supplied PushAction, with a
 * limit value when the reply carries one.
 */
package com.mob.pushsdk.error;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushLocalNotification;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.flags.PushFlagStore;
import com.mob.pushsdk.impl.action.PushAction;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strings.StringDecoder;

/**
 * Extends PushRegister to reuse its token lookup, parameter building and request helpers; every
 * field and method declared here is static.
 */
public class PushServerApi extends PushRegister {

    private static PushServerApi instance = new PushServerApi();
    /**
     * Token cache shared by fetchDeviceToken, setDeviceToken, getDeviceToken and getCachedToken;
     * it stays null until it is loaded from PushPreferences or set from a getPushToken reply.
     */
    private static String deviceToken;

    /**
     * Looks for the token in three places in turn: the cached field, then the stored registration
     * id, then a getPushToken request. The listener may be null; on the cached paths it is called
     * at once, otherwise from the getPushToken callback.
     */
    public static void fetchDeviceToken(final ErrorHandler listener) {
        // TextUtils.isEmpty treats null and "" alike, so an empty stored id counts as missing and
        // falls through to the getPushToken request.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = PushPreferences.getRegistrationId();
        }
        if (!TextUtils.isEmpty(deviceToken)) {
            if (null != listener) {
                listener.handleResult(deviceToken);
            }
        } else {
            // The reply is stored first and the listener then gets getCachedToken(), which reads
            // back the value just stored.
            PushRegister.getPushToken(new MobPushCallback<String>() {
                @Override
                public void onCallback(String deviceToken) {
                    setDeviceToken(deviceToken);
                    if (null != listener) {
                        listener.handleResult(getCachedToken());
                    }
                }
            });
        }
    }

    /**
     * Returns true when the server config is newer than the last sync, or when no config is given
     * and no sync has happened yet; the raw Map is passed on as Map<String, Object> without a
     * check.
     */
    public static boolean applyServerConfig(Map serverConfig) {
        return notifyCommonListeners(serverConfig);
    }

    /**
     * Merges the caller's params with the app key, package name, app version name, SDK version
     * code, a timestamp and the device id, then sends them with requestSync inside a TaskRunner
     * task. When MobSDK.isForb() is true it only logs and returns, so neither the task nor
     * errorHandler runs.
     */
    public static void uploadStatistics(final Map<String, Object> params,
                                        final ErrorHandler errorHandler) {
        if (MobSDK.isForb()) {
            ErrorLogger.getInstance().logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
            return;
        }
        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                // A fresh map keeps the caller's params unchanged, and because the fixed fields
                // are put after putAll, they overwrite any caller entry that uses the same key.
                HashMap<String, Object> params_base = new HashMap<String, Object>();
                if (!ListUtils.isEmpty(params)) {
                    params_base.putAll(params);
                }
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        MobSDK.getContext().getPackageName());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getAppVersionName());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.SDK_VERSION_CODE);
                // The timestamp is taken when the task runs, not when uploadStatistics was called,
                // so a queued task reports its later send time.
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        System.currentTimeMillis());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        PushRegister.getDeviceId());
                // requestSync reports failure by returning a Throwable rather than throwing one,
                // which is why the result is tested with instanceof below.
                final Object result = PushRegister.requestSync(params_base, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + result, new Object[0]);

                if (ObjectUtils.nonNull(errorHandler)) {
                    // A returned IOException, for example, goes to handleError; any other object,
                    // null included, goes to handleResult.
                    if (result instanceof Throwable) {
                        errorHandler.handleError((Throwable) result);
                    } else {
                        errorHandler.handleResult(result);
                    }
                }
            }
        });
    }

    /**
     * Takes the same steps as uploadStatistics (forbidden check, merge, fixed fields after the
     * caller's entries, requestSync inside a task). It differs only in the arguments passed to
     * requestSync and the log text.
     */
    public static void syncDeviceData(final Map<String, Object> mapdb,
                                      final ErrorHandler errorHandler) {
        if (MobSDK.isForb()) {
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
            return;
        }
        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                HashMap<String, Object> params_base = new HashMap<String, Object>();
                if (!ListUtils.isEmpty(mapdb)) {
                    params_base.putAll(mapdb);
                }
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getContext().getPackageName());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getAppVersionName());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        MobSDK.SDK_VERSION_CODE);
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        System.currentTimeMillis());
                params_base.put(StringDecoder.decode(new byte[]{}, new byte[]{})
                        , PushRegister.getDeviceId());
                final Object result = PushRegister.requestSync(params_base,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + result, new Object[0]);
                if (ObjectUtils.nonNull(errorHandler)) {
                    if (result instanceof Throwable) {
                        errorHandler.handleError((Throwable) result);
                    } else {
                        errorHandler.handleResult(result);
                    }
                }

            }
        });
    }

    /**
     * Puts key and value under two decoded names on top of buildBaseParams and sends them with
     * requestWithDeviceInfo; unlike uploadStatistics, it makes no isForb check here.
     */
    public static void sendTwoParams(String key, String value, ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params,  callback);
    }

    /**
     * Sends the base parameters with nothing added; the callback gets whatever
     * requestWithDeviceInfo reports.
     */
    public static void addPushListener(ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params,  callback);
    }

    /**
     * Builds its own map instead of using buildBaseParams: the app key, the constant 1 and the
     * stored registration id. The reply only reaches a handler that logs it. Everything sits
     * inside a try block, so any Throwable while building or sending is logged and never reaches
     * the caller.
     */
    public static void reportStartup() {
        try {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            // The registration id is put as it is, so before registration this entry may be null,
            // which HashMap accepts.
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushPreferences.getRegistrationId());

            // Both overrides call super first, so the base ErrorHandler behaviour still runs
            // before the extra debug log.
            ErrorHandler errorHandler = new ErrorHandler() {
                @Override
                public void reportError(int result, Throwable throwable) {
                    super.reportError(result, throwable);
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable,
                            new Object[0]);
                }

                @Override
                public void onResult(Object result) {
                    super.onResult(result);
                    ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + result,
                            new Object[0]);
                }
            };
            requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), params,
                    errorHandler);

        } catch (Throwable e) {
            ErrorLogger.getInstance().logDebug(e);
        }
    }


    /**
     * Sends a decoded constant under one key and the tags array under another, on top of the base
     * parameters; tags is not checked, so a null or empty array is sent as it is.
     */
    public static void sendTags(String[] tags, ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tags);
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);
    }

    /**
     * Adds bodyMsg under a single decoded key to the base parameters and sends it; a null bodyMsg
     * is put as a null value.
     */
    public static void sendSingleParam(String bodyMsg, ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                bodyMsg);
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);
    }


    /**
     * Sends the array together with val under two decoded keys; val goes as a boxed Integer.
     */
    public static void sendTagsWithValue(String[] bodyMsg, int val, ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), bodyMsg);
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), val);

        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);

    }

    /**
     * Same shape as sendTags: a decoded constant marks the request type, and removeTags is sent as
     * the array.
     */
    public static void sendTagsForRemoval(String[] removeTags, ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), removeTags);
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);
    }

    /**
     * Sends addTags under one decoded key, with no separate constant marker entry.
     */
    public static void sendTagsList(String[] addTags, ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), addTags);

        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);
    }

    /**
     * Gets the registration id from getPushToken first, then builds a request addressed to that id
     * from the notification's fields and the extra arguments. The uid read from the reply is
     * passed to callback. The outer catch covers what throws while getPushToken is being set up;
     * in that case callback receives an empty string.
     */
    public static void showLocalNotification(final MobPushLocalNotification notification, final String[] tags,
                                             final boolean enableSound, final long delay, final MobPushCallback<String> callback) {
        try {
            getPushToken(new MobPushCallback<String>() {
                @Override
                public void onCallback(String registrationId) {
                    String title = notification.getTitle();
                    String content = notification.getContent();
                    int style = notification.getStyle();
                    boolean voice = notification.isVoice();
                    boolean vibrate = notification.isShake();
                    boolean lights = notification.isLight();
                    String mzVoice = notification.getNotifySound();
                    HashMap<String, String> extras = notification.getExtrasMap();

                    HashMap<String, Object> params = buildBaseParams();
                    // pushType and registrationId are each wrapped in a one-element array, so this
                    // single token is sent in array form.
                    int pushType = 1;
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new int[] {pushType});
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new String[] {registrationId});
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    // enableSound is sent as 1 or 0, while voice, vibrate and lights further down
                    // go as booleans.
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (enableSound ? 1 : 0));
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), delay);
                    // Extras are serialized with the inherited hashon only when there are some, so
                    // a null or empty map adds no entry at all.
                    if (null != extras && !extras.isEmpty()) {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hashon.fromHashMap(extras));
                    }
                    // A null or empty title adds no entry, so the request carries no title field.
                    if (!TextUtils.isEmpty(title)) {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
                    }
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), style);
                    // tags is put even when null, unlike title and extras, which are left out when
                    // absent.
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tags);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), voice);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vibrate);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lights);
                    // The custom sound is sent only when voice is on and the name is non-empty;
                    // with voice false and a sound name set, no sound entry is added.
                    if (voice && !TextUtils.isEmpty(mzVoice)) {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mzVoice);
                    }

                    requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), params, new ErrorHandler() {
                                @Override
                                public void handleResult(Object object) {
                                    super.handleResult(object);
                                    try {
                                        String uid = null;
                                        // The cast is unchecked: a reply that is not a HashMap
                                        // throws a ClassCastException, which the catch below logs,
                                        // and callback is then never called. A null reply leaves
                                        // uid null, and callback receives null.
                                        HashMap<String, Object> result = (HashMap<String, Object>) object;
                                        if (null != result && result.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                            uid = (String) result.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                        }
                                        if (ObjectUtils.nonNull(callback)) {
                                            callback.onCallback(uid);
                                        }
                                    } catch (Throwable throwable) {
                                        ErrorLogger.getInstance().logDebug(throwable);
                                    }
                                }
                            });
                }
            });
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
            if (ObjectUtils.nonNull(callback)) {
                callback.onCallback("");
            }
        }
    }

    // True when either server timestamp is newer than the last sync, or when no config is given and no sync happened yet.
    private static boolean notifyCommonListeners(Map<String, Object> serverConfig) {
        boolean result = false;
        try {
            long lastSyncTime = PushPreferences.getLastSyncTime();
            if (ListUtils.isEmpty(serverConfig)) {
                // With no config the answer depends only on whether a sync has been recorded:
                // lastSyncTime 0 gives true, 1000 gives false.
                result = 0 == lastSyncTime;
            } else {
                // Both timestamps fall back to 0L through forceCast's default argument, and 0 is
                // never greater than a stored time of 0 or more.
                long mobRuntime = ResHelper.forceCast(serverConfig.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
                long pushRuntime = ResHelper.forceCast(serverConfig.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
                // Example: with lastSyncTime 5000, mobRuntime 4000 and pushRuntime 6000, the push
                // timestamp is newer, so the result is true.
                if (mobRuntime > lastSyncTime || pushRuntime > lastSyncTime) {
                    result = true;
                }
            }
        } catch (Throwable t) {
            // Any Throwable leaves result false, so a failed read counts as "not newer".
            ErrorLogger.getInstance().logDebug(t);
        }
        return result;
    }

    /**
     * Sends the app key, brand, model, OS version name and number, and the MIUI version from DH.
     * The reply holds a list of maps; each entry becomes a float stored with
     * PushPreferences.putFloatByKey under the integer taken from that entry.
     */
    public static void syncDeviceInfo() {
        ErrorLogger.getInstance().logDebug(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The push timestamp is written on the calling thread before the task is queued, so it
        // changes even if the request later fails.
        PushPreferences.setPushTimestamp(System.currentTimeMillis());
        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                DH.requester(MobSDK.getContext()).getMIUIVersion()
                        .request(new DH.DHResponder() {
                            @Override
                            public void onResponse(DH.DHResponse res) {
                                try {
                                    final ErrorHandler errorHandler = new ErrorHandler() {
                                        @Override
                                        public void onResult(Object result) {
                                            super.onResult(result);
                                            if (result == null) {
                                                ErrorLogger.getInstance().logDebug(
                                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                return;
                                            }
                                            @SuppressWarnings("unchecked")
                                            HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
                                            ArrayList<HashMap<String, Object>> listdb = (ArrayList<HashMap<String, Object>>) hashMap
                                                    .get(
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                            // A null or empty list only logs, and no stored value
                                            // changes.
                                            if (listdb == null || listdb.size() == 0) {
                                                ErrorLogger.getInstance().logDebug(
                                                        StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                                            } else {
                                                Iterator it = listdb.iterator();
                                                while (it.hasNext()) {
                                                    HashMap<String, Object> map = (HashMap<String, Object>) it.next();
                                                    // The sizes are cast to Double, so the reply must
                                                    // carry them as Double values; other number types
                                                    // throw here.
                                                    Double dbSize = (Double) map.get(
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                    Double dbFreeSize = (Double) map.get(
                                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                                    // Stores the ratio of size to free size when all
                                                    // three fields are present; for example, dbSize
                                                    // 200.0 and dbFreeSize 50.0 store 4.0f.
                                                    if (dbSize != null && dbFreeSize != null
                                                            && map.get(
                                                            StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                                                        PushPreferences.putFloatByKey(
                                                                ((Integer) map.get(
                                                                        StringDecoder.decode(new byte[]{}, new byte[]{})))
                                                                        .intValue(),
                                                                (float) (dbSize / dbFreeSize));
                                                    } else {
                                                        // When a size is missing, 0.0f is stored under the
                                                        // integer key instead.
                                                        PushPreferences.putFloatByKey(
                                                                ((Integer) map.get(StringDecoder.decode(
                                                                        new byte[]{}, new byte[]{}))).intValue(),
                                                                0.0f);
                                                    }
                                                }
                                            }
                                            ErrorLogger.getInstance().logDebug(result, new Object[0]);
                                        }

                                        @Override
                                        public void reportError(int stateCode, Throwable throwable) {
                                            super.reportError(stateCode, throwable);
                                            ErrorLogger.getInstance().logDebug(throwable);
                                        }
                                    };
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            MobSDK.getAppkey());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            DH.SyncMtd.getBrand());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            DH.SyncMtd.getModel());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            DH.SyncMtd.getOSVersionName());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            DH.SyncMtd.getOSVersionInt());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getMIUIVersion());
                                    requestWithDeviceInfo(
                                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}), hashMap, errorHandler);
                                } catch (Throwable t) {
                                    ErrorLogger.getInstance().logDebug(t);
                                }
                            }
                        });
            }
        });
    }


    /**
     * Stores the current wall-clock time as the last sync time; a write failure is logged and not
     * passed on to the caller.
     */
    private static void saveCurrentTime() {
        long currentTime = System.currentTimeMillis();
        try {
            PushPreferences.setLastSyncTime(currentTime);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }
    }

    /**
     * Runs the action only when it is non-null, so callers can pass null and nothing happens.
     */
    public static void execute(PushAction action) {
        executeIfValid(action);
    }

    /**
     * Null-safe form that passes value to action.execute(int).
     */
    public static void executeWithValue(PushAction action,int value) {
        executeWithValueIfValid(action, value);
    }

    private static void executeIfValid(PushAction action) {
        if (ObjectUtils.nonNull(action)) {
            action.execute();
        }
    }

    private static void executeWithValueIfValid(PushAction action,int value) {
        if (ObjectUtils.nonNull(action)) {
            action.execute(value);
        }
    }

    /**
     * Runs inside a TaskRunner task. If applyServerConfig says the config is not newer, it runs
     * action at once without a request. Otherwise it sends the device description and applies the
     * limit and count fields from the reply. action runs on the null-reply, normal-reply and error
     * paths; if building the request throws, this is only logged and action does not run.
     */
    public static void syncWithCallback(final Map<String, Object> serverConfig,
                                        final PushAction action) {
        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                // Not newer means the local settings are current, so the action runs at once with
                // no argument.
                if (!applyServerConfig(serverConfig)) {
                    ErrorLogger.getInstance().logDebug(
                            StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                    PushServerApi.execute(action);
                    return;
                }
                DH.requester(MobSDK.getContext()).getMIUIVersion()
                        .request(new DH.DHResponder() {
                            @Override
                            public void onResponse(DH.DHResponse res) {
                                try {
                                    final ErrorHandler errorHandler = new ErrorHandler() {
                                        @Override
                                        public void onResult(Object result) {
                                            super.onResult(result);
                                            // A null reply cannot be read, so the action runs
                                            // without a value.
                                            if (ObjectUtils.isNull(result)) {
                                                PushServerApi.execute(action);
                                                return;
                                            }
                                            boolean executed = false;
                                            HashMap<String, Object> overall = null;
                                            if (result instanceof HashMap) {
                                                overall = (HashMap<String, Object>) result;
                                            }
                                            if (ObjectUtils.nonNull(overall)) {
                                                // Any one of the three decoded keys renews the last
                                                // sync time, so the next applyServerConfig compares
                                                // the server timestamps against now.
                                                if (overall.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) || overall.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) || overall.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                    refreshTimestamp();
                                                }
                                                // Example: a reply limit of 30 calls
                                                // action.execute(30), stores 30 as the default limit
                                                // and marks executed so the plain execute is
                                                // skipped; the action runs before the limit is
                                                // saved.
                                                if (overall.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                    int limitVal = ResHelper.forceCast(overall.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
                                                    executeWithValue(action, limitVal);
                                                    executed = true;
                                                    PushPreferences.setDefaultLimit(limitVal);
                                                }
                                                // The count and the retry value use forceCast's
                                                // default of 0 when their value cannot be read.
                                                if (overall.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                    PushPreferences.setPushCount(ResHelper.forceCast(overall.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0));
                                                }
                                                if (overall.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                                    PushPreferences.setRetryCount(ResHelper.forceCast(overall.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0));
                                                }
                                            }
                                            // Covers replies without a limit, including replies
                                            // that are not a HashMap, so the action still runs
                                            // once with no argument.
                                            if (!executed) {
                                                PushServerApi.execute(action);
                                            }
                                            ErrorLogger.getInstance().logDebug(result, new Object[0]);
                                        }

                                        @Override
                                        public void reportError(int stateCode, Throwable throwable) {
                                            super.reportError(stateCode, throwable);
                                            // The error path runs the action too, so a failed
                                            // request does not stop the caller's follow-up step.
                                            PushServerApi.execute(action);
                                        }
                                    };
                                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getBrand());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getModel());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getOSVersionName());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getOSVersionInt());
                                    hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getMIUIVersion());
                                    requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), hashMap, errorHandler);
                                } catch (Throwable t) {
                                    ErrorLogger.getInstance().logDebug(t);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Returns its argument so a caller can store the token and use it in one expression.
     */
    public static String setDeviceToken(String deviceToken) {
        PushServerApi.deviceToken = deviceToken;
        return deviceToken;
    }

    /**
     * Returns the cached token, which may be null if fetchDeviceToken or setDeviceToken has not
     * run yet.
     */
    public static String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Reads the same field as getDeviceToken; fetchDeviceToken uses it to hand back the token it
     * just stored.
     */
    public static String getCachedToken() {
        return deviceToken;
    }

    /**
     * Public entry point to saveCurrentTime; it sets the time that notifyCommonListeners compares
     * server timestamps against.
     */
    public static void refreshTimestamp() {
        saveCurrentTime();
    }

    /**
     * Sends only the base parameters, with the two decoded arguments given to
     * requestWithDeviceInfo.
     */
    public static void requestDefault(ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);
    }

    /**
     * Same steps as requestDefault: the base parameters and the callback, passed straight to
     * requestWithDeviceInfo.
     */
    public static void requestDefaultWithCallback(ErrorHandler callback) {
        HashMap<String, Object> params = buildBaseParams();
        requestWithDeviceInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), params, callback);
    }

    /**
     * Does nothing for a null or empty key. Inside the task it stops when MobSDK.isForb() is true
     * or when PushFlagStore already has a flag for key. Otherwise it sends the device description
     * and sets the flag on success, so later calls with the same key return early; after an error
     * no flag is set, and the next call sends again.
     */
    public static void resolveBaseUrl(final String key) {
        if (!TextUtils.isEmpty(key)) {
            TaskRunner.execute(new TaskRunner.BaseTask() {
                @Override
                public void run() {
                    if (MobSDK.isForb()) {
                        return;
                    }
                    boolean hasFlag = PushFlagStore.getInstance().hasFlag(key);
                    ErrorLogger.getInstance().logDebug(
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + hasFlag, new Object[0]);
                    if (hasFlag) {
                        return;
                    }
                    DH.requester(MobSDK.getContext()).getMIUIVersion().request(new DH.DHResponder() {
                        public void onResponse(DH.DHResponse res) {
                            try {
                                ErrorHandler errorHandler = new ErrorHandler() {
                                    public void onResult(Object result) {
                                        super.onResult(result);
                                        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);

                                        // The flag is set only in onResult, which blocks repeat
                                        // requests for this key.
                                        PushFlagStore.getInstance().setFlag(key);
                                    }

                                    public void reportError(int stateCode, Throwable throwable) {
                                        super.reportError(stateCode, throwable);
                                        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                                    }
                                };

                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // The key is compared case-insensitively with two decoded names; a
                                // key that matches neither adds no marker entry, but the request
                                // is still sent.
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(key)) {
                                    map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            1);
                                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(
                                        key)) {
                                    map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                                }
                                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
                                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getBrand());
                                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd.getModel());
                                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DH.SyncMtd
                                        .getOSVersionName());
                                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res.getMIUIVersion());

                                requestWithDeviceInfo(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}), map, errorHandler);

                            } catch (Throwable t) {
                                ErrorLogger.getInstance().logDebug(t);
                            }
                        }
                    });
                }
            });
        }
    }

}
