/*
 * Presents a wrapped cursor with one extra header row at a fixed position. onMove maps positions
 * after the header one step back into the wrapped cursor. While on the header, every getter
 * returns a placeholder instead of reading the wrapped cursor. Close, deactivate, requery and
 * observer calls pass through to the wrapped cursor when it is not null. A negative header
 * location adds no row.
 */
package app.common;

import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;

/**
 * A cursor wrapper which inserts a single header row at a given position
 * among the rows of the wrapped cursor.
 */
public class HeaderCursor extends AbstractCursor {

    /**
     * May be null; the lifecycle and observer methods check for this before delegating.
     */
    public Cursor mCursor;
    /**
     * Set by onMove and read by every getter to choose a placeholder over a wrapped read.
     */
    public boolean mOnHeaderRow;
    /**
     * Position of the header in this cursor's own numbering; any value below 0 means there is no
     * header.
     */
    public int mHeaderRow = -1;

    public HeaderCursor(Cursor cursor, int headerLocation) {
        super();

        mCursor = cursor;
        mOnHeaderRow = false;
        mHeaderRow = headerLocation;
    }

    @Override
    public void close() {
        if (mCursor != null) {
            mCursor.close();
        }
        super.close();
    }

    @Override
    public void deactivate() {
        if (mCursor != null) {
            mCursor.deactivate();
        }
        super.deactivate();
    }

    @Override
    public byte[] getBlob(int column) {
        return mOnHeaderRow ? null : mCursor.getBlob(column);
    }

    @Override
    public String[] getColumnNames() {
        // Without a wrapped cursor, only the _id column is reported.
        return mCursor != null ? mCursor.getColumnNames() : new String[] { BaseColumns._ID };
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mCursor != null) {
            count += mCursor.getCount();
        }

        if (mHeaderRow > -1) {
            // A wrapped cursor of 5 rows with the header at 2 reports 6 rows.
            count++;
        }

        return count;
    }

    @Override
    public double getDouble(int column) {
        return mOnHeaderRow ? -1.0 : mCursor.getDouble(column);
    }

    @Override
    public float getFloat(int column) {
        return mOnHeaderRow ? -1 : mCursor.getFloat(column);
    }

    @Override
    public int getInt(int column) {
        return mOnHeaderRow ? -1 : mCursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        // The header row answers long reads with Long.MAX_VALUE rather than -1.
        return mOnHeaderRow ? Long.MAX_VALUE : mCursor.getLong(column);
    }

    @Override
    public short getShort(int column) {
        return mOnHeaderRow ? -1 : mCursor.getShort(column);
    }

    @Override
    public String getString(int column) {
        return mOnHeaderRow ? "" : mCursor.getString(column);
    }

    @Override
    public int getType(int column) {
        return mOnHeaderRow ? -1 : mCursor.getType(column);
    }

    @Override
    public boolean isNull(int column) {
        // On the header row every column reads as null.
        return mOnHeaderRow || mCursor.isNull(column);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        // Moving onto the header row only sets a flag; the wrapped cursor is not moved.
        mOnHeaderRow = mHeaderRow > -1 && newPosition == mHeaderRow;

        // When a header row is present, rows after it map to one position
        // earlier in the wrapped cursor.
        int offset = (newPosition < mHeaderRow || mHeaderRow < 0) ? 0 : -1;

        // Landing on the header always succeeds without moving the wrapped cursor. With the header
        // at 2, position 3 reads wrapped row 2 and position 1 reads wrapped row 1.
        return !mOnHeaderRow && mCursor != null ? mCursor.moveToPosition(newPosition + offset)
                : true;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        if (mCursor != null) {
            mCursor.registerContentObserver(observer);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (mCursor != null) {
            mCursor.registerDataSetObserver(observer);
        }
    }

    @Override
    public boolean requery() {
        // With no wrapped cursor, requery reports false.
        return mCursor != null ? mCursor.requery() : false;
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        if (mCursor != null) {
            mCursor.unregisterContentObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (mCursor != null) {
            mCursor.unregisterDataSetObserver(observer);
        }
    }
}
