/*
 * Adds a debug log call that prefixes each tag with "Messaging.".
 */
package app.autodelete;

import android.util.Log;

@Deprecated
public class LogUtil extends app.log.Logger {

    public static void logDebug(String tag, String log) {
        Log.d("Messaging." + tag, log);
    }
    
}
