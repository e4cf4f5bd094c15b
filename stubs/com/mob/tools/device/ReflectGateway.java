// Stand-in for the vendor SDK's reflection gateway (com.mob.tools.device.ReflectGateway): calls a method found on the
// class by name and parameter types.
package com.mob.tools.device;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectGateway {
    private static final ReflectGateway instance = new ReflectGateway();

    public static ReflectGateway getInstance(Context context) {
        return instance;
    }

    public Object invokeMethod(Class<?> cls, Object receiver, String name, Class<?>[] types, Object[] args) throws Throwable {
        Method m = cls.getMethod(name, types);
        m.setAccessible(true);
        return m.invoke(receiver, args);
    }
}
