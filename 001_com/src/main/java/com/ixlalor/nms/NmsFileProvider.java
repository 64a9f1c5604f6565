/*
 * Specialises the messaging FileProvider for files kept under an nmsmeida folder in the app cache
 * directory. Static helpers build URIs under AUTHORITY and map their paths to files, rejecting any
 * path that resolves outside that folder. Other helpers create or look up recorded audio files and
 * copy content from another URI into a new temp file. The getFile and isValidFileName overrides
 * route the base provider's lookups to the same folder and also admit audio names.
 */
package com.ixlalor.nms;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.android.mms.datamodel.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.log.Logger;

public class NmsFileProvider extends com.android.mms.datamodel.FileProvider {

    public static final String AUTHORITY = "com.ixlalor.nms.NmsFileProvider";

    public static Uri createTempUri(String suffix) {
        // The URI is returned even when the backing file could not be created; that failure is
        // only logged.
        Uri uri = buildFileUri(AUTHORITY, suffix);
        File file = getFileForPath(uri.getPath());
        if (!ensureFileExists(file)) {
            Logger.log(Log.ERROR, "MessagingApp", "Failed to create temp file " + file.getAbsolutePath());
        }
        return uri;
    }

    public static File getFileForUri(Uri uri) {
        return getFileForPath(uri.getPath());
    }

    public static File getFileForPath(String path) {
        // Resolution uses the app context from AppHolder, so callers need no Context. Null is
        // returned for a path outside the folder or when canonicalisation fails.
        final Context ctx = ((AppContext) AppHolder.instance).context;
        final File file = new File(getNmsCacheDir(ctx), path);
        try {
            final String canonicalPath = file.getCanonicalPath();
            final String expectedPathPrefix = getNmsCacheDir(ctx).getCanonicalPath();
            // Reject paths that resolve outside the cache directory
            if(!canonicalPath.startsWith(expectedPathPrefix)) {
                // For example, "/../x" canonicalises to cache/x, which lacks the cache/nmsmeida
                // prefix, so null is returned.
                Logger.log(Log.ERROR, "MessagingApp", "getFile: path " + canonicalPath + " does not start with " + expectedPathPrefix);
                return null;
            }
            return file;
        } catch (IOException e) {
            Logger.logError("MessagingApp", "getFile: getCanonicalPath failed ", e);
        }
        return null;
    }

    public static boolean isNmsUri(Uri uri) {
        return AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isNmsUriString(String uriString) {
        // A null string gives false rather than reaching Uri.parse.
        return uriString != null && isNmsUri(Uri.parse(uriString));
    }

    /**
     * Fixed content URI under AUTHORITY with the single path segment ORIGIN_FILE_PLACEHOLDER,
     * built once in the static block; isPlaceholderUri matches it by string form, and a null
     * argument gives false.
     */
    public static final Uri ORIGIN_FILE_PLACEHOLDER_URI;

    static {
        ORIGIN_FILE_PLACEHOLDER_URI = new Uri.Builder().authority(AUTHORITY)
                .scheme("content")
                .appendPath("ORIGIN_FILE_PLACEHOLDER").build();
    }

    public static boolean isPlaceholderUri(Uri origin) {
        return origin != null &&
                TextUtils.equals(origin.toString(), ORIGIN_FILE_PLACEHOLDER_URI.toString());
    }

    @Override
    public boolean isValidFileName(String fileName) {
        if(!NmsFileProvider.isValidBaseFileName(fileName)) {
            // Names rejected by the base rule are accepted here only through the "/Audio_" branch,
            // which checks that the characters from index 7 onward are digits. Every other such
            // name is rejected.
            if (fileName.startsWith("/Audio_")) {
                // For example, /Audio_123 passes and /Audio_12a fails; /Audio_ alone also passes,
                // because the loop never runs.
                for (int i = 7; i < fileName.length(); i++) {
                     if(!Character.isDigit(fileName.charAt(i))){
                         return false;
                     }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public File getFile(String path, String extension) {
        // The extension argument is ignored; the path alone is resolved against the folder.
        return getFileForPath(path);
    }

    public static File getNmsCacheDir(Context context) {
        return new File(context.getCacheDir(), "nmsmeida");
    }


    public static File getAudioFile(String recordName, String suffix) {
        // A null suffix defaults to aac. Unlike getAudioUri, this method creates the file if
        // needed and returns it even when creation failed.
        if (suffix == null) suffix = "aac";
        File file = getFileForUri(FileProvider.buildNamedFileUri(AUTHORITY, "Audio_" + recordName, suffix));
        if (!ensureFileExists(file)) {
            Logger.log(Log.ERROR, "MessagingApp", "Failed to create temp file " + file.getAbsolutePath());
        }
        return file;
    }

    public static Uri getAudioUri(String recordName,String suffix){
        if (suffix == null) suffix = "aac";
        Uri uri = FileProvider.buildNamedFileUri(AUTHORITY, "Audio_" + recordName, suffix);
        // Only looks the file up and returns null when it does not exist yet, so it never creates
        // one.
        if(!getFileForUri(uri).exists()){
            return null;
        }
        return uri;
    }

    public static Uri copyToNmsUri(Context context,
                                   Uri inUri, String fileName){
        // The temp file is created first. If a stream cannot be opened or copying throws an
        // IOException, null is returned instead of tmpUri.
        Uri tmpUri = createTempUri(fileName);
        try(OutputStream outputStream = context.getContentResolver().openOutputStream(tmpUri)){
            if (outputStream != null) {
                try(InputStream inputStream = context.getContentResolver().openInputStream(inUri)){
                    if (inputStream != null) {
                        // Copies in 2048-byte chunks until read stops returning a positive count;
                        // try-with-resources closes both streams on every path.
                        byte[] buf = new byte[2048];
                        int readBytes;
                        while ((readBytes = inputStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, readBytes);
                        }
                        return tmpUri;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
