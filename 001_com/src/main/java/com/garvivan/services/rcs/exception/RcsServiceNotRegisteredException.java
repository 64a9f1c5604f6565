package com.garvivan.services.rcs.exception;

/**
 * Thrown when the stack is not registered to the IMS network.
 */
public class RcsServiceNotRegisteredException extends RcsServiceException {

    public RcsServiceNotRegisteredException(String message) {
        super(message);
    }

    /**
     * Rethrows e as this exception when it is one, or is its binder form; otherwise returns.
     */
    public static void assertException(Exception e) throws RcsServiceNotRegisteredException {
        if (e instanceof RcsServiceNotRegisteredException) {
            throw (RcsServiceNotRegisteredException) e;
        }
        // The binder form is a ServiceSpecificException with errorCode 2. Other exceptions return,
        // so the caller can check further types.
        if (hasCode(e, CODE_SERVICE_NOT_REGISTERED)) {
            throw new RcsServiceNotRegisteredException(e.getMessage());
        }
    }
}
