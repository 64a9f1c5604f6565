package com.calrorix.number.test;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.calrorix.number.test";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "o2";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String LIBRARY_PACKAGE_NAME = "com.calrorix.number.test";
}
