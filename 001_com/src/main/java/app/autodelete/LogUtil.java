package app.autodelete;

import android.util.Log;

@Deprecated
public class LogUtil extends app.log.Logger {

    /** A contact id as stored: ids that name no contact (0 or less) become -1. */
    public static long normalize(long contactId) {
        return contactId > 0 ? contactId : -1;
    }

    public static void logDebug(String tag, String log) {
        // Tags are prefixed, so tag "Sms" logs under "Messaging.Sms".
        Log.d("Messaging." + tag, log);
    }
    
}
