/*
 * Starts a component through reflection. start builds an explicit Intent for a class looked up by
 * name and adds four extras, among them the app key and the package name. It then picks a launcher
 * class by name with a fallback, and calls a static method on it with false, the application
 * context, the intent and the caller's flag. Any failure is logged rather than thrown, including a
 * missing class or an argument of the wrong type.
 */
package com.mob.pushsdk.service.launcher;

import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.service.starter.ServiceStarter;
import com.mob.tools.utils.ReflectHelper;

import strings.StringDecoder;

public class ServiceLauncher implements ServiceStarter {
    /**
     * Created eagerly and returned by getInstance.
     */
    private static ServiceStarter instance = new ServiceLauncher();

    public static ServiceStarter getInstance() {
        return instance;
    }

    @Override
    public void start(Object o) {
        try {
            // The argument must be a Boolean: another type throws ClassCastException and null
            // throws NullPointerException on unboxing, and both are caught and logged below.
            boolean enabled = (Boolean) o;
            Class<?> componentClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intent intent = new Intent();
            intent.setClass(MobSDK.getContext(), componentClass);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getAppkey());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), MobSDK.getContext().getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Falls back to a second class name when the first one is absent.
            Class launcherClass;
            try {
                launcherClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (ClassNotFoundException e) {
                // If the fallback class is also missing, its ClassNotFoundException reaches the
                // outer catch and nothing is started.
                launcherClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            String name = ReflectHelper.importClass(launcherClass.getName());
            Object[] args = new Object[]{false, MobSDK.getContext().getApplicationContext(), intent, enabled};
            // Parameter types must match the target method exactly and in the same order as args:
            // primitive boolean, Context, Intent, primitive boolean.
            Class<?>[] classes = new Class[]{Boolean.TYPE, Context.class, Intent.class, Boolean.TYPE};
            ReflectHelper.invokeStaticMethod(name, StringDecoder.decode(new byte[]{}, new byte[]{}), args, classes);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }

    }
}
