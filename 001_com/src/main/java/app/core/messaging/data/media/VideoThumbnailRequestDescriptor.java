package app.core.messaging.data.media;

import android.net.Uri;
import android.text.TextUtils;

import app.conversation.list.MessagePart;

/**
 * Asks for the preview picture of a video part: its thumbnail file when it has one, else a frame
 * of the video itself, at its own size.
 */
public class VideoThumbnailRequestDescriptor extends MessagePartImageRequestDescriptor {
    public final boolean hasCaption;

    public VideoThumbnailRequestDescriptor(MessagePart part) {
        this(part, 0, false);
    }

    public VideoThumbnailRequestDescriptor(MessagePart part, int status, boolean hasCaption) {
        // An empty or null thumbnailUri means there is no separate thumbnail, so the video's own
        // uri is read. A size of -1 x -1 keeps the picture's own size.
        super(part, TextUtils.isEmpty(part.thumbnailUri) ? part.uri : Uri.parse(part.thumbnailUri),
                -1, -1, status, false);
        this.hasCaption = hasCaption;
    }
}
