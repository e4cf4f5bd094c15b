/*
 * Routes notification broadcasts for the push SDK. registerReceivers wires two receivers to one
 * listener, and the broadcasts they deliver come back into handleNotifyAction or
 * handleActionCenterIntent. Those handlers cancel notifications or groups, open a page from the
 * message's extras or button URI, fire any callback registered for the message's notify id, and
 * report the message's state to the server. Reporting goes through scheduleDispatch, which picks
 * one of three server calls from the message's flags and reschedules itself on failure. The shared
 * state is the singleton instance and its callback map, filled by addCallback and emptied by
 * removeCallback.
 */
package com.mob.pushsdk.notify;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.cache2.SafePushProxy;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.PushServerApi;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.BroadcastRegistrar;
import com.mob.pushsdk.device.IntentUtils;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.impl.MobPushHandleReceiver;
import com.mob.pushsdk.impl.NotifyActionReceiver;
import com.mob.pushsdk.manager.PushManager;
import com.mob.pushsdk.notify.listener.NotifyActionListener;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

public class NotifyActionManager implements NotifyActionListener {


    /**
     * Created eagerly at class load and handed out as the listener interface, so every caller
     * reaches the same handlers and callback map.
     */
    private static NotifyActionListener instance = new NotifyActionManager();

    public static NotifyActionListener getInstance() {
        return instance;
    }

    /**
     * Callbacks keyed by notify id. The map stays null until the first addCallback, so every
     * reader checks it first. handleNotifyAction looks up the message's id here and passes that id
     * to onCallback.
     */
    private Map<String, MobPushCallback<String>> callbacks;


    /**
     * 通过反射调用系统服务的隐藏方法
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static final void invokeHiddenServiceMethod() {
        // Looks up a system service by a decoded name, loads a class by a second decoded name and
        // invokes that class's no-argument declared method on the service. A missing service
        // returns quietly. Any reflection failure, such as the class or method not existing on
        // this platform version, is only logged, so callers never see an exception.
        try {
            Object service = MobSDK.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (service == null) {
                return;
            }
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method collapse = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // setAccessible is needed because the method comes from getDeclaredMethod and may not
            // be public.
            collapse.setAccessible(true);
            collapse.invoke(service);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }
    }

    /**
     * 注册消息的广播接收器
     */
    @Override
    public void registerReceivers(NotifyActionReceiver.ActionListener actionListener) {

        // 注册通知栏行为Receiver
        try {
            // Both receivers get the same listener. Each is registered in its own try block, so a
            // failure with the first still lets the second register. Either failure logs code
            // 4001.
            IntentFilter notifyFilter = new IntentFilter();
            notifyFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            notifyFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NotifyActionReceiver receiver = new NotifyActionReceiver();
            receiver.setListener(actionListener);
            BroadcastRegistrar.registerReceiver(receiver, notifyFilter, false);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logInfo(4001);
            ErrorLogger.getInstance().logError(t.toString(), new Object[0]);
        }
        // 注册MobPushHandleReceiver
        try {
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            MobPushHandleReceiver handleReceiver = new MobPushHandleReceiver();
            handleReceiver.setListener(actionListener);
            BroadcastRegistrar.registerReceiver(handleReceiver, actionFilter, false);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logInfo(4001);
            ErrorLogger.getInstance().logError(t.toString(), new Object[0]);
        }
    }

    /**
     * 处理通知相关广播，执行行为和上报
     */
    @Override
    public void handleNotifyAction(Context context, Intent intent) {
        try {
            // Two actions are handled. The first reports the message and may open content. The
            // second only cancels a notification group.
            String action = intent.getAction();
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                Bundle extras = intent.getExtras();
                // Channel defaults to 1 when the extra is absent. Only 2 takes the extras-driven
                // path, so 0, 1 or any other value falls into the else branch.
                int channel = 1;
                if (extras.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    channel = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (channel == 2) {
                    PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    handleNotifyExtras(context, extras);
                } else {
                    int notificationId = extras.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A key is removed from this Bundle before the message is read, so later
                    // readers of the same Bundle object no longer see it.
                    extras.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    MobPushNotifyMessage message = ResHelper.forceCast(extras.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
                    IntentUtils.handleMessage(message);
                    // Falls back to the message id when the notify id is empty. This id keys the
                    // stored record read below.
                    String mobNotifyId = TextUtils.isEmpty(message.getMobNotifyId()) ? message.getMessageId() : message.getMobNotifyId();
                    // Only channel-0 messages are reported from this branch. Other channels just
                    // have their group cancelled.
                    if (message.getChannel() == 0) {
                        //判断是否rp消息
                        if (message.isRp() && !message.spec() && message.getStyle() != 4) {
                            String mobNotifyRecord = PushPreferences.getMessageRecord(mobNotifyId);
                            if (!TextUtils.isEmpty(mobNotifyRecord)) {
                                // The stored record is split and its second field parsed. For
                                // example, "2" is positive and reports with isReport true, while
                                // "0" gives false. With no record, isReport is true. Non-rp, spec
                                // or style-4 messages report with false.
                                scheduleDispatch(message, 0, Integer.parseInt(mobNotifyRecord.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1]) > 0);
                            } else {
                                scheduleDispatch(message, 0, true);
                            }
                        } else {
                            scheduleDispatch(message, 0, false);
                        }
                    }
                    NotificationDispatcher2.getInstance().cancelGroup(notificationId);
                }
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                int notificationId = intent.getExtras().getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                NotificationDispatcher2.getInstance().cancelGroup(notificationId);
            }

            //回调该消息注册的监听
            try {
                MobPushNotifyMessage message = ResHelper.forceCast(intent.getExtras().getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
                // Callbacks fire only for these two actions, keyed by the same notify-id fallback
                // as above.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String mobNotifyId = TextUtils.isEmpty(message.getMobNotifyId()) ? message.getMessageId() : message.getMobNotifyId();
                    if (!ListUtils.isEmpty(callbacks)) {
                        MobPushCallback<String> callback = callbacks.get(mobNotifyId);
                        if (callback != null) {
                            callback.onCallback(mobNotifyId);
                        }
                    }
                }
            } catch (Throwable t) {
                ErrorLogger.getInstance().logWarn(t);
            }

        } catch (Throwable t) {
            ErrorLogger.getInstance().logInfo(4002);
            ErrorLogger.getInstance().logError(t.toString(), new Object[0]);
        }
    }


