/*
 * Logs any exception that escapes a thread, under the class's simple name, and prints its stack
 * trace.
 */
package executor;

import android.util.Log;

/**
 * 线程未捕获异常处理，记录到日志
 */
public class LogExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String tag = LogExceptionHandler.class.getSimpleName();

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(tag, "uncaughtException: " + e);
        e.printStackTrace();
    }
}
