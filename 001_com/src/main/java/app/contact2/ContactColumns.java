/*
 * Holds the column projection for contact queries and reuses the separator defined by
 * ContactCursor.
 */
package app.contact2;

import android.database.Cursor;

public class ContactColumns {
    public Cursor cursor;

    public static final String separator = ContactCursor.separator;

    public static final String[] projection = new String[]{"contact_id", "display_name",
            "photo_thumb_uri", "photo_uri", "data1", "data2", "data3", "lookup", "_id", "sort_key",
            "shared_contact"};

}
