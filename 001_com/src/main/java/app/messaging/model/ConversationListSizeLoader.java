/*
 * Cursor mapper that walks every row of a conversation-list cursor and returns a ListSize holding
 * the number of special-id rows, the total row count and the latest sort timestamp.
 */
package app.messaging.model;

import android.database.Cursor;

import app.conversation.list.ConversationInfo;
import app.log.Logger;

import com.android.mms.datamodel.data.ConversationListData;

public final class ConversationListSizeLoader extends CursorMapper {
    @Override
    public Object map(final Cursor cursor) {
        long timestamp;
        ConversationListData.ListSize response;
        int totalCount, deadCount;
        timestamp = 0L;
        totalCount = 0;
        deadCount = 0;

        try {
            // A null or empty cursor skips the loop and yields a ListSize of 0, 0, 0.
            if (cursor != null && cursor.moveToFirst()) {
                String threadId;
                long sortTimestamp;

                do {
                    threadId = cursor.getString(cursor.getColumnIndex("_id"));
                    sortTimestamp = cursor.getLong(cursor.getColumnIndex("sort_timestamp"));

                    totalCount++;
                    if (ConversationInfo.isSpecialId(threadId)) {
                        deadCount++;
                    }

                    // Example: sort timestamps 300, 900, 500 leave 900; because the value starts
                    // at 0, negative timestamps never win.
                    timestamp = Math.max(timestamp, sortTimestamp);
                } while (cursor.moveToNext());
            }

            response = new ConversationListData.ListSize(deadCount, totalCount, timestamp);
        } catch (Exception exception) {
            Logger.error("POOS-4547", "Compute the size of the conversation list fail: " + exception, exception);
            response = null;
        }

        return response;
    }

}
