package com.calrorix;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null", which Log.w would reject.
        Log.w(tag, String.valueOf(msg));
    }
}
