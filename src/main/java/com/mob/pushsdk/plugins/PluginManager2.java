/*
 * Picks one push plugin for this device and forwards alias, tag, stop/restart and
 * notification-click calls to it. The lone instance runs the choice when it is built. It reads the
 * device brand, matches it against a fixed list, and usually also needs a ClassChecker test to
 * pass. The chosen plugin is then asked whether it is supported, and only a true answer stores it
 * in plugin and initialises it. Until then plugin stays null and each forwarding method returns
 * without acting. Notification bundles are shown through NotificationDispatcher2 and can be routed
 * as intents through the IntentRouter given to setListener.
 */
package com.mob.pushsdk.plugins;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.badge.NotificationDispatcher2;
import com.mob.pushsdk.notify2.IntentRouter;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.device.IntentFactory;
import com.mob.pushsdk.device.IntentUtils;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.device.PackageQuery;
import com.mob.pushsdk.plugins.check.ClassChecker;
import com.mob.pushsdk.plugins.fcm.FcmPlugin;
import com.mob.pushsdk.plugins.honor.HonorPlugin;
import com.mob.pushsdk.plugins.huawei.HuaweiPlugin;
import com.mob.pushsdk.plugins.huawei.compat.HuaweiCompatPlugin;
import com.mob.pushsdk.plugins.meizu.MeizuPlugin;
import com.mob.pushsdk.plugins.oppo.PushOppo;
import com.mob.pushsdk.plugins.vivo.VivoPlugin;
import com.mob.pushsdk.plugins.xiaomi.XiaomiPlugin;
import com.mob.pushsdk.prefs.PushPreferences;

import strings.StringDecoder;

/**
 * Used as a lazily built singleton; the constructor is private and choosePlugin runs once, inside
 * it.
 */
public class PluginManager2 {
    private static PluginManager2 instance;
    /**
     * Set only by setPluginAndReturn, after the plugin's isSupport reports true, so it may still
     * be null right after construction.
     */
    private PushPlugin plugin;
    /**
     * Receives routed intents in dispatchIntent; while it is null or not ready, routed intents are
     * dropped.
     */
    private IntentRouter listener;

