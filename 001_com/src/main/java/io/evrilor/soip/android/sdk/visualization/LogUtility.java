/*
 * Logging entry points under the "SDK_" tag prefix; of these methods only debugD has a body.
 */
package io.evrilor.soip.android.sdk.visualization;

import android.util.Log;

import java.util.Date;

public class LogUtility {

    public static final String TAG_PREFIX = "SDK_";

    public static void v(String id, String msg) {

    }

    public static void i(String id, String msg) {

    }

    public static void d(String id, String msg) {

    }

    /**
     * Only when isDebug is set, logs to logcat and appends the same line, prefixed by the current
     * Date text, through VisualizationUtils.writeToFile.
     */
    public static void debugD(boolean isDebug, String id, String msg){
        if(isDebug){
            Log.d(TAG_PREFIX + id, msg);
            VisualizationUtils.writeToFile((new Date(System.currentTimeMillis()) + " " + TAG_PREFIX + id + ": " + msg));
        }
    }

    public static void e(String id, String msg) {

    }

    public static void printStackTrace(Throwable e) {
    }
}
