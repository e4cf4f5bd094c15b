/*
 * Calls a method declared on the named class by reflection, private ones included, and returns its
 * result. Lookup and invocation failures propagate to the caller.
 */
package app.util2;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static Object invokeMethod(Object target, String className, String methodName, Class<?>[] parameterTypes, Object... args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
