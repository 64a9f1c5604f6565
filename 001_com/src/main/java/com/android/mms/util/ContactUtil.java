package com.android.mms.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

/** Looks a phone number up in the contacts. */
public class ContactUtil {

    public static boolean isContact(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The phone numbers of the contact with the given id, read when getCursor is called. */
    public static ContactQuery queryContact(Context context, long contactId) {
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
                return context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(contactId)}, null);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    public static boolean contactExists(Context context, String number) {
        return isContact(context, number);
    }
}
