/*
 * Wraps an open, non-null cursor; each advance copies the columns listed in columnTypes from the
 * new row into values, reading Long-typed columns as longs and every other column as a string. A
 * row that throws IllegalStateException while being read is skipped by advancing again.
 */
package app.messaging.model;

import android.database.Cursor;
import android.util.SparseArray;

import app.file.Preconditions;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Cursor wrapper that copies the registered columns of each row as it advances.
 */
public class SecuredCursor {
    public final Cursor cursor;
    public final SparseArray<Object> values = new SparseArray<>();
    /**
     * Maps a column index to its type; only Long.class is treated specially, and any other type is
     * read as a string.
     */
    public final Map<Integer, Class> columnTypes = new HashMap<>();


    public SecuredCursor(final Cursor cursor,
                            final Callback callback) {
        Preconditions.checkNotNull(cursor);
        Preconditions.checkArgument(!cursor.isClosed());
        Logger.d("SecuredCursor", "Init count=" + cursor.getCount());
        this.cursor = cursor;
    }

    public boolean advance() {
        boolean result = true;
        if (this.cursor.moveToNext()) {
            final Cursor cursor = this.cursor;
            // Clearing first keeps values from an earlier row from surviving into this one.
            values.clear();
            try {
                columnTypes.forEach((index, type) -> {
                    if (type == Long.class) {
                        values.put(index, cursor.getLong(index));
                    } else {
                        values.put(index, cursor.getString(index));
                    }
                });
            } catch (IllegalStateException ise) {
                // Rows that can't be read are skipped
                Logger.warn("SecuredCursor", ise.getMessage());
                result = false;
            }

            if (result) {
                return true;
            }
            // The recursion moves on to the following row, adding one stack frame per unreadable
            // row in a run.
            return advance();
        }
        return false;
    }

    /**
     * Returns null for an unregistered column; a column registered as Long holds a Long, so this
     * cast throws for it.
     */
    public String getStringValue(final int index) {
        return (String) this.values.get(index);
    }

    /** What the caller hands in with the cursor; nothing is asked of it. */
    public interface Callback {
    }
}
