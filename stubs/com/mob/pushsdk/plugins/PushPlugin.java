// Stand-in for the push SDK's vendor-channel plugin base (com.mob.pushsdk.plugins.PushPlugin). No vendor push
// service is on this machine, so a plugin never reports itself supported and its commands reach nothing.
package com.mob.pushsdk.plugins;

import com.mob.pushsdk.MobPushCallback;

public abstract class PushPlugin {

    public String getName() {
        return getClass().getSimpleName();
    }

    public void pluginsInit() {
    }

    public void isSupport(MobPushCallback<Boolean> callback) {
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    public void stopPush() {
    }

    public void restartPush() {
    }

    public void cancelAllNotification() {
    }

    public void addTags(String tags) {
    }

    public void deleteTags(String tags) {
    }

    public void cleanTags(String tags) {
    }

    public void setAlias(String alias) {
    }

    public void deleteAlias(String alias) {
    }
}
