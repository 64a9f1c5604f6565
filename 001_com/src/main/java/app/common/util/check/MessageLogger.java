package app.common.util.check;

import android.os.Looper;
import android.util.Log;

/**
 * Checks of the service-number messaging code: a broken expectation (wrong thread, null value,
 * false condition) is logged with its stack, the run goes on.
 */
public final class MessageLogger {
    private static final String TAG = "MessageLogger";

    private MessageLogger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logE(String message) {
        Log.e(TAG, message);
    }

    /**
     * A new exception puts the caller's stack in the log; nothing is thrown.
     */
    public static void fail(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            fail("condition is false");
        }
    }

    /**
     * The value comes back even when null, so callers still need their own null handling.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            fail("value is null");
        }
        return value;
    }

    public static void assertNotNull(Object value) {
        checkNotNull(value);
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (!isMainThread()) {
            fail("not on the main thread: " + Thread.currentThread().getName());
        }
    }

    public static void assertWorkerThread() {
        if (isMainThread()) {
            fail("on the main thread, expected a worker thread");
        }
    }

    /** Work that blocks (network, database) runs off the main thread. */
    public static void checkThread() {
        // This only logs; the blocking work still runs on whichever thread called.
        assertWorkerThread();
    }
}
