package com.calrorix;

import com.calrorix.android.utils.TedSDKLog;

/**
 * Traces the stages of one parse (card, bubbles, end) with their times, when debugging is on.
 */
public class DebugTracer {
    public static final String TAG = "DebugTracer";
    /**
     * The fields are static, so overlapping parses mix up each other's stage times.
     */
    public static long start;
    public static long last;

    public static void start(String number, String message) {
        start = last = System.currentTimeMillis();
        TedSDKLog.d(TAG, "parse " + number + ": " + message);
    }

    private static void stage(String name) {
        long now = System.currentTimeMillis();
        // Each stage reports the time since the previous stage, not since start.
        TedSDKLog.d(TAG, name + " " + (now - last) + " ms");
        last = now;
    }

    public static void afterCard() {
        stage("card");
    }

    public static void afterBubble() {
        stage("bubble");
    }

    public static void finish() {
        TedSDKLog.d(TAG, "total " + (System.currentTimeMillis() - start) + " ms");
    }
}
