package com.calrorix.android.contacts.netparser;

/**
 * Network settings of the yellow-page SDK: the server addresses and the cache limits. The server
 * base is a setting (setServer), pointed at this machine by default.
 */
public class NetEnv {
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_SAME_ENCRYPT_KEY = false;
    /** Seconds a number's server data stays fresh when the item sets no expiry of its own. */
    public static final long MAX_CACHE_TIME = 7L * 24 * 60 * 60;

    public static String URL_NUM;
    public static String URL_MENU;
    public static String URL_INDIAN_NUM;
    public static String URL_SMS_NUM_GLOBAL;
    public static String URL_SMS_MENU_GLOBAL;
    public static String URL_MARK;
    public static String URL_CORRECT;
    public static String URL_USSD;
    public static String URL_SPAM_URL;

    static {
        // All addresses point at the local machine until setServer is called.
        setServer("http://127.0.0.1:18080");
    }

    public static void setServer(String base) {
        URL_NUM = base + "/yellow/num";
        URL_MENU = base + "/yellow/menu";
        URL_INDIAN_NUM = base + "/yellow/in/";
        URL_SMS_NUM_GLOBAL = base + "/yellow/global/num";
        URL_SMS_MENU_GLOBAL = base + "/yellow/global/menu";
        URL_MARK = base + "/yellow/mark";
        URL_CORRECT = base + "/yellow/correct";
        URL_USSD = base + "/yellow/ussd";
        URL_SPAM_URL = base + "/yellow/spamurl";
    }
}
