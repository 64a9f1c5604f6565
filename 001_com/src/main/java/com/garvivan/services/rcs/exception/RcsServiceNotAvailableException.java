package com.garvivan.services.rcs.exception;

/**
 * The RCS service is not bound (not yet connected, or the connection was lost).
 */
public class RcsServiceNotAvailableException extends RcsServiceException {

    /**
     * Raised on the client side when no binder is held; it carries no cause.
     */
    public RcsServiceNotAvailableException() {
        super("RCS service not available");
    }
}
