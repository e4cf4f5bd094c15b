/*
 * Resets the SDK's process-wide statics and restarts it, and gives tests reflective access to
 * private static fields plus a polling wait. start clears that state before MobSDK.init, so init
 * sees a first start.
 */
package com.mob.commons;

import android.app.Application;

import com.mob.MobSDK;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** Starts the SDK on the test's application and clears the process-wide state that earlier tests left behind. */
public final class MobTestSupport {
    private MobTestSupport() {
    }

    public static void start(Application app) throws Exception {
        set(SecureConfigStore.class, "instance", null);
        set(DomainIpResolver.class, "instance", null);
        ((AtomicBoolean) get(SdkConfig.class, "initialized")).set(false);
        SdkConfig.appKey = null;
        SdkConfig.appSecret = null;
        SdkConfig.currentKey = null;
        MobStateManager.getStateRef().set(-1);
        DeviceIdManager.deviceId = null;
        MobSDK.init(app);
    }

    /**
     * Passing null as the receiver works only for static fields; an instance field would throw
     * NullPointerException.
     */
    public static Object get(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    public static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Polls every 20 ms and fails with AssertionError after about 5 seconds; a condition that is
     * already true returns at once, and exceptions thrown by it propagate.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