    /**
     * 上报消息状态，失败时重试
     *
     * @param message  消息体
     * @param count    已重试次数
     * @param isReport 上报标记
     */
    public static void scheduleDispatch(MobPushNotifyMessage message, int count, boolean isReport) {
        TaskRunner.executeReport(new TaskRunner.BaseTask() {
            @Override
            public void run() {
                // Each run is one attempt. count starts at 0 and onError schedules again with
                // count + 1. Runs with counts 0, 1 and 2 send, and a run with count 3 returns at
                // once, giving at most three sends per message.
                if (count > 2) {
                    return;
                }

                // Only the message id is sent, wrapped in a one-element array. The same array is
                // serialized with Hashon into the log line.
                String[] mobNotifyIds = {message.getMessageId()};
                PushManager.getInstance().addLog(2, StringDecoder.decode(new byte[]{}, new byte[]{}) + new Hashon().fromObject(mobNotifyIds));
                // Each send gets this handler. After the base handling it calls onError, which
                // schedules the next attempt.
                ErrorHandler callback = new ErrorHandler() {
                    @Override
                    public void reportError(int reTry, Throwable t) {
                        super.reportError(reTry, t);
                        onError(t);
                    }
                };

                //处理静默消息
                if (message.getOfflineFlag() == 1) {
                    PushServerApi.sendTagsForRemoval(mobNotifyIds, callback);
                } else {
                    if (message.isGuardMsg()) {
                        SafePushProxy.getInstance().pushCommand(mobNotifyIds, callback);
                    } else {
                        HashMap<String, Object> params = new HashMap<>();
                        // The message type starts at a default and is replaced for spec messages.
                        // For style 4 it is replaced too, and the custom style type and stored
                        // push count are added. Spec wins when both apply.
                        String msgType2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (message.spec()) {
                            msgType2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                        } else if (message.getStyle() == 4) {
                            msgType2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getCustomStyleType());
                            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushPreferences.getPushCount());
                        }

                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), msgType2);
                        // isReport travels as 1 or 0.
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isReport ? 1 : 0);

                        SafePushProxy.getInstance().sendTagged(mobNotifyIds, params, callback);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                scheduleDispatch(message, count + 1, isReport);
            }
        });
    }


    /**
     * 根据消息附加参数打开对应页面，并上报
     */
    private static void handleNotifyExtras(Context context, Bundle extras) {
        // The message read from extras supplies an extras map. That map gives an action URI, a
        // package name and a fallback URI, each defaulting to the empty string when its key is
        // absent.
        MobPushNotifyMessage message = ResHelper.forceCast(extras.getSerializable(StringDecoder.decode(new byte[]{}, new byte[]{})), null);

        HashMap<String, String> extrasMap = message.getExtrasMap();
        if (extrasMap != null && !extrasMap.isEmpty()) {
            String action = extrasMap.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) ? extrasMap.get(StringDecoder.decode(new byte[]{}, new byte[]{})) : "";
            String packageName = extrasMap.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) ? extrasMap.get(StringDecoder.decode(new byte[]{}, new byte[]{})) : "";
            String fallbackUri = extrasMap.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{})) ? extrasMap.get(StringDecoder.decode(new byte[]{}, new byte[]{})) : "";
            if (!TextUtils.isEmpty(packageName)) {
                // The install check answers asynchronously. An installed package opens the action
                // URI, and otherwise the fallback URI opens. An empty URI on the chosen side opens
                // nothing. Reporting below does not wait for this check.
                DH.requester(MobSDK.getContext()).isPackageInstalled(packageName).request(new DH.DHResponder() {
                    @Override
                    public void onResponse(DH.DHResponse dhResponse) {
                        Intent i = null;
                        if (dhResponse.isPackageInstalled(0)) {
                            if (!TextUtils.isEmpty(action)) {
                                i = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(action));
                            }
                        } else {
                            if (!TextUtils.isEmpty(fallbackUri)) {
                                i = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(fallbackUri));
                            }
                        }
                        if (i != null) {
                            IntentUtils.startIntent(i);
                        }
                    }
                });
            } else {
                // With no package name, only the fallback URI is tried.
                if (!TextUtils.isEmpty(fallbackUri)) {
                    Intent i = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(fallbackUri));
                    IntentUtils.startIntent(i);
                }
            }
        }

        String mobNotifyId = TextUtils.isEmpty(message.getMobNotifyId()) ? message.getMessageId() : message.getMobNotifyId();
        // 处理rp策略消息
        if (message.isRp()) {
            String mobNotifyRecord = PushPreferences.getMessageRecord(mobNotifyId);
            if (!TextUtils.isEmpty(mobNotifyRecord)) {
                scheduleDispatch(message, 0, Integer.parseInt(mobNotifyRecord.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1]) > 0);
            } else {
                scheduleDispatch(message, 0, true);
            }
        } else {
            scheduleDispatch(message, 0, false);
        }
    }


    /**
     * 处理指定广播：取消通知，执行按钮跳转并上报
     *
     * @param intent 参数
     */
    @Override
    public void handleActionCenterIntent(final Intent intent) {
        // Returns early for a null intent, an action not equal (ignoring case) to the expected
        // one, or an intent without the message extra. The remaining work runs on a background
        // task.
        if (ObjectUtils.isNull(intent)) {
            return;
        }
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(intent.getAction())) {
            return;
        }
        if (intent.hasExtra(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            TaskRunner.execute(new TaskRunner.BaseTask() {
                @Override
                public void run() {
                    final MobPushNotifyMessage message = (MobPushNotifyMessage) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (ObjectUtils.isNull(message)) {
                        return;
                    }
                    try {
                        // The notification is cancelled by tag and id. The tag is the notify id
                        // extra, and the id defaults to 0. A failure here is logged and does not
                        // stop the later steps.
                        int notifyId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        String mobNotifyId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        NotificationManager manager = (NotificationManager) MobSDK.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        manager.cancel(mobNotifyId, notifyId);

                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logError(t);
                    }

                    try {
                        // Runs after the cancel in its own try, though the method already catches
                        // and logs its own failures.
                        NotifyActionManager.invokeHiddenServiceMethod();
                    } catch (Throwable t) {
                        ErrorLogger.getInstance().logError(t);
                    }

                    //如果设置按钮点击事件，执行按钮点击事件
                    String buttonSkipIntentUri = message.getButtonSkipIntentUri();
                    if (!TextUtils.isEmpty(buttonSkipIntentUri)) {
                        try {
                            // The button URI is parsed in intent-scheme form. The started intent
                            // carries the message plus a flag that is true only for channel 0.
                            Intent intent = Intent.parseUri(buttonSkipIntentUri, Intent.URI_INTENT_SCHEME);
                            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
                            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getChannel() == 0);
                            IntentUtils.startIntent(intent);
                        } catch (Throwable t) {
                            ErrorLogger.getInstance().logError(t);
                        }
                    }

                    // 上报消息状态，失败时再上报一次
                    final String[] mobNotifyIds = new String[]{message.getMessageId()};
                    // Unlike scheduleDispatch, the report flag is fixed at 1, and the custom style
                    // type and push count are always sent.
                    String msgType2 = StringDecoder.decode(new byte[]{}, new byte[]{});
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), message.getCustomStyleType());
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), msgType2);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PushPreferences.getPushCount());
                    // On failure the report is resent once with a null handler, so a second
                    // failure triggers no further retry.
                    ErrorHandler errorHandler = new ErrorHandler() {
                        @Override
                        public void reportError(int reTry, Throwable t) {
                            super.reportError(reTry, t);
                            SafePushProxy.getInstance().sendTagged(mobNotifyIds, params, null);
                        }
                    };
                    SafePushProxy.getInstance().sendTagged(mobNotifyIds, params, errorHandler);
                }
            });
        }
    }


    /**
     * 注册监听回调
     */
    @Override
    public void addCallback(String key, MobPushCallback<String> callback) {
        // The map is created lazily on first add, and a later add for the same key replaces the
        // earlier callback. ConcurrentHashMap rejects null keys and values, so such a call throws,
        // and the exception is caught and logged.
        try {
            if (callbacks == null) {
                callbacks = new ConcurrentHashMap<>();
            }
            callbacks.put(key, callback);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logInfo(t);
        }
    }

    /**
     * 移除注册的监听回调
     */
    @Override
    public void removeCallback(String key) {
        try {
            // Removing before any add, or removing an unknown key, changes nothing.
            if (callbacks != null) {
                callbacks.remove(key);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logInfo(t);
        }
    }

}
