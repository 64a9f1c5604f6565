package app.core.messaging.datamodel.media;

import android.net.Uri;

/** Which avatar to load (its uri), at what size, and whether it is cut to a circle. */
public class AvatarRequestDescriptor {
    public final Uri uri;
    public final int desiredWidth;
    public final int desiredHeight;
    public final boolean cropToCircle;

    /**
     * A width or height of 0 or less returns the picture at its own size. A missing picture then
     * gets no letter tile, and the bitmap stays null.
     */
    public AvatarRequestDescriptor(Uri uri, int desiredWidth, int desiredHeight, boolean cropToCircle) {
        this.uri = uri;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
        this.cropToCircle = cropToCircle;
    }

    /** The request that loads this picture. */
    public AvatarRequest buildSyncMediaRequest(android.content.Context context) {
        return new AvatarRequest(context, this);
    }
}
