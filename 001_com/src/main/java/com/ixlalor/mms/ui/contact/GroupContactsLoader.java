package com.ixlalor.mms.ui.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.loader.content.CursorLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phone numbers of the members of one contact group, the numbers of a contact
 * adjacent, with the address-book index in the extras.
 */
public class GroupContactsLoader extends CursorLoader {
    public enum QueryType {
        PHONE
    }

    /**
     * Cursor readers go by these positions, so keep the order when adding columns.
     */
    public static final String[] PHONE_COLUMNS = {
            Phone.PHOTO_ID,             // 0
            Phone._ID,                  // 1
            Phone.DISPLAY_NAME_PRIMARY, // 2
            Phone.NUMBER,               // 3
            Phone.CONTACT_ID,           // 4
            Phone.SORT_KEY_PRIMARY,     // 5
            Phone.LOOKUP_KEY,           // 6
            Phone.PHOTO_THUMBNAIL_URI,  // 7
            Phone.STARRED,              // 8
            Phone.RAW_CONTACT_ID,       // 9
            Phone.TYPE,                 // 10
            Phone.LABEL,                // 11
    };

    public final long groupId;
    public final QueryType queryType;

    public GroupContactsLoader(Context context, long groupId, QueryType queryType) {
        // Sorting by sort key and then contact id keeps a contact's numbers together even when two
        // contacts share a sort key.
        super(context, Phone.CONTENT_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX, "true").build(),
                PHONE_COLUMNS, null, null, Phone.SORT_KEY_PRIMARY + ", " + Phone.CONTACT_ID);
        this.groupId = groupId;
        this.queryType = queryType;
    }

    /** Finds the group's members first, then loads the phone rows of those contacts. */
    @Override
    public Cursor loadInBackground() {
        List<String> contactIds = new ArrayList<>();
        // Membership is a data row of the contact whose group row id is the group's _id.
        try (Cursor members = getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?",
                new String[]{GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)}, null)) {
            // A null cursor counts as a group with no members.
            while (members != null && members.moveToNext()) {
                contactIds.add(members.getString(0));
            }
        }
        // One placeholder per member: three members give "contact_id IN (?,?,?)". The ids go in as
        // arguments, not as text.
        StringBuilder selection = new StringBuilder(Phone.CONTACT_ID).append(" IN (");
        for (int i = 0; i < contactIds.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        // This is set before the base query runs and replaces the constructor's null selection.
        setSelection(selection.append(")").toString());
        setSelectionArgs(contactIds.toArray(new String[0]));
        return super.loadInBackground();
    }
}
