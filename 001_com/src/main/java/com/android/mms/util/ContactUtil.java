package com.android.mms.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/** Looks a phone number up in the contacts. */
public class ContactUtil {

    /** Phone rows of the contact picker: one row per number, the numbers of a contact adjacent. */
    public static final class PhoneQuery {
        /**
         * Readers use the indexes noted here, so reordering or inserting columns shifts every
         * index after the change.
         */
        public static final String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Phone._ID,                  // 0
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY, // 1
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,  // 2
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,           // 3
                ContactsContract.CommonDataKinds.Phone.NUMBER,               // 4
                ContactsContract.CommonDataKinds.Phone.TYPE,                 // 5
                ContactsContract.CommonDataKinds.Phone.LABEL,                // 6
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,           // 7
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,             // 8
                ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED,      // 9
        };
    }

    /** A contact of the work profile, whose ids the provider offsets. */
    public static boolean isEnterpriseContactId(long contactId) {
        // Left entirely to the platform's own check.
        return ContactsContract.Contacts.isEnterpriseContactId(contactId);
    }

    /** Contacts can be read only with the contacts permission. */
    public static boolean canLoadContacts() {
        return app.file.Features.hasPermission("android.permission.READ_CONTACTS");
    }

    public static boolean isContact(Context context, String number) {
        // Null or empty numbers are answered without a query.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Encoding keeps characters such as "#" or "/" in the number from breaking the lookup
        // path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // try-with-resources closes the cursor, and also accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            // A null cursor counts as no match.
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            // Failures, such as a missing contacts permission, are answered as "not a contact".
            return false;
        }
    }

    /** The phone numbers of the contact with the given id, read when getCursor is called. */
    public static ContactQuery queryContact(Context context, long contactId) {
        // Nothing is queried here; the query runs on each getCursor call.
        return new ContactQuery(context, contactId);
    }

    public static final class ContactQuery {
        public final Context context;
        public final long contactId;

        public ContactQuery(Context context, long contactId) {
            this.context = context;
            this.contactId = contactId;
        }

        /** Null when the contacts can't be read. */
        public Cursor getCursor() {
            try {
                // The caller owns the returned cursor and must close it.
                return context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(contactId)}, null);
            } catch (RuntimeException e) {
                // A query failure, such as a missing permission, gives null rather than an
                // exception.
                return null;
            }
        }
    }

    public static boolean contactExists(Context context, String number) {
        // Same answer as isContact, including false for empty numbers.
        return isContact(context, number);
    }
}
