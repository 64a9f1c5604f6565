package im.floo.floolib;

/** Stand-in for the floo IM SDK's conversation (the native library can't be had here). */
public class BMXConversation {
    private final long mConversationId;

    public BMXConversation(long conversationId) {
        mConversationId = conversationId;
    }

    public long conversationId() {
        return mConversationId;
    }
}
