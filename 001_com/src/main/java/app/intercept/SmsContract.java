/*
 * Names the intercepted SMS table: its content URI, fixed at class load by the telephony-table
 * flag, its column names, a projection of all thirteen of them and a newest-first sort order.
 */
package app.intercept;

import android.net.Uri;

import app.mms.spam.SpamFeatureFlags;

public class SmsContract implements InterceptUris {
    public static Uri CONTENT_URI;
    public static final String PATH_SMS = "sms";
    /**
     * Used as a sort clause, it orders rows by date, newest first.
     */
    public static final String SORT = "date DESC ";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DATE_SENT = "date_sent";
    public static final String COLUMN_SUB_ID = "phone_id";
    public static final String COLUMN_SLOT_ID = "slot_id";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_EXTRA1 = "extra1";
    public static final String COLUMN_EXTRA2 = "extra2";
    public static final String COLUMN_EXTRA3 = "extra3";
    public static final String COLUMN_EXTRA_TYPE = "extra_type";
    public static final String COLUMN_DISPLAY_NAME = "display_name";


    /**
     * Cursor column positions follow this order when it is used as the projection, e.g. body is
     * index 2, phone_id index 5 and display_name index 12.
     */
    public static final String[] PROJECTION = {
            COLUMN_ID,
            COLUMN_ADDRESS,
            COLUMN_BODY,
            COLUMN_DATE,
            COLUMN_DATE_SENT,
            COLUMN_SUB_ID,
            COLUMN_SLOT_ID,
            COLUMN_EXTRA,
            COLUMN_EXTRA1,
            COLUMN_EXTRA2,
            COLUMN_EXTRA3,
            COLUMN_EXTRA_TYPE,
            COLUMN_DISPLAY_NAME
    };

    static {
        // Runs after the constants above are set, so PATH_SMS is available when the URI is built.
        if (SpamFeatureFlags.telephonyTableAvailable) {
            CONTENT_URI = InterceptUris.getInterceptionUri().buildUpon().appendPath(PATH_SMS).build();
        } else {
            CONTENT_URI = InterceptUris.getMessagesUri().buildUpon().appendPath(PATH_SMS).build();
        }
    }
}
