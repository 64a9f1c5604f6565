package com.android.mms.datamodel.data;

import android.content.Context;
import android.database.Cursor;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Data of a conversation list: which conversations it shows (archived, blocked, a query) and the
 * counts of the last load, told to its listener.
 */
public class ConversationListData {
    public interface Listener {
        void onConversationDataLoaded(ConversationListData data, Cursor cursor);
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

    /** Every shown conversation list reloads. */
    public static void refresh() {
        MessagingContentProvider.notifyConversationListChanged();
    }
}
