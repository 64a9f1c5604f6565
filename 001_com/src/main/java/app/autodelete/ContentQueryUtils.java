/*
 * Works out a content MIME type for a uri and, unless RCS file transfer is supported, checks it
 * against a list of supported types. The type comes from a MediaStore or downloads query or from
 * the drive/photo helper. When those give nothing, it is guessed from the uri string, using the
 * given default.
 */
package app.autodelete;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.file.DocumentUtil;
import app.file.StringUtils;
import app.file.UriUtil;
import app.log.Logger;

import com.garvivan.rcs.utils.TotalUtils;

import java.util.Arrays;

public class ContentQueryUtils {

    public static final String[] MIME_TYPE_PROJECTION = new String[] {
            MediaStore.MediaColumns.MIME_TYPE
    };

    public static String getMimeType(final ContentResolver resolver,
                                      final Uri uri,
                                      final String[] supportedContentType,
                                      final String defaultContentType) {
        String contentType = null;
        // Only media-store and downloads uris are queried for the MIME_TYPE column; the first row
        // wins and the cursor is closed in finally.
        if (UriUtil.isMediaStoreUri(uri) || DocumentUtil.isDownloadsDocument(uri)) {
            final Cursor cursor = resolver.query(uri, MIME_TYPE_PROJECTION,
                    null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        contentType = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } else if (TotalUtils.isGoogleDriveOrPhoto(uri)) {
            contentType = TotalUtils.getGoogleDriveOrPhotoMimeType(resolver, uri);
        }
        // Fall back to guessing the type from the uri string.
        if (contentType == null) {
            contentType = StringUtils.getMimeTypeOrDefault(uri.toString(), defaultContentType);
        }

        // When RCS file transfer is supported, the resolved type is returned without the
        // supported-type check.
        if (TotalUtils.isRcsFileTransferSupported()) {
            return contentType;
        }

        if (supportedContentType != null) {

            final String uriToLowerCase = uri.toString();

            // binarySearch requires supportedContentType to be sorted in natural string order; in
            // an unsorted array a listed type can be reported as missing.
            boolean isContentUsable =
                    Arrays.binarySearch(supportedContentType, contentType) >= 0;

            // mp2 audio files are never treated as usable
            if (contentType.startsWith("audio/")) {
                // Takes the text after the last dot of the uri; with no dot, lastIndexOf gives -1
                // and the whole string is used.
                String suffixName = uriToLowerCase
                        .substring(uriToLowerCase.lastIndexOf(".") + 1, uriToLowerCase.length());
                if ("mp2".equals(suffixName)) {
                    isContentUsable = false;
                }
            } else if (contentType.startsWith("video/")) {
                Logger.logAlert("MessagingApp",
                        "contentType = " + contentType + ", isContentUsable = "
                                + isContentUsable);
            }
            // An unsupported type comes back as null, so callers that pass a supported list must
            // handle null.
            contentType = isContentUsable ? contentType : null;
        }
        return contentType;
    }

}
