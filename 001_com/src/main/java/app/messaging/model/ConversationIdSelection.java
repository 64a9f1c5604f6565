/*
 * Cursor mapper that ignores its cursor, turns the conversation id into a thread id through the
 * current database session, and returns the group chat found for that thread id.
 */
package app.messaging.model;

import android.database.Cursor;

import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;

/**
 * Used to retrieve the group chat by {@code conversationId}.
 */
public final class ConversationIdSelection extends CursorMapper {
    public ConversationIdSelection(final String conversationId) {
        super();
        this.conversationId = conversationId;
    }

    @Override
    public Object map(final Cursor cursor) {
        final Database database = ComponentFactory.current().getSession();
        return ApiUtils.getGroupChatByThreadId(
                DatabaseHelperUtils.getThreadIdFromConversationId(database, conversationId));
    }

    /**
     * Fixed at construction, so every map call resolves the same conversation.
     */
    public final String conversationId;

}
