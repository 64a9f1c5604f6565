/*
 * Describes the keyword table through a URI, chosen at class load by the telephony-table flag, and
 * a projection whose column positions KeywordData uses to read cursors.
 */
package app.intercept;

import android.net.Uri;

import app.mms.spam.SpamFeatureFlags;

public class KeywordContract implements InterceptUris {
    public static Uri keywordsUri;
    public static final String[] projection;
    public static int columnCounter = 0;
    /**
     * Static initializers run in textual order, so the counter yields idIndex 0, bodyIndex 1,
     * dateIndex 2 and typeIndex 3, matching the projection order _id, body, date, type; reordering
     * either one breaks cursor reads.
     */
    public static final int idIndex = columnCounter++;
    public static final int bodyIndex = columnCounter++;
    public static final int dateIndex = columnCounter++;
    public static final int typeIndex = columnCounter++;

    static {
        if (SpamFeatureFlags.telephonyTableAvailable) {
            keywordsUri = InterceptUris.getInterceptionUri().buildUpon().appendPath("keywords").build();
        } else {
            keywordsUri = InterceptUris.getMessagesUri().buildUpon().appendPath("keywords").build();
        }

        projection = new String[]{
                "_id",
                "body",
                "date",
                "type"
        };
    }
}
