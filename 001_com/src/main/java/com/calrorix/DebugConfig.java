package com.calrorix;

/**
 * Debug switches of the parsing SDK; both stay off in a normal build, which turns off the trace
 * and the log file.
 */
public class DebugConfig {
    /**
     * Public and mutable; the host sets these at run time.
     */
    public static boolean DEBUG = false;
    public static boolean enabled = false;
}
