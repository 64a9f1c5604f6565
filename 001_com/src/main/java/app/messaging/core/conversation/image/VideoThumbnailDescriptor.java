package app.messaging.core.conversation.image;

import app.conversation.list.MessagePart;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;

/** Asks for the preview picture of a video part: a frame of the video at its own size. */
public class VideoThumbnailDescriptor extends AvatarRequestDescriptor {
    public VideoThumbnailDescriptor(MessagePart part) {
        // The part's uri and its stored width and height go to the parent unchanged.
        super(part.uri, part.width, part.height, false);
    }
}
