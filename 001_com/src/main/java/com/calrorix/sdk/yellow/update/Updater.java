package com.calrorix.sdk.yellow.update;

/**
 * Whether the SDK's data-file updater may use the network.
 */
public class Updater {
    /**
     * Volatile, so a change made on one thread is seen on others without a lock. It is false until
     * enable(true).
     */
    public static volatile boolean sEnabled;

    public static void enable(boolean enabled) {
        sEnabled = enabled;
    }
}
