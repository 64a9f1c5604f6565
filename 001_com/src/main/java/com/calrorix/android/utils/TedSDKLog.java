package com.calrorix.android.utils;

import android.util.Log;

/**
 * Log front of the parsing SDK: d/e lines under the SDK tag, and begin/end lines that bracket a
 * step of work.
 */
public class TedSDKLog {
    /**
     * Tag "Dic" logs under "TedSDK-Dic".
     */
    public static final String PREFIX = "TedSDK-";
    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null".
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    /**
     * Errors are logged even while enabled is false.
     */
    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void begin(String tag) {
        d(tag, "begin");
    }

    public static void end(String tag) {
        d(tag, "end");
    }
}
