package com.android.mms.datamodel;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

/**
 * Base of the app's file providers: a file lives under a random numeric (or given) name in the
 * subclass's directory; its extension travels as the "ext" query parameter of the content URI.
 */
public abstract class FileProvider extends ContentProvider {

    public static final String FILE_EXTENSION_PARAM_KEY = "ext";

    /**
     * One shared generator; file names come from its nextLong.
     */
    private static final Random RANDOM_ID = new Random();

    /** The file behind path (the URI path) and extension; null when the path is refused. */
    public abstract File getFile(String path, String extension);

    /** A base name is valid when it is only digits after the leading slash (no "..", no dirs). */
    public static boolean isValidBaseFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Uri.getPath() starts with '/', so one leading slash is allowed: "/123" is valid; "/1/2",
        // "/../1" and "" are not.
        String name = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        return !name.isEmpty() && TextUtils.isDigitsOnly(name);
    }

    public boolean isValidFileName(String fileName) {
        return isValidBaseFileName(fileName);
    }

    public static Uri buildFileUri(String authority, String extension) {
        return buildNamedFileUri(authority, String.valueOf(Math.abs(RANDOM_ID.nextLong())), extension);
    }

    public static Uri buildNamedFileUri(String authority, String name, String extension) {
        Uri.Builder builder = new Uri.Builder().authority(authority).scheme(ContentResolver.SCHEME_CONTENT);
        builder.appendPath(name);
        // Without an extension no ext parameter is added, and getType then returns null.
        if (!TextUtils.isEmpty(extension)) {
            builder.appendQueryParameter(FILE_EXTENSION_PARAM_KEY, extension);
        }
        return builder.build();
    }

    public static boolean ensureFileExists(File file) {
        if (file == null) {
            return false;
        }
        try {
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                // If mkdirs fails, createNewFile throws and the method returns false.
                parentDir.mkdirs();
            }
            // createNewFile is false for a file that already exists; that still counts as success.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    private File fileFor(Uri uri) {
        String path = uri.getPath();
        // Every operation checks the path through isValidFileName before getFile; a subclass can
        // change the rule by overriding it.
        if (!isValidFileName(path)) {
            return null;
        }
        return getFile(path, uri.getQueryParameter(FILE_EXTENSION_PARAM_KEY));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = fileFor(uri);
        // 1 when a file was removed; 0 when the path is refused, the file is missing or it can't
        // be deleted. selection is ignored.
        return file != null && file.exists() && file.delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String fileMode) throws FileNotFoundException {
        File file = fileFor(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Only exactly "r" opens read-only. Every other mode ("w", "rw", "wa") opens write-only,
        // empties the file and creates it when missing.
        int mode = TextUtils.equals(fileMode, "r") ? ParcelFileDescriptor.MODE_READ_ONLY
                : ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE
                        | ParcelFileDescriptor.MODE_CREATE;
        return ParcelFileDescriptor.open(file, mode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        // Null, not an empty cursor, for a refused or missing file.
        if (file == null || !file.exists()) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // Always these two columns, whatever projection asks for.
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String extension = uri.getQueryParameter(FILE_EXTENSION_PARAM_KEY);
        // The type follows only the ext parameter, not the file's content; MimeTypeMap gives null
        // for an extension it doesn't know.
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert is not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not supported");
    }
}
