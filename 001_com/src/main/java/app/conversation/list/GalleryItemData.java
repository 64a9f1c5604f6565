package app.conversation.list;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.core.messaging.datamodel.media.AvatarRequestDescriptor;

import java.io.File;

/**
 * One cell of the gallery grid: a media-store image (its file, type and date) or, for the row
 * whose id is "-1", the entry that opens the document picker.
 */
public class GalleryItemData {
    public boolean isDocumentPickerItem;
    /** The picture to show at the cell's size; null for the document-picker entry. */
    public AvatarRequestDescriptor imageDescriptor;
    public String contentType;
    /** When the image was last changed, in seconds; 0 when unknown. */
    public long dateSeconds;

    /** Reads the cursor's current media-store row, to be shown at the given size. */
    public void bind(Cursor cursor, int desiredWidth, int desiredHeight) {
        // The id is compared as a string, so only exactly "-1" marks the document-picker entry.
        isDocumentPickerItem = TextUtils.equals(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)), "-1");
        if (isDocumentPickerItem) {
            imageDescriptor = null;
            contentType = null;
            dateSeconds = 0;
            // Returns before reading DATA and MIME_TYPE, so the picker row needs neither column's
            // value.
            return;
        }
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        // Built from the file path as a file uri, and requested at the cell's size.
        imageDescriptor = new AvatarRequestDescriptor(Uri.fromFile(new File(path)), desiredWidth,
                desiredHeight, false);
        contentType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        // DATE_MODIFIED is optional: getColumnIndex gives -1 when the column is missing, and the
        // date then becomes 0. The other columns throw when missing.
        int date = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        dateSeconds = date < 0 ? 0 : cursor.getLong(date);
    }
}
