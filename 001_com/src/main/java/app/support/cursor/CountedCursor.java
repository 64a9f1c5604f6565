package app.support.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with one extra row after the rows of the wrapped one (the group description of a
 * conversation), standing at position count; count -1 means no extra row.
 */
public class CountedCursor extends CursorWrapper {
    public int count;
    private boolean onExtraRow;

    public CountedCursor(Cursor cursor, int count) {
        super(cursor);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count >= 0 ? super.getCount() + 1 : super.getCount();
    }

    /** The extra row holds no data: moving there leaves the wrapped cursor where it was. */
    @Override
    public boolean moveToPosition(int position) {
        onExtraRow = count >= 0 && position == count;
        return onExtraRow || super.moveToPosition(position);
    }

    /** The relative moves go through moveToPosition, so they reach the extra row and leave it. */
    @Override
    public boolean move(int offset) {
        return moveToPosition(getPosition() + offset);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }

    @Override
    public int getPosition() {
        return onExtraRow ? count : super.getPosition();
    }
}
