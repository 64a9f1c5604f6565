package com.calrorix;

import android.util.Log;

import com.calrorix.android.common.update.config.UpdateConfig;

/** The updater's log; debug lines only in debug mode (UpdateConfig.DEBUG). */
public class UpdateLogger {

    public static void debug(String tag, String msg) {
        if (UpdateConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
