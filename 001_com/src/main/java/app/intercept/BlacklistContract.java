/*
 * Builds the blacklist content URI once, at class load, by appending a blacklist segment to
 * whichever base URI the telephony-table flag selects.
 */
package app.intercept;

import android.net.Uri;

import app.mms.spam.SpamFeatureFlags;

public class BlacklistContract implements InterceptUris {
    public static Uri blacklistUri;

    static {
        if (SpamFeatureFlags.telephonyTableAvailable) {
            blacklistUri = InterceptUris.getInterceptionUri().buildUpon().appendPath("blacklist").build();
        } else {
            blacklistUri =InterceptUris.getMessagesUri().buildUpon().appendPath("blacklist").build();
        }
    }
}
