package app.platform.feature;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Checks feature support status at runtime by loading android.util.OpFeatures through reflection.
 */
public class FeatureSupport {

    public static Class featuresClass;
    public static Method isSupportMethod;

    static {
        // Runs once at class initialisation; if the class is absent, both fields stay null.
        loadReflection();
    }

    /**
     * Check whether vibration motor is supported
     *
     * @return true if the vibration motor feature is supported, false otherwise
     */
    public static boolean isVibrationMotorSupported() {
        try {
            // Retried on every call while an earlier lookup has failed.
            if (featuresClass == null || isSupportMethod == null) {
                loadReflection();
            }

            Field field = featuresClass.getDeclaredField("OP_FEATURE_Z_VIBRATION_MOTOR");

            isSupportMethod.setAccessible(true);
            field.setAccessible(true);

            int featureId = field.getInt(null);
            // An int[] is not an Object[], so invoke passes it as the single int[] argument.
            return (Boolean) isSupportMethod.invoke(null, new int[]{featureId});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned on any failure, including a null featuresClass, because the
        // NullPointerException is caught above.
        return false;
    }

    /**
     * Load all static reflection variable object for feature check API
     */
    public static void loadReflection() {
        try {
            featuresClass = Class.forName("android.util.OpFeatures");

            // Lookup succeeds only for the exact int[] signature; otherwise the exception is
            // swallowed and the method stays null.
            isSupportMethod = featuresClass.getDeclaredMethod("isSupport", new Class[]{int[].class});
        } catch (Exception e) {
            // Ignored when android.util.OpFeatures is not available on this platform.
        }
    }
}
