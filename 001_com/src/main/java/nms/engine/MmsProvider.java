/*
 * Exposes the external MMS messages content URI, plus BaseColumns' _ID and _COUNT.
 */
package nms.engine;

import android.net.Uri;
import android.provider.BaseColumns;

public class MmsProvider implements BaseColumns{
    public final static Uri CONTENT_URI = Uri.parse("content://mms-external/messages");
}
