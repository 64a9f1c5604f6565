package app.core.messaging.data.media;

import android.net.Uri;

import app.conversation.list.MessagePart;
import app.core.messaging.datamodel.media.AvatarRequestDescriptor;

/**
 * Asks for the picture of a message part at the given size (-1: its own size). The RCS form also
 * carries the transfer's status and whether the file is large.
 */
public class MessagePartImageRequestDescriptor extends AvatarRequestDescriptor {
    public final MessagePart part;
    public final int status;
    public final boolean isLargeFile;
    /** The item showing the picture is selected. */
    public boolean selected;
    /** Keep the picture shown until the new one is loaded (the view is rebinding the same part). */
    public boolean placeholderEnabled;

    /**
     * Uses part.uri as it is now; a later change to the part's uri does not change this request.
     * Status is 0 and the file is not large.
     */
    public MessagePartImageRequestDescriptor(MessagePart part, int desiredWidth, int desiredHeight,
            boolean isStatic) {
        this(part, part.uri, desiredWidth, desiredHeight, 0, false);
    }

    public MessagePartImageRequestDescriptor(MessagePart part, int desiredWidth, int desiredHeight,
            boolean isStatic, int status, boolean isRcs, boolean isLargeFile) {
        this(part, part.uri, desiredWidth, desiredHeight, status, isLargeFile);
    }

    /**
     * Protected so a subclass can ask for a uri other than the part's own.
     */
    protected MessagePartImageRequestDescriptor(MessagePart part, Uri uri, int desiredWidth,
            int desiredHeight, int status, boolean isLargeFile) {
        super(uri, desiredWidth, desiredHeight, false);
        this.part = part;
        this.status = status;
        this.isLargeFile = isLargeFile;
    }

    /**
     * Set this before the request is loaded, or the view may show no picture while the new one
     * loads.
     */
    public void setPlaceholderEnabled(boolean enabled) {
        placeholderEnabled = enabled;
    }
}
