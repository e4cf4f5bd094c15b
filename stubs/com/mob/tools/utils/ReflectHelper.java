// Stand-in for the vendor SDK's reflection helper (com.mob.tools.utils.ReflectHelper): classes are imported under their
// simple name (or the name given), then created and called by name with java.lang.reflect.
package com.mob.tools.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ReflectHelper {
    private static final HashMap<String, Class<?>> imported = new HashMap<String, Class<?>>();

    public interface ReflectRunnable<A, R> {
        R run(A arg);
    }

    public static synchronized String importClass(String className) throws Throwable {
        Class<?> cls = Class.forName(className.trim());
        imported.put(cls.getSimpleName(), cls);
        imported.put(cls.getName(), cls);
        return cls.getSimpleName();
    }

    private static synchronized Class<?> resolve(String name) throws Throwable {
        Class<?> cls = imported.get(name);
        return cls != null ? cls : Class.forName(name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(String className, Object... args) throws Throwable {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : resolve(className).getDeclaredConstructors()) {
            if (matches(c.getParameterTypes(), a)) {
                c.setAccessible(true);
                return (T) c.newInstance(a);
            }
        }
        throw new NoSuchMethodException(className + ".<init>");
    }

    public static <T> T invokeStaticMethod(String className, String methodName, Object... args) throws Throwable {
        return invoke(resolve(className), null, methodName, args, null);
    }

    public static <T> T invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        return invoke(resolve(className), null, methodName, args, types);
    }

    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object... args) throws Throwable {
        return invoke(receiver.getClass(), receiver, methodName, args, null);
    }

    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        return invoke(receiver.getClass(), receiver, methodName, args, types);
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(Class<?> cls, Object receiver, String name, Object[] args, Class<?>[] types) throws Throwable {
        Object[] a = args == null ? new Object[0] : args;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || (receiver == null) != Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                boolean ok = types != null ? java.util.Arrays.equals(m.getParameterTypes(), types)
                        : matches(m.getParameterTypes(), a);
                if (ok) {
                    m.setAccessible(true);
                    return (T) m.invoke(receiver, a);
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
            if (args[i] == null && params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        return Character.class;
    }
}
