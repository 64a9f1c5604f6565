package com.ixlalor.mms.ui.conversationlist;

import app.conversation.list.ConversationInfo;
import app.conversation.search.ChatbotCountTask;

/**
 * The chatbot conversations (style 127) behind the main list's chatbot folder entry.
 */
public class ChatbotConversationListActivity extends ClassifiedConversationListActivity {
    /** Unread messages of chatbot conversations; its one placeholder takes the read value. */
    public static final String sSelection = "read = ? AND message_status >= 100 AND conversation_id IN (SELECT _id FROM "
            + ConversationInfo.getViewName() + " WHERE style = 127)";
    /**
     * Stored through setMessageCount; onMessageCountLoaded copies it into the activity's count
     * before the action bar is rebuilt.
     */
    private static int sMessageCount;

    public static void setMessageCount(int count) {
        sMessageCount = count;
    }

    public static void onMessageCountLoaded(ChatbotConversationListActivity activity) {
        setMessageCount(activity, sMessageCount);
        ClassifiedConversationListActivity.onMessageCountLoaded(activity);
    }

    @Override
    public void onCountLoaded() {
        onMessageCountLoaded(this);
    }

    @Override
    public void startCount() {
        // Counts with the chatbot task instead of the category task of the base class.
        new ChatbotCountTask(this).execute();
    }
}
