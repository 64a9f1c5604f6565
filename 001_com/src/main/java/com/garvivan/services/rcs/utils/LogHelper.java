package com.garvivan.services.rcs.utils;

import android.util.Log;

/**
 * Log output of the RCS client API, under one tag.
 */
public final class LogHelper {

    /**
     * All output of these helpers goes under this one tag, so logcat can be filtered by it.
     */
    public static final String TAG = "RcsClientApi";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
