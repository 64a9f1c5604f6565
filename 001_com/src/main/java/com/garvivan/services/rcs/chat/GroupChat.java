package com.garvivan.services.rcs.chat;

import android.net.Uri;

import app.rcs.common.exceptions.TextBuilder;

import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group chat of the stack, reached through its binder interface.
 */
public class GroupChat {

    /** Kind of group: an opened (session) group, a closed group, a standalone-message group, or MMS. */
    public enum GroupChatType {
        /**
         * toInt is the ordinal, so reordering or inserting constants changes the values exchanged
         * with the stack.
         */
        OPENED, CLOSED, STANDALONE, MMS;

        public final int toInt() {
            return ordinal();
        }

        public static GroupChatType valueOf(int value) {
            // For example, valueOf(4) throws, because the four constants take values 0 to 3.
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No GroupChatType for value " + value);
            }
            return values()[value];
        }
    }

    /** State of the group session. */
    public enum State {
        /**
         * The stack's int is mapped by position, so the constant order must match the stack's
         * numbering.
         */
        INVITED, INITIATING, STARTED, ABORTED, FAILED, ACCEPTING, REJECTED, ABANDONED;

        public static State valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No State for value " + value);
            }
            return values()[value];
        }
    }

    /** Why the group reached its state. */
    public enum ReasonCode {
        /**
         * Also mapped by position; keep the order in step with the stack.
         */
        UNSPECIFIED, ABORTED_BY_USER, ABORTED_BY_REMOTE, ABORTED_BY_INACTIVITY, REJECTED_BY_REMOTE,
        FAILED_INITIATION;

        public static ReasonCode valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No ReasonCode for value " + value);
            }
            return values()[value];
        }
    }

    /** Status of one participant of the group. */
    public enum ParticipantStatus {
        /**
         * Mapped by position in both directions, through toInt and valueOf.
         */
        INVITE_QUEUED, INVITING, INVITED, CONNECTED, DISCONNECTED, DEPARTED, DECLINED, KICK_QUEUED,
        KICKING, KICKED, KICKED_FAIL, BOOTED;

        public final int toInt() {
            return ordinal();
        }

        public static ParticipantStatus valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No ParticipantStatus for value " + value);
            }
            return values()[value];
        }
    }

    public final IGroupChat mGroupChatInf;

    public GroupChat(IGroupChat chatInf) {
        mGroupChatInf = chatInf;
    }

    public long getChatId() throws RcsGenericException {
        try {
            return mGroupChatInf.getChatId();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public GroupChatType getType() throws RcsGenericException {
        try {
            // An out-of-range int from the stack throws IllegalArgumentException, which is wrapped
            // here like a binder failure.
            return GroupChatType.valueOf(mGroupChatInf.getType());
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public State getState() throws RcsPersistentStorageException, RcsGenericException {
        try {
            return State.valueOf(mGroupChatInf.getState());
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public ReasonCode getReasonCode() throws RcsPersistentStorageException, RcsGenericException {
        try {
            return ReasonCode.valueOf(mGroupChatInf.getReasonCode());
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public ContactId getChairman() throws RcsPersistentStorageException, RcsGenericException {
        try {
            return mGroupChatInf.getChairman();
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    /**
     * Returns each participant with its status; the binder carries the status as its int value.
     */
    public Map<ContactId, ParticipantStatus> getParticipants()
            throws RcsPersistentStorageException, RcsGenericException {
        try {
            // The map's types are unchecked. A key that is not a ContactId, a value that is not an
            // Integer, or a null map throws inside the try and is mapped like any other failure.
            Map<?, ?> apiParticipants = mGroupChatInf.getParticipants();
            // A fresh map, so changing it does not reach the stack.
            Map<ContactId, ParticipantStatus> participants = new HashMap<>();
            for (Map.Entry<?, ?> entry : apiParticipants.entrySet()) {
                participants.put((ContactId) entry.getKey(),
                        ParticipantStatus.valueOf((Integer) entry.getValue()));
            }
            return participants;
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public boolean isDismiss() throws RcsGenericException {
        try {
            return mGroupChatInf.isDismiss();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public ChatMessage sendMessage(long threadId, String text) throws RcsPermissionDeniedException,
            RcsPersistentStorageException, RcsGenericException {
        try {
            return new ChatMessage(mGroupChatInf.sendMessage(threadId, text));
        } catch (Exception e) {
            // Checked before the generic mapping so that a permission failure is not folded into
            // the other exception types.
            RcsPermissionDeniedException.assertException(e);
            throw TextBuilder.toSendException(e, e, e);
        }
    }

    public ChatMessage sendMessage(long threadId, Geoloc geoloc)
            throws RcsPermissionDeniedException, RcsPersistentStorageException, RcsGenericException {
        try {
            // The geoloc variant goes through sendMessage2 on the binder.
            return new ChatMessage(mGroupChatInf.sendMessage2(threadId, geoloc));
        } catch (Exception e) {
            RcsPermissionDeniedException.assertException(e);
            throw TextBuilder.toSendException(e, e, e);
        }
    }

    /**
     * Sends a file to this group through the file transfer service.
     */
    public FileTransfer transferFileToGroupChat(long threadId, Uri file, boolean fileIcon)
            throws RcsServiceNotAvailableException, RcsPersistentStorageException,
            RcsGenericException {
        // Not wrapped in a try: exceptions from the file transfer service reach the caller
        // unchanged. The transfer is addressed by threadId; this group's chat id is not used.
        return RcsServiceApi.getInstance().getFileTransferService()
                .transferFileToGroupChat(threadId, file, fileIcon);
    }

    public void setComposingStatus(boolean status) throws RcsGenericException {
        try {
            mGroupChatInf.setComposingStatus(status);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public void inviteParticipants(List<ContactId> contacts) throws RcsPermissionDeniedException,
            RcsPersistentStorageException, RcsGenericException {
        try {
            // Copied into an ArrayList for the binder call. A null list throws
            // NullPointerException here, which is caught and mapped.
            mGroupChatInf.inviteParticipants(new ArrayList<>(contacts));
        } catch (Exception e) {
            RcsPermissionDeniedException.assertException(e);
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    public void kickoutParticipants(List<ContactId> contacts) throws RcsPermissionDeniedException,
            RcsPersistentStorageException, RcsGenericException {
        try {
            // Same copying and null handling as inviteParticipants.
            mGroupChatInf.kickoutParticipants(new ArrayList<>(contacts));
        } catch (Exception e) {
            RcsPermissionDeniedException.assertException(e);
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    /**
     * Changes the subject, the icon or both; a null argument leaves that one as it is.
     */
    public void setSubjectAndIcon(String subject, Uri icon) throws RcsPermissionDeniedException,
            RcsGenericException {
        try {
            mGroupChatInf.setSubjectAndIcon(subject, icon);
        } catch (Exception e) {
            RcsPermissionDeniedException.assertException(e);
            // Only two exception types are declared here, so the two-argument mapping is used.
            throw TextBuilder.toRcsException(e, e);
        }
    }

    public void setAdministrator(ContactId contact) throws RcsPermissionDeniedException,
            RcsGenericException {
        try {
            mGroupChatInf.setAdministrator(contact);
        } catch (Exception e) {
            RcsPermissionDeniedException.assertException(e);
            throw TextBuilder.toRcsException(e, e);
        }
    }

    public void leave(boolean deleteHistory) throws RcsGenericException {
        try {
            mGroupChatInf.leave(deleteHistory);
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }
}
