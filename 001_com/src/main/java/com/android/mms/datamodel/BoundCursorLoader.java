package com.android.mms.datamodel;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import app.messaging.model.CursorMapper;

/**
 * A cursor loader that remembers the binding it was started for; with a mapper it also works out
 * a value from the loaded cursor in the background (getData).
 */
public class BoundCursorLoader extends CursorLoader {
    private final String bindingId;
    private final CursorMapper mapper;
    /**
     * Written on the loader's background thread and read from others through getData, hence
     * volatile.
     */
    private volatile Object data;

    public BoundCursorLoader(String bindingId, Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        this(bindingId, context, uri, projection, selection, selectionArgs, sortOrder, null);
    }

    public BoundCursorLoader(String bindingId, Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, CursorMapper mapper) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.bindingId = bindingId;
        this.mapper = mapper;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        if (mapper != null) {
            // The mapper gets the cursor first, even a null one. The position is then reset to
            // before the first row, so the receiver starts reading from the top.
            data = mapper.map(cursor);
            if (cursor != null) {
                cursor.moveToPosition(-1);
            }
        }
        return cursor;
    }

    public String getBindingId() {
        return bindingId;
    }

    /** What the mapper made of the last load (null without a mapper). */
    public Object getData() {
        return data;
    }
}
