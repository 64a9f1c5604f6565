package com.garvivan.services.rcs.exception;

import android.os.ServiceSpecificException;

/**
 * Base of the checked exceptions of the RCS client API. Across the binder the stack reports its own
 * failures as ServiceSpecificException, whose error code names the exception; assertException of
 * each subclass turns that back into the typed exception.
 */
public abstract class RcsServiceException extends Exception {

    /**
     * These values must equal the errorCode the stack puts into ServiceSpecificException. For
     * example, errorCode 2 becomes RcsServiceNotRegisteredException.
     */
    public static final int CODE_PERMISSION_DENIED = 1;
    public static final int CODE_SERVICE_NOT_REGISTERED = 2;
    public static final int CODE_PERSISTENT_STORAGE = 3;
    public static final int CODE_MAX_ALLOWED_SESSION_LIMIT_REACHED = 4;

    public RcsServiceException(String message) {
        super(message);
    }

    public RcsServiceException(Throwable cause) {
        super(cause);
    }

    /**
     * False for any exception that is not a ServiceSpecificException, whatever its code.
     */
    static boolean hasCode(Exception e, int code) {
        return e instanceof ServiceSpecificException
                && ((ServiceSpecificException) e).errorCode == code;
    }
}
