package com.garvivan.services.rcs.chat;

import android.net.Uri;

import app.rcs.common.exceptions.TextBuilder;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;

/**
 * One-to-one chat interface
 */
public class OneToOneChat {

    /**
     * Binder interface
     */
    public final IOneToOneChat mOneToOneChatInf;

    /**
     * Constructor
     * 
     * @param chatInf Binder interface
     */
    public OneToOneChat(IOneToOneChat chatInf) {
        // The interface is stored without a null check, so a null here only fails later, as
        // RcsGenericException or through the TextBuilder conversion, on the first call.
        mOneToOneChatInf = chatInf;
    }

    /**
     * Returns true if the chat session is still alive, else returns false
     * 
     * @return Returns true if the chat session if still alive else return false
     * @throws RcsPersistentStorageException
     * @throws RcsGenericException
     */
    public boolean isAlive() throws RcsPersistentStorageException, RcsGenericException {
        try {
            return mOneToOneChatInf.isAlive();
        } catch (Exception e) {
            // Conversion goes through TextBuilder so that the persistent-storage and generic cases
            // declared by this method can be told apart. Other getters here wrap everything in
            // RcsGenericException.
            throw TextBuilder.toRcsException(e, e);
        }
    }

    /**
     * Returns the remote contact identifier
     * 
     * @return ContactId
     * @throws RcsGenericException
     */
    public ContactId getRemoteContact() throws RcsGenericException {
        try {
            return mOneToOneChatInf.getRemoteContact();
        } catch (Exception e) {
            // Any failure, including a remote one, is reported as RcsGenericException with the
            // original exception as its cause.
            throw new RcsGenericException(e);
        }
    }

    /**
     * Returns the chat ID
     * 
     * @return ID
     * @throws RcsGenericException
     */
    public long getChatId() throws RcsGenericException {
        try {
            return mOneToOneChatInf.getChatId();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Accept one-to-one chat invitation
     * 
     * @throws RcsGenericException
     */
    public void accept() throws RcsGenericException {
        try {
            mOneToOneChatInf.accept();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Reject one-to-one chat invitation
     * 
     * @throws RcsGenericException
     */
    public void reject() throws RcsGenericException {
        try {
            mOneToOneChatInf.reject();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Opens the one-to-one chat session.
     *
     * @throws RcsGenericException
     */
    public void openChat() throws RcsGenericException {
        try {
            mOneToOneChatInf.openChat();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Sends a one-to-one text message to the other party.
     * 
     * @param msgId message id
     * @param text Text message
     * @return Chat message
     * @throws RcsPersistentStorageException,RcsGenericException
     */
    public ChatMessage sendMessage(long msgId, String text)
            throws RcsPersistentStorageException, RcsGenericException {
        try {
            return new ChatMessage(mOneToOneChatInf.sendMessage(msgId, text));

        } catch (Exception e) {
            // Send failures use the same conversion as the other send methods, so the declared
            // persistent-storage and generic exceptions come from here.
            throw TextBuilder.toSendException(e, e, e);
        }
    }

    /**
     * Sends a one-to-one geoloc message to the other party.
     * 
     * @param msgId message id
     * @param geoloc geolocation
     * @return Chat message
     * @throws RcsPersistentStorageException,RcsGenericException
     */
    public ChatMessage sendMessage(long msgId, Geoloc geoloc)
            throws RcsPersistentStorageException, RcsGenericException {
        try {
            // The geoloc overload maps to the separately named binder method sendMessage2, because
            // the interface does not overload sendMessage.
            return new ChatMessage(mOneToOneChatInf.sendMessage2(msgId, geoloc));

        } catch (Exception e) {
            throw TextBuilder.toSendException(e, e, e);
        }
    }

    /**
     * Returns true if the current user can send a message to the other party via this 1-1 chat,
     * else returns false.
     *
     * @return whether the current user can send message.
     * @throws RcsPersistentStorageException,RcsGenericException
     */
    public boolean isAllowedToSendMessage() throws RcsPersistentStorageException,
            RcsGenericException {
        try {
            return mOneToOneChatInf.isAllowedToSendMessage();

        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e);
        }
    }

    /**
     * Set composing status
     * 
     * @param status composing status
     * @throws RcsGenericException
     */
    public void setComposingStatus(boolean status) throws RcsGenericException {
        try {
            mOneToOneChatInf.setComposingStatus(status);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Initiates a file transfer within a chat.
     *
     * @param msgId message id
     * @param contact the contact Id
     * @param file URI of file to transfer
     * @param isGroup true for a group transfer
     * @return File transfer
     * @throws RcsGenericException
     * @throws RcsServiceNotAvailableException
     */
    public FileTransfer transferFile(long msgId, ContactId contact, Uri file, boolean isGroup)
            throws RcsGenericException, RcsServiceNotAvailableException, RcsPersistentStorageException {
        // The service is looked up again instead of being cached, so a transfer fails with
        // RcsServiceNotAvailableException when the file transfer service is not bound at the time
        // of the call.
        if (RcsServiceApi.getInstance().getFileTransferService() == null) {
            throw new RcsServiceNotAvailableException();
        }
        // This does not go through mOneToOneChatInf. The contact and isGroup arguments are passed
        // on as given and are not checked against this chat's remote contact.
        return RcsServiceApi.getInstance().getFileTransferService()
                .transferFile(msgId, contact, file, isGroup);
    }

    /**
     * Sends a chatbot response
     *
     * @param text response text
     * @param rcs_act reply action
     * @return Chat message or <code>null</code> if none was created
     * @throws RcsPersistentStorageException,RcsGenericException
     */
    public ChatMessage sendChatbotResponse(String text, String rcs_act)
            throws RcsPersistentStorageException, RcsGenericException {
        try {
            IChatMessage msg = mOneToOneChatInf.sendChatbotResponse(text,rcs_act);
            // The binder may create no message, and in that case null is returned to the caller
            // instead of wrapping null in a ChatMessage.
            if (msg == null) {
                return null;
            }
            return new ChatMessage(msg);

        } catch (Exception e) {
            throw TextBuilder.toSendException(e, e, e);
        }

    }


    /**
     * Sends shared data to a chatbot
     *
     * @param text shared data
     * @throws RcsPersistentStorageException,RcsGenericException
     */
    public void sendChatbotSharedData(String text)
            throws RcsPersistentStorageException, RcsGenericException {
        try {
            // Nothing is returned, so failures surface only as exceptions.
            mOneToOneChatInf.sendChatbotSharedData(text);

        } catch (Exception e) {
            throw TextBuilder.toSendException(e, e, e);
        }
    }


}
