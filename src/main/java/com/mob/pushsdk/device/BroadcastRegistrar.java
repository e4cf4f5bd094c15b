/*
 * Registers a broadcast receiver on the MobSDK application context through reflection. It picks
 * either a two-argument call or a call that also takes an export flag, based on the platform
 * level, and any failure only goes to the error log.
 */
package com.mob.pushsdk.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.mob.MobSDK;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.tools.utils.ReflectHelper;

import strings.StringDecoder;

public final class BroadcastRegistrar {

    /**
     * Defaults the export flag to true, so receivers registered this way are exported on platforms
     * that take the flag.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter, true);

    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
                ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{receiver, filter}, new Class[]{BroadcastReceiver.class, IntentFilter.class});
            } else {
                // Newer platforms take the export flag as a third argument
                ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED}, new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
            }

        } catch (Throwable t) {
            // Any failure, including a missing method, is only logged, so callers get no signal
            // that registration failed.
            ErrorLogger.getInstance().logError(t);
        }
    }

}
