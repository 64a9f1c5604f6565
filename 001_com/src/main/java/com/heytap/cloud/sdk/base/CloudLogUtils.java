/*
 * Sends tagged messages to the Android log at five severity levels, with static switches deciding
 * which calls get through. The short methods i, d, v, e and w all pass into print, which builds
 * the tag from HEAD_ROOT and the caller's tag, can prefix the thread name, and picks the matching
 * Log call. The switches are plain static fields shared by every caller. sQeAssert gates the info,
 * debug, verbose and detail methods, while the error and warning methods ignore it. dump and
 * updatePrintLogFlag change these switches at run time.
 */
package com.heytap.cloud.sdk.base;

import android.util.Log;

import app.messaging.common.text.TextBuilder;

import java.io.PrintWriter;

public class CloudLogUtils {

    /**
     * Levels run from 1 to 5, and print matches the level exactly, so any other int is dropped
     * without output.
     */
    public static final byte LOG_LEVEL_VERBOSE = 0x01;
    public static final byte LOG_LEVEL_DEBUG = 0x02;
    public static final byte LOG_LEVEL_INFO = 0x03;
    public static final byte LOG_LEVEL_WARN = 0x04;
    public static final byte LOG_LEVEL_ERROR = 0x05;
    public static final String HEAD_ROOT = "Cloud.";
    /**
     * Master switch for the info, debug, verbose and detail methods; e and w log whatever its
     * value.
     */
    public static boolean sQeAssert = true;
    public static boolean sLogOn = true;
    public static boolean sDebug = true;
    public static boolean sVerbose = true;
    /**
     * When set, print puts the current thread name in brackets before each message, so "hello"
     * logged on thread main becomes "[main]hello".
     */
    public static boolean DEBUG_THREAD;
    public static boolean DEBUG_DATA_COLLECTION;


    /**
     * Compares level against each constant in turn; an int outside 1 to 5 matches none of them and
     * logs nothing.
     */
    public static void print(int level, String head, String tag, String str) {
        String showTag = TextBuilder.tag(head, tag);
        if (DEBUG_THREAD) {
            String threadName = Thread.currentThread().getName();
            str = TextBuilder.builder("[").append(threadName).append("]").append(str).toString();
        }
        if (LOG_LEVEL_VERBOSE == level) {
            Log.v(showTag, str);
        } else if (LOG_LEVEL_DEBUG == level) {
            Log.d(showTag, str);
        } else if (LOG_LEVEL_INFO == level) {
            Log.i(showTag, str);
        } else if (LOG_LEVEL_WARN == level) {
            Log.w(showTag, str);
        } else if (LOG_LEVEL_ERROR == level) {
            Log.e(showTag, str);
        }
    }

    /**
     * Uses the same dispatch as the four-argument print, but hands the exception to Log so its
     * stack trace is written along with the message.
     */
    public static void print(int level, String head, String tag, String str, Exception exception) {
        String showTag = TextBuilder.tag(head, tag);
        if (DEBUG_THREAD) {
            String threadName = Thread.currentThread().getName();
            str = TextBuilder.builder("[").append(threadName).append("]").append(str).toString();
        }
        if (LOG_LEVEL_VERBOSE == level) {
            Log.v(showTag, str, exception);
        } else if (LOG_LEVEL_DEBUG == level) {
            Log.d(showTag, str, exception);
        } else if (LOG_LEVEL_INFO == level) {
            Log.i(showTag, str, exception);
        } else if (LOG_LEVEL_WARN == level) {
            Log.w(showTag, str, exception);
        } else if (LOG_LEVEL_ERROR == level) {
            Log.e(showTag, str, exception);
        }
    }

    public static void i(String tag, String str) {
        if (sQeAssert) {
            print(LOG_LEVEL_INFO, HEAD_ROOT, tag, str);
        }
    }

    public static void d(String tag, String str) {
        if (sQeAssert) {
            print(LOG_LEVEL_DEBUG, HEAD_ROOT, tag, str);
        }
    }

