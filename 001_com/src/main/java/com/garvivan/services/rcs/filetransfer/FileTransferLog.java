package com.garvivan.services.rcs.filetransfer;

import android.net.Uri;

/**
 * Content URI of the stack's file transfer log.
 */
public final class FileTransferLog {
    /**
     * Resolves only if the stack's provider declares this authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.garvivan.rcs.filetransfer/filetransfer");
}
