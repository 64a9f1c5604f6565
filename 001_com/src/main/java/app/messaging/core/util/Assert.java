package app.messaging.core.util;

import android.os.Looper;

/**
 * Checks of the data layer's assumptions; a broken one throws.
 */
public final class Assert {
    public static void isTrue(boolean condition) {
        if (!condition) {
            // Every check throws IllegalStateException, which is unchecked, so callers declare
            // nothing.
            throw new IllegalStateException("Expected condition to be true");
        }
    }

    public static void assertEquals(int expected, int actual) {
        if (expected != actual) {
            throw new IllegalStateException("Expected " + expected + " but was " + actual);
        }
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void isMainThread() {
        // A thread without a looper has a null myLooper, so it fails too.
        isTrue(Looper.myLooper() == Looper.getMainLooper());
    }
}