    public static void e(String tag, String str) {
        print(LOG_LEVEL_ERROR, HEAD_ROOT, tag, str);
    }

    public static void w(String tag, String str) {
        print(LOG_LEVEL_WARN, HEAD_ROOT, tag, str);
    }

    /**
     * Logs only when both sQeAssert and sVerbose are true.
     */
    public static void v(String tag, String str) {
        if (sQeAssert) {
            if (!sVerbose) return;
            print(LOG_LEVEL_VERBOSE, HEAD_ROOT, tag, str);
        }
    }

    /**
     * Appends the throwable's string form after ": " rather than passing it to Log, so only its
     * text appears in the log, not its stack trace.
     */
    public static void e(String tag, String str, Throwable throwable) {
        print(LOG_LEVEL_ERROR, HEAD_ROOT, tag, str + ": " + throwable);
    }

    public static void w(String tag, String str, Throwable throwable) {
        print(LOG_LEVEL_WARN, HEAD_ROOT, tag, str + ": " + throwable);
    }

    public static void d(String tag, String str, Exception exception) {
        if (sQeAssert) {
            print(LOG_LEVEL_DEBUG, HEAD_ROOT, tag, str, exception);
        }
    }

    /**
     * String.format runs before d checks sQeAssert, so the formatting work is done even when debug
     * output is off.
     */
    public static void d(String tag, String str, Object... args) {
        String realContent = String.format(str, args);
        d(tag, realContent);
    }

    /**
     * Maximum number of message characters sent in one Log.i call by detailI.
     */
    private static final int PRINT_LINE = 1000;

    public static void detailI(String tag, String msg) {
        if (sQeAssert) {
            // Log the message in chunks of PRINT_LINE characters
            for (int i = 0; i <= msg.length() / PRINT_LINE; i++) {
                // For a 2500-character message, i takes the values 0, 1 and 2, giving chunks
                // [0,1000), [1000,2000) and [2000,2500), each prefixed with "info:". For the last
                // chunk, end is clamped to the message length.
                int start = i * PRINT_LINE;
                int end = (i + 1) * PRINT_LINE;
                end = end > msg.length() ? msg.length() : end;
                Log.i(tag, TextBuilder.builder("info:").append(msg.substring(start, end)).toString());
            }
        }

    }

    public static void detailE(String tag, String msg) {
        if (sQeAssert) {
            // Element 0 of a fresh stack trace is detailE itself, so element 1 is its caller; that
            // caller's class name and line number are appended to the message.
            StackTraceElement[] sts = new Throwable().getStackTrace();
            Log.e(tag, msg + " --> " + sts[1].getClassName() + " ( " + sts[1].getLineNumber() + " )");
        }
    }

    /**
     * Reads leading options that start with '-' and stops at the first null, empty or non-dash
     * argument. -d and -h also end the scan, so for ["-v", "-d", "-h"] only -v and -d take effect.
     */
    public static void dump(PrintWriter pw, String[] args) {
        int opti = 0;
        while (opti < args.length) {
            String opt = args[opti];
            if (opt == null || opt.length() <= 0 || opt.charAt(0) != '-') {
                break;
            }
            opti++;
            if ("-v".equals(opt)) {
                sVerbose = true;
            } else if ("-d".equals(opt)) {
                DEBUG_THREAD = true;
                sDebug = true;
                DEBUG_DATA_COLLECTION = true;
                pw.println("sDebug open...");
                break;
            } else if ("-h".equals(opt)) {
                pw.println("Cloud dump options:");
                pw.println("    d[debug]: open all debug switch.");
                break;
            } else {
                pw.println("Unknown argument: " + opt + "; use -h for help");
            }
        }
    }

    /**
     * Logs the new value directly through Log.i rather than through i, so the change is recorded
     * even when switching output off.
     */
    public static void updatePrintLogFlag(boolean value) {
        sQeAssert = value;
        Log.i("Cloud..CloudLogUtil", TextBuilder.builder("updateQeAssert sQeAssert = ").append(sQeAssert).toString());
    }
}
