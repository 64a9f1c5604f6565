package com.garvivan.services.rcs.exception;

/**
 * Thrown when the caller may not do this.
 */
public class RcsPermissionDeniedException extends RcsServiceException {

    public RcsPermissionDeniedException(String message) {
        super(message);
    }

    /**
     * Rethrows e as this exception when it is one, or is its binder form; otherwise returns.
     */
    public static void assertException(Exception e) throws RcsPermissionDeniedException {
        if (e instanceof RcsPermissionDeniedException) {
            throw (RcsPermissionDeniedException) e;
        }
        // A permission failure in the service crosses the binder as SecurityException. It maps
        // here just like errorCode 1.
        if (e instanceof SecurityException) {
            throw new RcsPermissionDeniedException(e.getMessage());
        }
        if (hasCode(e, CODE_PERMISSION_DENIED)) {
            throw new RcsPermissionDeniedException(e.getMessage());
        }
    }
}
