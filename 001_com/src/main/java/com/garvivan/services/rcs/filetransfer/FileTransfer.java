package com.garvivan.services.rcs.filetransfer;

import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.utils.RcsService;

import app.rcs.common.exceptions.TextBuilder;

/**
 * A file transfer of the stack, reached through its binder interface.
 */
public class FileTransfer {

    /**
     * State of a transfer. The order matters: the app treats a state above QUEUED as having left
     * the sending queue, and one above TRANSFERRED as settled.
     */
    public enum State {
        QUEUED, INVITED, INITIATING, ACCEPTING, STARTED, PAUSED, TRANSFERRED, DELIVERED, DISPLAYED,
        ABORTED, REJECTED, FAILED, RECOVERED;

        public final int toInt() {
            return ordinal();
        }

        public static State valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No State for value " + value);
            }
            return values()[value];
        }
    }

    /** Why a transfer reached its state. */
    public enum ReasonCode {
        UNSPECIFIED, ABORTED_BY_USER, ABORTED_BY_REMOTE, ABORTED_BY_SYSTEM, REJECTED_BY_REMOTE,
        PAUSED_BY_USER, PAUSED_BY_SYSTEM, FAILED_INITIATION, FAILED_DATA_TRANSFER;

        public final int toInt() {
            return ordinal();
        }

        public static ReasonCode valueOf(int value) {
            if (value < 0 || value >= values().length) {
                throw new IllegalArgumentException("No ReasonCode for value " + value);
            }
            return values()[value];
        }
    }

    /** How the file travels: MSRP in a session, MSRP large message mode, or HTTP. */
    public enum FileTransferProtocol {
        MSRP, MSRP_LM, HTTP;

        public final int toInt() {
            return ordinal();
        }
    }

    public final IFileTransfer mTransferInf;

    public FileTransfer(IFileTransfer transferInf) {
        mTransferInf = transferInf;
    }

    public long getId() throws RcsGenericException {
        try {
            return mTransferInf.getId();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public State getState() throws RcsGenericException {
        try {
            return State.valueOf(mTransferInf.getState());
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public ReasonCode getReasonCode() throws RcsGenericException {
        try {
            return ReasonCode.valueOf(mTransferInf.getReasonCode());
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    public RcsService.Direction getDirection() throws RcsGenericException {
        try {
            return RcsService.Direction.valueOf(mTransferInf.getDirection());
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }

    /**
     * Sends a failed outgoing transfer again.
     */
    public void resendTransfer() throws RcsPersistentStorageException, RcsGenericException {
        try {
            mTransferInf.resendTransfer();
        } catch (Exception e) {
            throw TextBuilder.toRcsException(e, e, e);
        }
    }

    /**
     * Aborts a transfer under way: it moves no more data and is not delivered.
     */
    public void abortTransfer() throws RcsGenericException {
        try {
            mTransferInf.abortTransfer();
        } catch (Exception e) {
            throw new RcsGenericException(e);
        }
    }
}
