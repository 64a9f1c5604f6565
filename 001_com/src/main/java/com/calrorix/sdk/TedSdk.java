package com.calrorix.sdk;

/**
 * Version of the SDK, sent in the request header.
 */
public class TedSdk {
    /**
     * This is a compile-time constant, so code compiled against it holds a copy of the value.
     */
    public static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
