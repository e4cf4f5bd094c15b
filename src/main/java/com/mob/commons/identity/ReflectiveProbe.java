/*
 * Obtains an identifier by loading a class by a decoded name, creating an instance through its
 * no-argument constructor and calling a decoded method that takes a Context. Each step logs its
 * failure and leaves the later steps with null, so any break in the chain yields a null id.
 */
package com.mob.commons.identity;

import android.content.Context;

import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.MobLog;

import java.lang.reflect.Method;

import strings.StringDecoder;

public class ReflectiveProbe extends RemoteServiceClient {

    public ReflectiveProbe(Context context) {
        super(context);
    }

    @Override
    public RemoteServiceClient.Result fetchFallback() {
        String className = MessageScheduler.decode(StringDecoder.decode(new byte[0], new byte[]{}));
        Object instance = null;
        Class clazz = null;

        try {
            clazz = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; any error, including one
            // thrown by that constructor, leaves instance null.
            instance = clazz.newInstance();
        } catch (Throwable e) {
            MobLog.getInstance().d(e);
        }

        Method method = null;
        if (clazz != null && instance != null) {
            try {
                Class targetClass = clazz;
                Class[] parameterTypes = new Class[]{Context.class};
                method = targetClass.getMethod(MessageScheduler.decode(StringDecoder.decode(new byte[0], new byte[]{})), parameterTypes);
            } catch (Throwable e) {
                MobLog.getInstance().d(e);
            }
        }

        RemoteServiceClient.Result result = new RemoteServiceClient.Result();
        String id = this.invokeMethod(this.context, instance, method);
        result.id = id;
        boolean success = true;
        // success depends only on loading and instantiating the class, so a missing method or a
        // failed call still gives success true with a null id.
        if (clazz == null || instance == null) {
            success = false;
        }

        result.success = success;
        return result;
    }

    private String invokeMethod(Context context, Object target, Method method) {
        String result = null;
        if (target != null && method != null) {
            try {
                Object[] args = new Object[]{context};
                Object value = method.invoke(target, args);
                if (value != null) {
                    // A non-String return value throws ClassCastException here, which the catch
                    // turns into a null result.
                    result = (String) value;
                }
            } catch (Throwable e) {
                MobLog.getInstance().d(e);
            }
        }

        return result;
    }
}
