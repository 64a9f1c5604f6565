package app.mms.common.pdu;

/**
 * An MMS PDU that can't be built, parsed or stored.
 */
public class PduException extends Exception {
    public PduException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public PduException(String message, Throwable cause) {
        super(message, cause);
    }
}
