/*
 * Holds a single public conversation key string and has no behaviour.
 */
package app.conversation.list;

public class ConversationKey {
    public String conversationKey;
}
