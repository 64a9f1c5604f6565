package app.core.util.reflect;

import app.compat.error.NotSupportedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Platform methods looked up and called by name; one the platform doesn't have is not supported. */
public class ReflectMethods {

    /**
     * Finds public methods only, inherited ones included. A missing method is reported as
     * "Class.method".
     */
    public static Method getMethod(Class clazz, String name, Class... parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new NotSupportedException(clazz.getName() + "." + name);
        }
    }

    public static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new NotSupportedException(method.getName());
        } catch (InvocationTargetException e) {
            // An exception thrown inside the called method is rethrown as itself when unchecked.
            // Checked ones and Errors are wrapped in IllegalStateException, so callers never see
            // the reflection wrapper.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause
                    : new IllegalStateException(cause);
        }
    }
}
