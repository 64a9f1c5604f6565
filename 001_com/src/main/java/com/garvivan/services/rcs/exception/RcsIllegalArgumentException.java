package com.garvivan.services.rcs.exception;

/**
 * An argument of an RCS call was refused by the stack. Unchecked, like IllegalArgumentException,
 * which is its binder form.
 */
public class RcsIllegalArgumentException extends IllegalArgumentException {

    public RcsIllegalArgumentException(String message) {
        super(message);
    }

    /**
     * Rethrows e as this exception when it is an IllegalArgumentException; otherwise returns.
     */
    public static void assertException(Exception e) {
        // An existing instance is rethrown unchanged instead of being wrapped again, so its stack
        // trace is kept.
        if (e instanceof RcsIllegalArgumentException) {
            throw (RcsIllegalArgumentException) e;
        }
        // Unchecked, so no throws clause is needed. Any other exception returns, letting the
        // caller try further mappings.
        if (e instanceof IllegalArgumentException) {
            throw new RcsIllegalArgumentException(e.getMessage());
        }
    }
}
