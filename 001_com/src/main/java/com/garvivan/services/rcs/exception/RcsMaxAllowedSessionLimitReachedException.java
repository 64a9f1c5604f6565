package com.garvivan.services.rcs.exception;

/**
 * Thrown when no further session may be opened.
 */
public class RcsMaxAllowedSessionLimitReachedException extends RcsServiceException {

    public RcsMaxAllowedSessionLimitReachedException(String message) {
        super(message);
    }

    /**
     * Rethrows e as this exception when it is one, or is its binder form; otherwise returns.
     */
    public static void assertException(Exception e) throws RcsMaxAllowedSessionLimitReachedException {
        // Already typed, so it is rethrown unchanged.
        if (e instanceof RcsMaxAllowedSessionLimitReachedException) {
            throw (RcsMaxAllowedSessionLimitReachedException) e;
        }
        // The binder form is a ServiceSpecificException with errorCode 4. Anything else returns,
        // so the caller can try the next mapping.
        if (hasCode(e, CODE_MAX_ALLOWED_SESSION_LIMIT_REACHED)) {
            throw new RcsMaxAllowedSessionLimitReachedException(e.getMessage());
        }
    }
}
