package com.calrorix;

import android.util.Log;

import com.calrorix.android.utils.TedSDKLog;

/** Reports an error of the SDK's background work to its log. */
public class ErrorReporter {

    public static void report(Throwable e) {
        // The whole stack trace goes out as a single error entry.
        TedSDKLog.e("ErrorReporter", Log.getStackTraceString(e));
    }
}
