package com.garvivan.services.rcs.exception;

/**
 * Thrown when the stack could not read or write its storage.
 */
public class RcsPersistentStorageException extends RcsServiceException {

    public RcsPersistentStorageException(String message) {
        super(message);
    }

    /**
     * Rethrows e as this exception when it is one, or is its binder form; otherwise returns.
     */
    public static void assertException(Exception e) throws RcsPersistentStorageException {
        if (e instanceof RcsPersistentStorageException) {
            throw (RcsPersistentStorageException) e;
        }
        // The binder form is a ServiceSpecificException with errorCode 3. Anything else returns,
        // so the caller can check other types.
        if (hasCode(e, CODE_PERSISTENT_STORAGE)) {
            throw new RcsPersistentStorageException(e.getMessage());
        }
    }
}
