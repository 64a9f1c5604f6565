package com.garvivan.services.rcs.exception;

/**
 * Any failure of an RCS call that no more specific exception describes.
 */
public class RcsGenericException extends RcsServiceException {

    /**
     * Keeps the original failure as its cause, so its message and stack trace survive.
     */
    public RcsGenericException(Throwable cause) {
        super(cause);
    }
}
