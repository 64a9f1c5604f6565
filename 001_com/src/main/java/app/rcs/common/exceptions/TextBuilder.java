package app.rcs.common.exceptions;

import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsIllegalArgumentException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;

/**
 * Maps a failed binder call to the exception of the RCS client API: each argument is checked, in
 * order, against one exception type (illegal argument, then persistent storage); what none of
 * them matches is returned as RcsGenericException for the caller to throw.
 */
public final class TextBuilder {

    public static RcsGenericException toRcsException(Exception illegalArgument, Exception generic) {
        // The checks run in this order. The generic exception is built only when none of them
        // throws.
        RcsIllegalArgumentException.assertException(illegalArgument);
        return new RcsGenericException(generic);
    }

    public static RcsGenericException toRcsException(Exception illegalArgument,
            Exception persistentStorage, Exception generic) throws RcsPersistentStorageException {
        RcsIllegalArgumentException.assertException(illegalArgument);
        // Checked after the illegal-argument check, so that one wins when both apply.
        RcsPersistentStorageException.assertException(persistentStorage);
        return new RcsGenericException(generic);
    }

    /** The mapping of a send call: the same chain as the three-way toRcsException. */
    public static RcsGenericException toSendException(Exception illegalArgument,
            Exception persistentStorage, Exception generic) throws RcsPersistentStorageException {
        // Same order and result as the three-argument toRcsException.
        return toRcsException(illegalArgument, persistentStorage, generic);
    }
}
