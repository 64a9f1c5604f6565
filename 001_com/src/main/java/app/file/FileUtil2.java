package app.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** File and content-uri helpers for attachments. */
public final class FileUtil2 {
    /** The authority of the app's FileProvider. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.ixlalor.mms.fileProvider";

    private FileUtil2() {
    }

    private static Context context() {
        return ((AppContext) AppHolder.instance).context;
    }

    /** The MD5 of the file's bytes as lower-case hex, or null when it can't be read. */
    public static String computeFileMd5Hex(final File file) {
        try (InputStream in = new FileInputStream(file)) {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            final StringBuilder hex = new StringBuilder();
            for (final byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The extension after the last dot, in lower case; "" when there is none. */
    public static String getFileExtension(final String fileName) {
        final int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isPdfMimeType(final String fileName) {
        return !TextUtils.isEmpty(fileName) && "pdf".equals(getFileExtension(fileName));
    }

    /** The display name of a content uri, else the last path segment. */
    public static String getFileName(final Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context().getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Falls back to the path below.
            }
        }
        return uri.getLastPathSegment();
    }

    /** The size in bytes of the content behind the uri, or 0 when unknown. */
    public static long getFileSize(final Context context, final Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return fd != null ? Math.max(0, fd.getLength()) : 0;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * True when the uri has content (it opens and holds bytes): its caller
     * (MediaCompressCheck.getNeedShowFile) tells that the file does not exist when this is false.
     */
    public static boolean hasContent(final Context context, final Uri uri) {
        return uri != null && getFileSize(context, uri) > 0;
    }

    /** A file uri inside the app's private data folder, which must not be attached or shared. */
    public static boolean isInDataDirectory(final Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            final String path = new File(uri.getPath()).getCanonicalPath();
            final String dataDir = new File(context().getApplicationInfo().dataDir).getCanonicalPath();
            return path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that can't be resolved is treated as private.
            return true;
        }
    }

    public static Uri toFileUri(final File file) {
        return Uri.fromFile(file);
    }

    /** A uri that other apps may open: files go through the app's FileProvider. */
    public static Uri getShareableUri(final Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return FileProvider.getUriForFile(context(), FILE_PROVIDER_AUTHORITY, new File(uri.getPath()));
        }
        return uri;
    }
}
