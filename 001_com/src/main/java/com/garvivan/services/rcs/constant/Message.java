package com.garvivan.services.rcs.constant;

/**
 * Codes of a chat message as the stack stores and broadcasts them.
 */
public final class Message {

    /**
     * Delivery status. The order matters: the app treats a status above QUEUED as having left the
     * sending queue, and one above SENT as settled.
     */
    public enum Status {
        QUEUED, SENDING, SENT, DELIVERED, DISPLAYED, FAILED, RECEIVED;

        public final int toInt() {
            return ordinal();
        }

        public static Status valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No Status for value " + value);
            }
            return values()[value];
        }
    }

    /** Why a message reached its status. */
    public enum ReasonCode {
        UNSPECIFIED, FAILED_SEND, FAILED_DELIVERY, FAILED_DISPLAY;

        public final int toInt() {
            return ordinal();
        }
    }

    /** How a message travels: a pager-mode message, a large-mode message, or inside a session. */
    public enum MessageMode {
        PAGE, LARGE, SESSION;

        public final int toInt() {
            return ordinal();
        }
    }
}
