/*
 * Loads contact phone rows and, when indexing is enabled, merges consecutive rows that share
 * column 7 into one row per contact. Numbers from column 4 are joined with a separator, and column
 * 5 is joined the same way. The address-book index counts in the cursor extras are rewritten so
 * that each section counts merged rows rather than raw rows. The result is an in-memory
 * MatrixCursor carrying the rewritten extras; when indexing is off, or the loaded cursor is null,
 * the cursor from the superclass is returned unchanged.
 */
package com.ixlalor.mms.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;
import base.lib.contact.model.ContactCursorHolder;

import com.android.mms.datamodel.BoundCursorLoader;
import com.android.mms.util.ContactUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactBoundCursorLoader extends BoundCursorLoader {

    /**
     * Holds the raw cursor from the last indexed load, so callers can reach the unmerged rows.
     */
    public final ContactCursorHolder cursorHolder = new ContactCursorHolder();
    /**
     * Chosen at construction; when false, loadInBackground skips the merge entirely.
     */
    public boolean indexEnabled;

    public ContactBoundCursorLoader(String tag, Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, boolean indexEnabled) {
        super(tag, context, uri, projection, selection, selectionArgs, sortOrder);
        this.indexEnabled = indexEnabled;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor originalCursor = super.loadInBackground();
        if (this.indexEnabled) {
            ContactCursorHolder cursorHolder = this.cursorHolder;
            cursorHolder.cursor = originalCursor;
            Cursor cursor = cursorHolder.cursor;
            // Stays null when the source cursor is null, so the null original is returned at the
            // end.
            MatrixCursor fakeCursor = null;
            if (cursor != null) {
                Preconditions.checkState(!cursor.isClosed());
                // Each merged row fills indices 0 through 8, so this projection must have at least
                // nine columns.
                fakeCursor = new MatrixCursor(ContactUtil.PhoneQuery.PROJECTION);
                // These counters walk the index sections: rawCount counts source rows in the
                // current section, and indexCountSum counts merged rows started in it.
                int indexStringIndex = 0;
                int indexCountSumOfThisGroup = 0;
                int rawCountOfThisGroup = 0;
                String lastClassId = null;
                Object[] newRow = null;
                ArrayList<Object[]> rows = new ArrayList<>();
                ArrayList<String> numbers = new ArrayList<>();
                String[] indexString = null;
                int[] indexCount = null;

                Bundle extras = cursorHolder.cursor.getExtras();
                if (extras != null) {
                    indexString = extras.getStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES);
                    indexCount = extras.getIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS);
                }

                // Rewind before iterating, because the cursor may already have been moved.
                cursorHolder.cursor.moveToPosition(-1);
                while (cursorHolder.cursor.moveToNext()) {
                    String classId = cursorHolder.cursor.getString(7);
                    String number = cursorHolder.cursor.getString(4);
                    // Rows with an empty number are dropped but still counted below, which keeps
                    // raw section boundaries aligned with the provider's counts.
                    if (!TextUtils.isEmpty(number)) {
                        boolean isSameNumber = false;
                        // Only the previous kept row is compared, so merging depends on a
                        // contact's rows arriving next to each other in the sort order.
                        if (classId.equals(lastClassId)) {
                            // Same contact as the previous row: append its number unless already present
                            Iterator it = numbers.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }else if (PhoneNumberUtils.compare((String) it.next(), number)) {
                                    isSameNumber = true;
                                    break;
                                }
                            }
                            if (!isSameNumber) {
                                // For example, "555-1234" followed by a different number
                                // "555-9876" yields "555-1234", the separator, then "555-9876".
                                newRow[4] = TextBuilder.concat(new StringBuilder().append(newRow[4]), ContactCursorHolder.SEPARATOR, number);
                                newRow[5] = newRow[5] + ContactCursorHolder.SEPARATOR + cursorHolder.cursor.getString(5);
                                numbers.add(number);
                            }
                        } else {
                            numbers.clear();
                            newRow = new Object[ContactUtil.PhoneQuery.PROJECTION.length];
                            newRow[8] = cursorHolder.cursor.getLong(8);
                            newRow[0] = cursorHolder.cursor.getLong(0);
                            newRow[7] = cursorHolder.cursor.getString(7);
                            newRow[1] = cursorHolder.cursor.getString(1);
                            newRow[2] = cursorHolder.cursor.getString(2);
                            newRow[3] = cursorHolder.cursor.getString(3);
                            newRow[4] = number;
                            newRow[5] = cursorHolder.cursor.getString(5);
                            newRow[6] = cursorHolder.cursor.getString(6);
                            rows.add(newRow);
                            numbers.add(number);
                            // Only a newly started contact row adds to the section's merged count.
                            indexCountSumOfThisGroup++;
                            lastClassId = classId;
                        }
                    }
                    // Rewrite each index section's count to the number of merged rows it now holds
                    rawCountOfThisGroup++;
                    // For example, with an original count of 3 for section A, where rows 1 and 2
                    // belong to contact X and row 3 to contact Y, the count becomes 2 after row 3,
                    // and the next section begins.
                    if (indexCount != null && indexStringIndex < indexCount.length
                            && rawCountOfThisGroup == indexCount[indexStringIndex]) {
                        indexCount[indexStringIndex] = indexCountSumOfThisGroup;
                        indexStringIndex++;
                        indexCountSumOfThisGroup = 0;
                        rawCountOfThisGroup = 0;
                    }
                }
                Iterator rowIterator = rows.iterator();
                while (rowIterator.hasNext()) {
                    fakeCursor.addRow((Object[]) rowIterator.next());
                }
                // New extras are set only when counts came back; the titles array is copied as-is
                // and may be null.
                if (indexCount != null) {
                    Bundle mergedExtras = new Bundle();
                    mergedExtras.putStringArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_TITLES, indexString);
                    mergedExtras.putIntArray(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX_COUNTS, indexCount);
                    fakeCursor.setExtras(mergedExtras);
                }
            }
            // Only a successfully built merged cursor replaces the original.
            if (fakeCursor != null) {
                return fakeCursor;
            }
        }
        return originalCursor;
    }
}
