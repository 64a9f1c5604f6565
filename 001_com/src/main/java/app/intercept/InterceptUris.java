/*
 * Supplies the base content URIs that the contract classes extend with a table segment, parsing a
 * fresh Uri on each call.
 */
package app.intercept;

import android.net.Uri;
import android.provider.BaseColumns;

import app.mms.spam.SpamFeatureFlags;

public interface InterceptUris extends BaseColumns {
    static Uri getMessagesUri() {
        StringBuilder sb;
        // The flag picks between two provider authorities, and both results end in the messages
        // path.
        if (SpamFeatureFlags.telephonyTableAvailable) {
            sb=new StringBuilder();
            sb.append("content://");
            sb.append("com.ixlalor.security.comm.mms");
            sb.append("/messages");
            return Uri.parse(sb.toString());
        } else {
            sb = new StringBuilder();
            sb.append("content://");
            sb.append("com.ixlalor.security.mms");
            sb.append("/messages");
            return Uri.parse(sb.toString());
        }
    }

    /**
     * Ignores the flag; BlacklistContract, KeywordContract and SmsContract call it when the flag
     * is set and fall back to getMessagesUri otherwise.
     */
    static Uri getInterceptionUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append("com.ixlalor.communication.sms.interceptionProvider");
        sb.append("/messages");
        return Uri.parse(sb.toString());
    }
}
