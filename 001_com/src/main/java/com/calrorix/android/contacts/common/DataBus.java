package com.calrorix.android.contacts.common;

/**
 * Settings that the host hands the SDK (through DataBusConfigProxy) and that its parts share:
 * ids of the device and app, the user's city, the keys of the data files and posts, and whether
 * the SDK may use the network.
 */
public class DataBus {
    public static String DID;
    public static String MAC;
    /**
     * -1 until the host sets a value.
     */
    public static int CID = -1;
    public static int PRO_ID;
    public static String APP_VERSION;
    public static String APP_BUILD;
    public static String CONTACT;
    public static String USER_CITY_CODE;
    public static String U1_YEK;
    public static String FILE_MASK;
    public static String PODOW;
    public static boolean sIsIndian = false;
    /**
     * All three are false until the host sets them.
     */
    public static boolean sIsAllowAccessNet = false;
    public static boolean sIsNetworkAccessible = false;
}
