package com.calrorix;

import com.calrorix.android.utils.TedSDKLog;

/**
 * Debug trace lines of the SDK's data-file steps.
 */
public class DebugLog {
    /**
     * Every line goes out at debug level under the one tag "DebugLog".
     */
    public static void log(String msg) {
        TedSDKLog.d("DebugLog", msg);
    }
}
