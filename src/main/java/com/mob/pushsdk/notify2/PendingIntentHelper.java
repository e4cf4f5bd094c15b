/*
 * Wraps Intents in PendingIntents for notifications and fires them. On Android 12 and later,
 * createPendingIntent points the Intent at a fixed class in the app's own package and uses
 * PendingIntentCompat's Android 12 variant. If that path throws, or on older versions, it falls
 * back to the general variant, and returns null when both fail. sendIntentSafely builds a fresh
 * PendingIntent on a TaskRunner task and sends it, logging errors instead of throwing.
 */
package com.mob.pushsdk.notify2;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import strings.StringDecoder;
import com.mob.MobSDK;
import com.mob.pushsdk.notification.api.PushConfig;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.device.PendingIntentCompat;
import com.mob.pushsdk.error.TaskRunner;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;

public class PendingIntentHelper {

    /**
     * 创建PendingIntent，Android 12及以上将Intent指向固定组件
     */
    public static PendingIntent createPendingIntent(Context cxt, int id, Intent intent, int publicFlag) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Changes the caller's own Intent object, so the fixed component stays set after
                // this call.
                intent.setComponent(new ComponentName(
                        cxt.getPackageName(),
                        StringDecoder.decode(new byte[]{}, new byte[]{})));
                return PendingIntentCompat.createForAndroid12(cxt,
                        id, intent, publicFlag);
            }
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }
        try {
            // Reached on versions below Android 12 and whenever the Android 12 path threw.
            return PendingIntentCompat.create(cxt,
                    id, intent, publicFlag);
        } catch (Throwable t) {
            ErrorLogger.getInstance().logDebug(t);
        }

        return null;
    }

    public static void sendIntentSafely(final Intent intent) {
        if (ObjectUtils.isNull(intent)) {
            return;
        }
        // Runs on a TaskRunner task, not the caller's thread; the captured intent is read later,
        // so later changes by the caller may be seen.
        TaskRunner.execute(new TaskRunner.BaseTask() {
            @Override
            public void run() {

                try {
                    ComponentName cn = intent.getComponent();
                    if (ObjectUtils.isNotNull(cn)) {
                        String className = cn.getClassName();
                        // When the target class matches a fixed name, ignoring case, the explicit
                        // component is cleared so the Intent resolves by its other fields.
                        if (StringDecoder.decode(new byte[]{},
                                new byte[]{}).equalsIgnoreCase(className)) {
                            intent.setComponent(null);
                        }
                    }

                    // The request code comes from PushConfig.nextId(), and FLAG_UPDATE_CURRENT
                    // replaces the extras of any matching existing PendingIntent.
                    PendingIntent pi = PendingIntentCompat.create(MobSDK.getContext(), PushConfig.nextId(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    pi.send();
                } catch (Throwable t) {
                    PushLogger.getInstance().logError(t);
                }
            }
        });
    }
}
