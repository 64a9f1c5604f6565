/*
 * Abstract message sink whose factory returns the Android logger when the VM name equals Dalvik
 * ignoring case, else the java.util.logging one.
 */
package app.logging;

public abstract class Logger2 {
    public static Logger2 create(Class clazz) {
        if (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
            return new AndroidLogger(clazz.getSimpleName());
        }
        return new JavaUtilLogger(clazz.getSimpleName());
    }

    public abstract void write(String string);
}
