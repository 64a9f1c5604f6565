package com.ixlalor.mms.ui.contact;

import android.content.Context;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

/**
 * Loads the contact groups that are not deleted, one row each, ordered by account so the groups
 * of one account are adjacent. Columns: account name, account type, data set, group id, title.
 */
public class GroupListLoader extends CursorLoader {
    public static final String[] COLUMNS = {
            ContactsContract.Groups.ACCOUNT_NAME,  // 0
            ContactsContract.Groups.ACCOUNT_TYPE,  // 1
            ContactsContract.Groups.DATA_SET,      // 2
            ContactsContract.Groups._ID,           // 3
            ContactsContract.Groups.TITLE,         // 4
    };

    public GroupListLoader(Context context) {
        // Sorting by account type, then name, then data set keeps each account's groups together,
        // with titles in order within each account.
        super(context, ContactsContract.Groups.CONTENT_URI, COLUMNS,
                ContactsContract.Groups.DELETED + "=0", null,
                ContactsContract.Groups.ACCOUNT_TYPE + ", " + ContactsContract.Groups.ACCOUNT_NAME + ", "
                        + ContactsContract.Groups.DATA_SET + ", " + ContactsContract.Groups.TITLE);
    }
}
