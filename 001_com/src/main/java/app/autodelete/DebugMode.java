package app.autodelete;

import android.text.TextUtils;
import android.util.Log;

import android.widget.Toast;

import com.ixlalor.mms.util.OnePlusApplication;

/**
 * Holds the debug switches; debug is on when any one of them is set.
 */
public class DebugMode {
    /**
     * Checks if debug is turned on. Uses forceDebug, isLoggable() and debugEnabled to determine
     * this.
     */
    public static boolean debugEnabled;
    public static boolean forceDebug;

    public static boolean isDebug() {
        return forceDebug || Log.isLoggable("oneplus818", Log.VERBOSE) || debugEnabled;
    }

    /**
     * Check the secret code and enables logging
     */
    public static boolean enableDebugCode(final String code) {
        // Only an exact match of the code string turns debug on, and it stays on for the life of
        // the process.
        if (TextUtils.equals(code, "*#oneplus818#*")) {
            debugEnabled = true;
            Toast.makeText(OnePlusApplication.getInstance().getApplicationContext(),
                    "Enable debug",
                    0).show();
            return true;
        }
        return false;
    }
}
