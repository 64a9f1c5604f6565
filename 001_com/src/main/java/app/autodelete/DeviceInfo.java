/*
 * Reads device feature flags and the product name through reflection on a platform features class,
 * and caches a debug-panic system property once at class load. The static block calls
 * loadFeatures, which stores the class and its isSupport and getProductName methods in shared
 * static fields. Each query reloads them if any needed field is still null and then invokes the
 * method statically. Every query catches exceptions and returns its default, an empty string or
 * false, so a device without that class reports no features.
 */
package app.autodelete;

import android.util.Log;

import app.compat.error.NotSupportedException;
import app.file.Features;
import app.log.Logger;
import android.os.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceInfo {

    public static Method getProductNameMethod;

    public static Method isSupportMethod;

    public static Class platformFeaturesClass;

    /**
     * Read once in the static initializer; false when the property is absent or reading it throws.
     */
    public final static boolean isDebugPanic;

    static {
        loadFeatures();
        boolean tempFlag = false;
        try {
            tempFlag = SystemProperties.getBoolean("persist.sys.assert.panic", false);
        } catch (NotSupportedException e) {
            Logger.logError("Mms", "Not support this key at this present.", e);
        } catch (Exception | Error e) {
             Logger.log(Log.ERROR, "Mms", "get Acme Debug status error.");
        }
        Logger.log(Log.DEBUG, "Mms", "Current Acme_Debug is = " + tempFlag);

        isDebugPanic = tempFlag;
    }

    public static String getProductName() {
        String productName = "";
        try {
            // If loading fails again the method field stays null, the invoke below throws, and the
            // catch turns that into the empty-string result.
            if (platformFeaturesClass == null || getProductNameMethod == null) {
                loadFeatures();
            }
            getProductNameMethod.setAccessible(true);
            productName = (String) getProductNameMethod.invoke(null);
        } catch (Exception e) {
            Logger.logError("Mms", "PlatformUtil getProductName error.", e);
        }
        return productName;
    }

    
    public static boolean isSupportXVibrate() {
        boolean result = false;
        try {
            if (platformFeaturesClass == null || isSupportMethod == null) {
                loadFeatures();
            }
            // Reads the feature's int code from a static field of the features class, then passes
            // it to isSupport as a one-element array.
            Field motorLinearVibration = platformFeaturesClass
                    .getDeclaredField("OP_FEATURE_X_LINEAR_VIBRATION_MOTOR");
            isSupportMethod.setAccessible(true);
            motorLinearVibration.setAccessible(true);
            int code = motorLinearVibration.getInt(null);
            result = (Boolean) isSupportMethod.invoke(null, new int[] {
                code
            });
        } catch (Exception e) {
            Logger.logError("Mms", "PlatformUtil get isSupportXVibrate error.", e);
        }
        return result;
    }

    
    public static boolean isUst() {
        boolean result = false;
        try {
            if (platformFeaturesClass == null || isSupportMethod == null) {
                loadFeatures();
            }
            Field ustMode = platformFeaturesClass.getDeclaredField("OP_FEATURE_UST_MODE");
            isSupportMethod.setAccessible(true);
            ustMode.setAccessible(true);
            int code = ustMode.getInt(null);
            String prop = Features.getSystemProperty("ro.boot.opcarrier", "global");
            boolean isSupportUstModel = (boolean) isSupportMethod.invoke(null, new int[] {
                code
            });
            // True when the UST feature is supported and the carrier property is "tmo", or
            // whenever the carrier is one of the two listed codes regardless of the feature; the
            // property defaults to "global".
            if ((isSupportUstModel && "tmo".equals(prop)) ||
                    "C427".equals(prop) || "C303".equals(prop)) {
                result = true;
            }
        } catch (Exception e) {
            Logger.logError("Mms", "PlatformUtil get isUST error.", e);
        }
        return result;
    }

    
    public static boolean isUstMaap() {
        boolean result = false;
        try {
            if (platformFeaturesClass == null || isSupportMethod == null) {
                loadFeatures();
            }
            Field ustModeVariable = platformFeaturesClass.getDeclaredField("OP_FEATURE_UST_MAAP");
            isSupportMethod.setAccessible(true);
            ustModeVariable.setAccessible(true);
            int code = ustModeVariable.getInt(null);
            boolean isSupportUstMaapModel = (boolean) isSupportMethod.invoke(null, new int[] {
                code
            });
            result = isSupportUstMaapModel ;
        } catch (Exception e) {
            Logger.logError("Mms", "OPFeaturesUtils get isUstMaap error.", e);
        }
        return result;
    }

    /**
     * A failure keeps whatever the fields held before; if the class loads but a method lookup
     * fails, the class is set while that method field is not updated.
     */
    public static void loadFeatures() {
        try {
            platformFeaturesClass = Class.forName("android.util.OpFeatures");
            isSupportMethod = platformFeaturesClass.getDeclaredMethod("isSupport", int[].class);
            getProductNameMethod = platformFeaturesClass.getDeclaredMethod("getProductName");
        } catch (Exception e) {
            Logger.logError("Mms", "PlatformUtil loadFeatures error.", e);
        }
    }

}
