package com.garvivan.services.rcs.constant;

import com.garvivan.services.rcs.filetransfer.FileTransfer;

/**
 * Codes of a chat message as the stack stores and broadcasts them.
 */
public final class Message {

    /**
     * Delivery status, numbered as the transfer state of the same step (FileTransfer.State), as
     * the app reads an outgoing message's stored status as a transfer state; RECEIVED comes after
     * the transfer states. The order matters: the app treats a status above QUEUED as having left
     * the sending queue, and one above SENT as settled.
     */
    public enum Status {
        QUEUED(FileTransfer.State.QUEUED.toInt()), SENDING(FileTransfer.State.INITIATING.toInt()),
        SENT(FileTransfer.State.TRANSFERRED.toInt()), DELIVERED(FileTransfer.State.DELIVERED.toInt()),
        DISPLAYED(FileTransfer.State.DISPLAYED.toInt()), FAILED(FileTransfer.State.FAILED.toInt()),
        /**
         * Kept one above the last transfer state, so it never shares a code with another status.
         */
        RECEIVED(FileTransfer.State.RECOVERED.toInt() + 1);

        private final int mValue;

        Status(int value) {
            mValue = value;
        }

        public final int toInt() {
            return mValue;
        }

        /**
         * Reverse of toInt. An unknown code, such as one stored by a newer stack, throws instead
         * of returning null.
         */
        public static Status valueOf(int value) {
            for (Status status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("No Status for value " + value);
        }
    }

    /** Why a message reached its status. */
    public enum ReasonCode {
        /**
         * The stored code is the ordinal, so inserting or reordering constants changes the meaning
         * of stored rows.
         */
        UNSPECIFIED, FAILED_SEND, FAILED_DELIVERY, FAILED_DISPLAY;

        public final int toInt() {
            return ordinal();
        }
    }

    /** How a message travels: a pager-mode message, a large-mode message, or inside a session. */
    public enum MessageMode {
        /**
         * The stored code is the ordinal, so inserting or reordering constants changes the meaning
         * of stored rows.
         */
        PAGE, LARGE, SESSION;

        public final int toInt() {
            return ordinal();
        }
    }
}
