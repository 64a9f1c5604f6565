package com.garvivan.services.rcs.chat;

import com.garvivan.services.rcs.exception.RcsGenericException;

/**
 * A chat message that the stack has stored; its row in ChatLog.Message is found by getId().
 */
public class ChatMessage {

    public final IChatMessage mChatMessageInf;

    public ChatMessage(IChatMessage chatMessageInf) {
        mChatMessageInf = chatMessageInf;
    }

    /**
     * Returns the id of the message's row in the stack's message log.
     */
    public long getId() throws RcsGenericException {
        // Any failure of the binder call, checked or runtime, reaches the caller as
        // RcsGenericException with the cause kept.
        try {
            return mChatMessageInf.getId();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }
}
