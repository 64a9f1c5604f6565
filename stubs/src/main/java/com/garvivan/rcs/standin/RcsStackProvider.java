// Stand-in for the content providers of the RCS stack app (com.garvivan.rcs), which can't be had
// here: its settings (content://com.garvivan.rcs.setting/setting), chat log
// (content://com.garvivan.rcs.chat/chatmessage, also as /message, and /groupchat) and file transfer log
// (content://com.garvivan.rcs.filetransfer/filetransfer), served from RcsStack's database.
package com.garvivan.rcs.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class RcsStackProvider extends ContentProvider {

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {"setting", "chatmessage", "groupchat", "filetransfer"};

    static {
        MATCHER.addURI("com.garvivan.rcs.setting", "setting", 0);
        MATCHER.addURI("com.garvivan.rcs.chat", "chatmessage", 1);
        MATCHER.addURI("com.garvivan.rcs.chat", "chatmessage/#", 101);
        // The chat log as the app deletes and inserts spam messages in it.
        MATCHER.addURI("com.garvivan.rcs.chat", "message", 1);
        MATCHER.addURI("com.garvivan.rcs.chat", "groupchat", 2);
        MATCHER.addURI("com.garvivan.rcs.filetransfer", "filetransfer", 3);
        MATCHER.addURI("com.garvivan.rcs.filetransfer", "filetransfer/#", 103);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match % 100];
    }

    /** A URI ending in an id narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) < 100) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(uri.getLastPathSegment());
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return RcsStack.get(getContext()).mDb.query(table(uri), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Long rowId = values.getAsLong("_id");
        if (rowId != null && rowId <= 0) {
            // No row id known (a message recovered from spam): the log gives it one.
            values.remove("_id");
        }
        long id = RcsStack.get(getContext()).mDb.insert(table(uri), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return RcsStack.get(getContext()).mDb.delete(table(uri), where(uri, selection),
                selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return RcsStack.get(getContext()).mDb.update(table(uri), values, where(uri, selection),
                selectionArgs);
    }
}
