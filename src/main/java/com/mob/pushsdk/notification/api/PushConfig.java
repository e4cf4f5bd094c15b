/*
 * Holds push-channel settings shared across the process: a lazily created singleton keeps an
 * on/off flag and a channel-config callback, and each setter logs through PushManager before
 * storing. Static atomic counters hand out rising ids and keep a pending count that any thread may
 * add to, set, decrement or read.
 */
package com.mob.pushsdk.notification.api;

import com.mob.pushsdk.MobPushChannelConfigCallback;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.manager.PushManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import strings.StringDecoder;

public final class PushConfig {
   private static PushConfig instance;
    public static PushConfig getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (PushConfig.class) {
            if (ObjectUtils.isNull(instance)) {
                instance = new PushConfig();
            }
        }
        return instance;
    }

    /**
     * Starts at 0, so the first nextId returns 1; after Integer.MAX_VALUE calls the value wraps to
     * negative.
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Nothing here bounds the value, so decrementPendingCount can take it below zero.
     */
    public static volatile AtomicInteger pendingCount =  new AtomicInteger(0);


    /**
     * Starts false, so isEnabled returns false until setEnabled(true) runs.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);
    private MobPushChannelConfigCallback configCallback;

    public MobPushChannelConfigCallback getConfigCallback() {
        return configCallback;
    }

    public static void addPendingCount(int amount ) {
        PushConfig.pendingCount.addAndGet(amount);
    }

    public void setConfigCallback(MobPushChannelConfigCallback configCallback) {
        PushManager.getInstance().addLog(4,StringDecoder.decode(new byte[]{},new byte[]{}));
        this.configCallback = configCallback;
    }

    public void setEnabled(boolean customEnabled) {
        PushManager.getInstance().addLog(4,StringDecoder.decode(new byte[]{},new byte[]{}) + customEnabled);
        this.enabled.set(customEnabled);
    }


    public static void setPendingCount(int pendingCount) {
        PushConfig.pendingCount.set(pendingCount);
    }

    public static int nextId() {
        return idCounter.addAndGet(1);
    }


    public static int getPendingCount() {
        return PushConfig.pendingCount.get();
    }
//线程安全
    public static int decrementPendingCount() {
        return PushConfig.pendingCount.decrementAndGet();
    }

    public boolean isEnabled() {
        return enabled.get();
    }
}
