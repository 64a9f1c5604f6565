/*
 * Pairs a ContactGroup with the cursor of its member rows, so the adapter can reach both by group
 * position.
 */
package app.contacts.group;

import android.database.Cursor;

public class GroupCursor {
    public ContactGroup group;
    public Cursor cursor;

    public GroupCursor(ContactGroup group, Cursor cursor) {
        this.group = group;
        this.cursor = cursor;
    }
}
