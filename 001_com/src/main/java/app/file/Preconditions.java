package app.file;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.bugle.AppHolder;

/**
 * Checks of the conditions that the code relies on: a failed check throws, so that a broken
 * assumption shows where it happens. Errors that the code recovers from are only reported (logged).
 */
public final class Preconditions {
    private static final String TAG = "Preconditions";

    private Preconditions() {
    }

    private static void require(final boolean condition, final String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(final boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(final boolean condition) {
        require(condition, "Expected condition to be true");
    }

    public static void checkTrue(final boolean condition) {
        require(condition, "Expected condition to be true");
    }

    public static void check(final boolean condition) {
        require(condition, "Expected condition to be true");
    }

    public static void isTrue(final boolean condition) {
        require(condition, "Expected condition to be true");
    }

    public static void fail(final String message) {
        throw new IllegalStateException(message);
    }

    public static <T> T checkNotNull(final T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(final T value, final String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void checkNull(final Object value) {
        require(value == null, "Expected value to be null");
    }

    public static void checkNotEmpty(final String value) {
        require(value != null && !value.isEmpty(), "Expected a non-empty string");
    }

    public static void checkEquals(final int expected, final int actual) {
        require(expected == actual, "Expected " + expected + " but got " + actual);
    }

    public static void checkEquals(final Object expected, final Object actual) {
        require(expected == null ? actual == null : expected.equals(actual),
                "Expected " + expected + " but got " + actual);
    }

    public static void checkValue(final int actual, final int expected) {
        checkEquals(expected, actual);
    }

    public static void checkSize(final int size, final int expected) {
        checkEquals(expected, size);
    }

    public static void checkType(final String expected, final String actual) {
        checkEquals(expected, actual);
    }

    public static void checkInRange(final int value, final int low, final int high) {
        require(value >= low && value <= high,
                "Expected " + value + " to be in [" + low + ", " + high + "]");
    }

    public static void checkRange(final int value, final int low, final int high) {
        checkInRange(value, low, high);
    }

    public static void checkMainThread() {
        require(Looper.myLooper() == Looper.getMainLooper(), "Expected to run on the main thread");
    }

    public static void assertNotMainThread() {
        require(Looper.myLooper() != Looper.getMainLooper(), "Expected to run off the main thread");
    }

    /** Database work runs off the main thread. */
    public static void checkDatabaseAccess() {
        assertNotMainThread();
    }

    /** The application has started and created its singletons. */
    public static void checkState() {
        require(AppHolder.instance != null, "The application is not initialized");
    }

    public static void check() {
        checkState();
    }

    public static void assertInitialized() {
        checkState();
    }

    public static void ensureInitialized() {
        checkState();
    }

    public static void ensureInitialized(final Context context) {
        checkNotNull(context);
        checkState();
    }

    public static void checkContext(final Context context) {
        checkNotNull(context, "context");
    }

    /** Rethrows an exception unchecked. */
    public static void propagate(final Exception e) {
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
        throw new RuntimeException(e);
    }

    public static void reportError(final Exception e) {
        Log.e(TAG, "Unexpected error", e);
    }

    public static void reportError(final int code, final String detail) {
        Log.e(TAG, "Unexpected error " + code + ": " + detail);
    }

    public static void reportException(final Exception e) {
        Log.e(TAG, "Unexpected exception", e);
    }
}
