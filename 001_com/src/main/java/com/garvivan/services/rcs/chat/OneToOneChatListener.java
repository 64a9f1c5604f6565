package com.garvivan.services.rcs.chat;

import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.contact.ContactId;

import java.util.Set;

/**
 * One-to-one chat event listener.
 *
 */
public abstract class OneToOneChatListener {

    /**
     * Callback called when a message delivery status has been received.
     *
     * @param status Message status
     * @param reasonCode Reason code
     * @param contact the contact ID
     * @param msgId Message id
     * @param mimeType Message mime type
     */
    public abstract void onMessageStatusChanged(ContactId contact, String msgId,
            String mimeType, Message.Status status, Message.ReasonCode reasonCode);

    /**
     * Callback called when a composing event is received
     *
     * @param contact the contact ID
     * @param status Composing status
     */

    public abstract void onComposingEvent(ContactId contact, boolean status);

    /**
     * Callback called when message has been deleted
     *
     * @param contact the contact ID
     * @param msgIds Message ids
     */
    public abstract void onMessagesDeleted(ContactId contact, Set<String> msgIds);

}
