package com.android.mms.datamodel.data;

import android.content.Context;
import android.database.Cursor;

import com.android.mms.datamodel.MessagingContentProvider;

import java.util.HashSet;

/**
 * Data of a conversation list: which conversations it shows (archived, blocked, a query) and the
 * counts of the last load, told to its listener.
 */
public class ConversationListData {
    public interface Listener {
        void onConversationDataLoaded(ConversationListData data, Cursor cursor);

        /** Told when a load of the list starts (true) and ends (false). */
        default void onLoadingChanged(boolean loading) {
        }
    }

    /** The query of a list of the conversations whose type's bit (1 << type) is set in types. */
    public static String forType(long types) {
        // For example, types 0 and 2 set bits 1 and 4, giving 5, which yields "5".
        return String.valueOf(types);
    }

    /** Sizes of a loaded list: rows that are not conversations (special ids), all rows, newest time. */
    public static class ListSize {
        public final int excludedCount;
        public final int itemCount;
        public final long timestamp;

        public ListSize(int excludedCount, int itemCount, long timestamp) {
            this.excludedCount = excludedCount;
            this.itemCount = itemCount;
            this.timestamp = timestamp;
        }
    }

    public final Context context;
    public final Listener listener;
    public final boolean archived;
    public final boolean blocked;
    public final String query;
    /**
     * All counts stay zero until the first counted load.
     */
    private ListSize counts = new ListSize(0, 0, 0);

    public ConversationListData(Context context, Listener listener, boolean archived,
            boolean blocked, String query) {
        this.context = context;
        this.listener = listener;
        this.archived = archived;
        this.blocked = blocked;
        this.query = query;
    }

    public ListSize getCounts() {
        return counts;
    }

    /** Takes a freshly loaded list and its counts (null: not counted), and hands it on. */
    public void onLoaded(Cursor cursor, ListSize size) {
        // A null size keeps the counts of the previous load.
        if (size != null) {
            counts = size;
        }
        if (cursor != null) {
            // Rewinds the cursor, so the listener's first moveToNext lands on the first row.
            cursor.moveToPosition(-1);
        }
        listener.onConversationDataLoaded(this, cursor);
    }

    /** The normalized numbers of the blocked participants (a selection offers to block others). */
    public HashSet<String> getRecipientNumbers() {
        final HashSet<String> numbers = new HashSet<>();
        // Reads through the app's own provider. try-with-resources skips closing when the cursor
        // is null.
        try (Cursor cursor = context.getContentResolver().query(
                MessagingContentProvider.PARTICIPANTS_URI, new String[] {"normalized_destination"},
                "blocked = ?", new String[] {"1"}, null)) {
            // A null cursor gives an empty set. Duplicate numbers collapse into one entry.
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        }
        return numbers;
    }

    /** Every shown conversation list reloads. */
    public static void refresh() {
        // Every open list reloads through its cursor's notification.
        MessagingContentProvider.notifyConversationListChanged();
    }
}
