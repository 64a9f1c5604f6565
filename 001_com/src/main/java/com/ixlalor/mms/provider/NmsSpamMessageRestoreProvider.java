/*
 * A write-only content provider that lets other components start a restore of spam messages. An
 * insert on the "restore" URI passes the supplied ContentValues to RestoreSpamMessageAction and
 * starts it. Query, update and delete throw, and getType returns null.
 */
package com.ixlalor.mms.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.messaging.common.text.TextBuilder;
import app.messaging.action2.RestoreSpamMessageAction;

public class NmsSpamMessageRestoreProvider extends ContentProvider {
    private static final String AUTHORITY_STRING = "com.android.mms.NmsSpamMessageRestoreProvider";
    private static final int RESTORE_URI = 1;
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY_STRING, "restore", RESTORE_URI);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException(TextBuilder.concat("This uri must not delete. uri =", uri));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Restore.
        if (uriMatcher.match(uri) == RESTORE_URI) {
            // The caller's ContentValues are handed to the action as given; this provider does no
            // validation of them.
            new RestoreSpamMessageAction(values).start();
        }

        // Null is returned both after starting a restore and for an unmatched URI. Callers
        // therefore cannot tell from the result whether anything happened, and unknown URIs are
        // ignored rather than throwing.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new RuntimeException(TextBuilder.concat("This uri must not query. uri =", uri));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new RuntimeException(TextBuilder.concat("This uri must not update. uri =", uri));
    }
}
