package app.contact2;

import android.database.Cursor;

public class ContactCursor {
    public Cursor cursor;

    public static final String separator = String.valueOf('\u000e') + "\u000f";
}