    private PluginManager2() {
        try {
            // Any Throwable is logged rather than thrown, so getInstance always returns an
            // instance, possibly with no plugin.
            choosePlugin();
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{})+t);
        }
    }

    public static PluginManager2 getInstance() {
        // Double-checked locking: the unsynchronised check skips the lock once the instance
        // exists, and the second check stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (PluginManager2.class) {
                if (instance == null) {
                    instance = new PluginManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Branches are tested in order and the first brand match wins. A brand that matches but fails
     * its ClassChecker test falls through to the later branches and may end at the final else.
     */
    private void choosePlugin() {
        PushPlugin mPushPlugin=null;
        try {
            String brand = DeviceInfo.getInstance().getBrand();
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + brand);
            // 根据品牌 来确定PushPlugin
            if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // This brand needs no ClassChecker test here; createHuaweiOrCompatPlugin does its
                // own class checks and may return null.
                mPushPlugin=createHuaweiPlugin();
            } else if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && ClassChecker.checkAlarmClasses()) {
                mPushPlugin=createXiaomiPlugin();
            } else if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && ClassChecker.checkNetworkClasses()) {
                mPushPlugin=createMeizuPlugin();
            } else if ((brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))|| brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})))&& ClassChecker.checkJsonClasses()) {
                mPushPlugin=createOppoPlugin();
            } else if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && ClassChecker.checkXiaomiClasses()) {
                mPushPlugin=createVivoPlugin();
            } else if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) && ClassChecker.checkNotificationClasses()) {
                // This branch is asynchronous and leaves mPushPlugin null. The 1001 log below
                // therefore also fires here, while the plugin is chosen and checked later inside
                // the callback.
                checkPackageInstalled(new MobPushCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean b) {
                        PushPlugin temp;
                        // A null result counts as not installed, so any non-true answer takes the
                        // fallback path.
                        if(b != null && b) {
                            temp=getHonorPlugin(PluginManager2.this);
                        }else {
                            PushLogger.getInstance().warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            temp=getHuaweiPlugin(PluginManager2.this);
                        }
                        // If the first choice could not be built, fall back to the FcmPlugin path,
                        // which may itself be null when checkStorageClasses fails.
                        if(ObjectUtils.isNull(temp)){
                            temp=getFcmPlugin(PluginManager2.this);
                        }
                        // 按包的安装情况选择插件，均不可用时以fcm兜底
                        setPlugin(PluginManager2.this,temp);
                    }
                });
            } else {
                mPushPlugin=createFcmPluginIfAvailable();
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // A null plugin here means no branch matched with its classes present, or the create
            // method caught a failure.
            if(ObjectUtils.nonNull(mPushPlugin)){
                checkSupportAndInit(mPushPlugin);
            }else {
                ErrorLogger.getInstance().logInfo(1001);
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logInfo(1002);
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{})+t);
        }
    }
    // 初始化PushPlugin
    private void initPlugin() {
        // Nothing is initialised while push is turned off in IntentUtils; the plugin stays stored,
        // and this method is not called again anywhere in this class.
        if (IntentUtils.isPushEnabled()) {
            // Read into a local once, so the null check and the call act on the same reference.
            PushPlugin localPlugin = this.plugin;
            if (null != localPlugin) {
                localPlugin.pluginsInit();
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.plugin.getName());
            } else {
                PushLogger.getInstance().warn(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Each create method catches Throwable, Errors included, so a plugin that cannot be built
     * gives null instead of ending the selection.
     */
    private PushPlugin createHuaweiPlugin() {
        try {
            return createHuaweiOrCompatPlugin();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    private PushPlugin createXiaomiPlugin() {
        try {
            return new XiaomiPlugin();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    private PushPlugin createMeizuPlugin() {
        try {
            return new MeizuPlugin();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    private PushPlugin createOppoPlugin() {
        try {
            return new PushOppo();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    private PushPlugin createVivoPlugin() {
        try {
            return new VivoPlugin();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    private PushPlugin createHonorPlugin() {
        try {
            return new HonorPlugin();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    private PushPlugin createFcmPlugin() {
        try {
            return new FcmPlugin();
        }catch (Throwable t){
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }
        return null;
    }

    // 华为相关兼容方法判断
    private PushPlugin createHuaweiOrCompatPlugin() {
        // The full plugin is preferred when checkPushClasses passes; the compat plugin is tried
        // only after that fails, and null comes back when neither class set is present.
        if (ClassChecker.checkPushClasses()) {
            PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new HuaweiPlugin();
        } else if (ClassChecker.checkMobClasses()) {
            PushLogger.getInstance().debug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new HuaweiCompatPlugin();
        } else {
            return null;
        }
    }

    /**
     * 删除标签
     */
    public void cleanTags(String sequence) {
        if (null == this.plugin) {
            return;
        }

        // Tag clearing is skipped when the active plugin is the FcmPlugin or PushOppo class;
        // getInstance() is the same object as this.
        if (getInstance().isFcmSupported() || getInstance().isOppoSupported()) {
            return;
        }

        this.plugin.cleanTags(sequence);
    }

    /**
     * 停止推送
     */
    public void stopPush() {
        try {
            PushPlugin localPlugin = this.plugin;
            if (null == localPlugin) {
                return;
            }
            localPlugin.stopPush();
        } catch (Throwable t) {
            // A failure in the plugin's stop is logged and swallowed, so callers never see it.
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    /**
     * 重新开始消息推送
     */
    public void restartPush() {
        try {
            PushPlugin localPlugin = this.plugin;
            if (null == localPlugin) {
                return;
            }
            localPlugin.restartPush();
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
    }

    /**
     * 处理 intent，在意图中添加额外的数据
     */
    public void handleNotifyBundle(Bundle bundle) {
        if (null == bundle) {
            return;
        }

        // 处理通知
        NotificationDispatcher2.getInstance().notify3((MobPushNotifyMessage) bundle.getSerializable(
                StringDecoder.decode(new byte[]{}, new byte[]{})));

        // 值为 -1 时无需界面跳转，直接结束
        int pluginNum = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (-1 == pluginNum) {
            return;
        }

        // 处理界面跳转
        dispatchIntent(bundle);
    }

    /**
     * 添加标签
     */
    public void addTags(String sequence) {
        if (null == this.plugin) {
            return;
        }

        // Adding tags is skipped for the FcmPlugin, PushOppo and VivoPlugin classes, one more than
        // the skip list in cleanTags and deleteTags.
        if (instance.isFcmSupported() || instance.isOppoSupported() || getInstance().isVivoSupported()) {
            return;
        }

        this.plugin.addTags(sequence);
    }

    /**
     * 删除一个标签
     */
    public void deleteTags(String sequence) {
        if (null == this.plugin) {
            return;
        }

        // Same skip list as cleanTags: the FcmPlugin and PushOppo classes.
        if (getInstance().isFcmSupported() || getInstance().isOppoSupported()) {
            return;
        }

        this.plugin.deleteTags(sequence);
    }

    /**
     * 删除别名
     */
    public void deleteAlias(String sequence) {
        PushPlugin localPlugin = this.plugin;
        if (null == localPlugin) {
            return;
        }

        localPlugin.deleteAlias(sequence);
    }

    /**
     * 设置listener
     */
    public void setListener(IntentRouter router) {
        this.listener = router;
    }

    /**
     *   检测插件是否支持并且初始化
     */
    private void checkSupportAndInit(PushPlugin localPlugin) {
        if(ObjectUtils.nonNull(localPlugin)){
            localPlugin.isSupport(new MobPushCallback<Boolean>() {
                @Override
                public void onCallback(Boolean bool) {
                    if (null != bool && bool) {
                        PluginManager2.setPluginAndReturn(PluginManager2.this,localPlugin);
                        PluginManager2.initPluginOf(PluginManager2.this);
                    }
                }
            });
        }else{
            ErrorLogger.getInstance().logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     *  检测包是否安装
     */
    private void checkPackageInstalled(MobPushCallback<Boolean> callback) {
        if (ObjectUtils.isNull(callback)) {
            // A null callback is rejected first, since every path below calls it.
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            PackageQuery.getInstance().getPackageInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    0,
                    new MobPushCallback<PackageInfo>() {
                        @Override
                        public void onCallback(PackageInfo packageInfo) {
                            // Installed means the lookup returned a non-null PackageInfo.
                            callback.onCallback(packageInfo != null);
                        }
                    });
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            callback.onCallback(false);
        }
    }
    /**
     * 分发意图
     */
    public void dispatchIntent(Bundle bundle) {
        // Builds an intent from the bundle's type and hands it to the router. Types 1, 0 and 7
        // each pick their own action string; any other type keeps the empty action.
        if (null == bundle) {
            return;
        }

        // A missing key reads as 0, so such a bundle takes the type 0 action.
        int type = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

        String actionStr = "";

        if (type == 1) {
            actionStr = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (type == 0) {
            actionStr = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (type == 7) {
            actionStr = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        Intent intent = IntentFactory.createIntent(actionStr);
        if (ObjectUtils.isNull(intent)) {
            return;
        }
        // The whole bundle is copied as extras, so the receiver sees every key, including the type
        // and message entries.
        intent.putExtras(bundle);

        IntentRouter intentRouter = this.listener;
        // Delivery needs a router that reports itself ready; otherwise the intent is built and
        // then discarded without retry.
        if (null != intentRouter && intentRouter.isReady()) {
            this.listener.route(MobSDK.getContext(), intent);
        }
    }

    /**
     * 设置别名
     */
    public void setAlias(String sequence) {
        PushPlugin localPlugin = this.plugin;
        if (null == localPlugin) {
            return;
        }

        localPlugin.setAlias(sequence);
    }

    /**
     *  检测插件是否是传过来的 插件类型一致 传true 否则反之
     */
    private boolean isPluginClass(String simpleName, PushPlugin localPlugin) {
        try {
            if (TextUtils.isEmpty(simpleName) || ObjectUtils.isNull(localPlugin)) {
                return false;
            }
            return simpleName.equalsIgnoreCase(localPlugin.getClass().getName());
        } catch (Throwable t) {
            ErrorLogger.getInstance().logError(t);
        }

        return false;
    }


    // 获取插件与判断支持哪个平台
    public PushPlugin getPlugin() {
        return this.plugin;
    }

    public boolean isPushAvailable() {
        return this.plugin != null;
    }

    public boolean isPushEnabled() {
        // Needs both a stored plugin and push not disabled in PushPreferences; isPushAvailable
        // alone ignores that setting.
        return isPushAvailable() && !PushPreferences.isPushDisabled();
    }

    public boolean isChannelReady() {
        IntentRouter router = this.listener;
        return router != null && router.isReady();
    }

    /**
     * Each isXxxSupported method reports whether the active plugin is that exact class, not
     * whether the device could use it; all return false while plugin is null.
     */
    public boolean isFcmSupported() {
        try {
            return isPluginClass(FcmPlugin.class.getName(), this.plugin);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }

        return false;
    }

    public boolean isVivoSupported() {
        try {
            return isPluginClass(VivoPlugin.class.getName(), this.plugin);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }

        return false;
    }

    public boolean isMeizuSupported() {
        try {
            return isPluginClass(MeizuPlugin.class.getName(), this.plugin);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }

        return false;
    }

    public boolean isOppoSupported() {
        try {
            return isPluginClass(PushOppo.class.getName(), this.plugin);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }

        return false;
    }

    public boolean isXiaomiSupported() {
        try {
            return isPluginClass(XiaomiPlugin.class.getName(), this.plugin);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
        }

        return false;
    }

    /**
     * These static helpers let the anonymous callbacks reach the private create, init and set
     * methods of a given manager.
     */
    public static PushPlugin getHonorPlugin(PluginManager2 pluginManager2){
        return pluginManager2.createHonorPlugin();
    }

    public static PushPlugin getHuaweiPlugin(PluginManager2 pluginManager2){
        return pluginManager2.createHuaweiPlugin();
    }

    public static PushPlugin getFcmPlugin(PluginManager2 pluginManager2){
        return pluginManager2.createFcmPluginIfAvailable();
    }

    public static void initPluginOf(PluginManager2 pluginManager2){
        pluginManager2.initPlugin();
    }

    /**
     * Despite the name it does not assign directly: the plugin goes through checkSupportAndInit
     * and is stored only if isSupport reports true.
     */
    public static void setPlugin(PluginManager2 pluginManager2,PushPlugin pushPlugin){
        pluginManager2.checkSupportAndInit(pushPlugin);
    }

    public static PushPlugin setPluginAndReturn(PluginManager2 pluginManager2,PushPlugin pushPlugin){
        // Writes the field directly with no support check; checkSupportAndInit calls it only after
        // a true isSupport answer.
        pluginManager2.plugin=pushPlugin;
        return pushPlugin;
    }
    // 创建FCM
    private PushPlugin createFcmPluginIfAvailable() {
        // FcmPlugin is only tried when checkStorageClasses passes; otherwise null is returned
        // without attempting construction.
        if (ClassChecker.checkStorageClasses()) {
            return createFcmPlugin();
        }
        return null;
    }

}
