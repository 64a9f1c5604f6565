package app.device;

import java.lang.reflect.Method;

/**
 * Calls a public static method of a class found by reflection: findMethod picks it by name and
 * parameter types, invoke calls it.
 */
public class MethodCaller {
    public final Class<?> target;
    public Method method;

    public MethodCaller(Class<?> target) {
        this.target = target;
    }

    /**
     * Must run before invoke, since method stays null until then. Returns this for chaining.
     */
    public MethodCaller findMethod(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        method = target.getMethod(name, parameterTypes);
        return this;
    }

    public Object invoke(Object... args) throws Exception {
        // A null target means only static methods work; an instance method throws
        // NullPointerException here.
        return method.invoke(null, args);
    }
}
