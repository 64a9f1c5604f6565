package app.conversation.list;

import android.graphics.Rect;
import android.net.Uri;

/**
 * Media the camera just took, on its way into the draft: a message part that also remembers where
 * on screen it came from (bounds, for the insert animation).
 */
public class PendingMedia extends MessagePart {
    /**
     * Kept as passed, not copied.
     */
    public final Rect bounds;
    public final String mimeType;
    public final String fileName;

    public PendingMedia(Rect bounds, String mimeType, Uri uri, int width, int height, String fileName) {
        this.bounds = bounds;
        this.mimeType = mimeType;
        this.fileName = fileName;
        // The MIME type and file name also fill the inherited contentType and attachmentName, so
        // code reading these as a MessagePart sees them.
        this.contentType = mimeType;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.attachmentName = fileName;
    }
}
