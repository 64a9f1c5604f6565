package com.android.mms.datamodel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * File provider for the app's media scratch space: temporary media (shared vCards and vCalendars,
 * picked attachments) under the "mediascratch" cache directory, handed to other apps by
 * content URI.
 */
public class MediaScratchFileProvider extends FileProvider {

    public static final String AUTHORITY = "com.ixlalor.mms.datamodel.MediaScratchFileProvider";

    /** A new scratch file with the given extension (created empty) and its URI. */
    public static Uri buildScratchUri(String extension) {
        Uri uri = buildFileUri(AUTHORITY, extension);
        // The file is created empty right away; a failure is only logged, and the URI is returned
        // anyway.
        File file = getFileForUri(uri);
        if (!ensureFileExists(file)) {
            Logger.log(6, "MessagingApp", "Failed to create temp file " + uri);
        }
        return uri;
    }

    public static boolean isMediaScratchSpaceUri(Uri uri) {
        return uri != null && TextUtils.equals(AUTHORITY, uri.getAuthority());
    }

    public static boolean isScratchFileUri(Uri uri) {
        // The same test as isMediaScratchSpaceUri: any URI with this authority counts.
        return isMediaScratchSpaceUri(uri);
    }

    public static File getScratchFile(Uri uri) {
        return getFileForUri(uri);
    }

    /** The file behind a scratch URI; null when its path leaves the scratch directory. */
    public static File getFileForUri(Uri uri) {
        final Context context = ((AppContext) AppHolder.instance).context;
        final File dir = getScratchDir(context);
        // The path starts with '/', and new File(dir, "/123") still resolves under dir.
        final File file = new File(dir, uri.getPath());
        try {
            // Canonical paths resolve ".." and links, so "/../x" is refused.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                Logger.log(6, "MessagingApp", "getFile: path " + uri.getPath() + " leaves " + dir);
                return null;
            }
            return file;
        } catch (IOException e) {
            Logger.e("MessagingApp", "getFile: getCanonicalPath failed ", e);
            return null;
        }
    }

    public static File getScratchDir(Context context) {
        // Under the cache directory, so the system may delete these files when storage runs low.
        return new File(context.getCacheDir(), "mediascratch");
    }

    @Override
    public File getFile(String path, String extension) {
        // The extension is not part of the file name here; a file is found by its path alone.
        return getFileForUri(new Uri.Builder().path(path).build());
    }
}
