/*
 * Holds a global debug flag, set once at class load from whether FileUtilities reports a log file.
 */
package com.calrorix.android.utils;

public class Debug {
    public static boolean DEBUG = false;
    
    static {
    	if (FileUtilities.logFileExist()) {
    		DEBUG = true;
    	} else {
    		DEBUG = false;
    	}
    }
}
