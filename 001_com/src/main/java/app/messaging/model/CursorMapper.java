package app.messaging.model;

import android.database.Cursor;

/**
 * Maps a cursor to a value.
 *
 * @param <K> the mapped data type
 */
public abstract class CursorMapper<K> {
    /**
     * Some implementations ignore the cursor; ConversationListSizeLoader also accepts null.
     */
    public abstract K map(Cursor cursor);
}
