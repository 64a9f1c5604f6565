package base.lib.contact.model;

import android.database.Cursor;

/**
 * Holds the phone cursor that a contact loader folds into one row per contact, and the separator
 * that joins the numbers (and their types) of one contact in such a row. The separator is a control
 * character, since ',' and ';' can be part of a phone number (pause and wait).
 */
public class ContactCursorHolder {
    /**
     * U+001F, the ASCII unit separator.
     */
    public static final String SEPARATOR = "\u001F";

    /**
     * Nothing here closes the cursor; whoever sets it does.
     */
    public Cursor cursor;
}
