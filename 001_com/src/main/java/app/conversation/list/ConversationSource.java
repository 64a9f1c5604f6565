package app.conversation.list;

/**
 * The person (contact or plain destination) that a contact row or chip shows.
 */
public class ConversationSource {
    public ConversationSource() {
    }
}
