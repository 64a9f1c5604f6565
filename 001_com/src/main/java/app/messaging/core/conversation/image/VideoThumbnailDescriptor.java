package app.messaging.core.conversation.image;

import app.conversation.list.MessagePart;
import app.core.messaging.data.media.VideoThumbnailRequestDescriptor;

/**
 * Asks for the preview picture of a video part: its thumbnail file when it has one, else a frame
 * of the video, at its own size.
 */
public class VideoThumbnailDescriptor extends VideoThumbnailRequestDescriptor {
    public VideoThumbnailDescriptor(MessagePart part) {
        super(part);
    }
}
