package b.a.b.i.s0;

import android.net.Uri;

import app.core.messaging.datamodel.media.AvatarRequestDescriptor;

/**
 * Asks for the picture at a uri at the given size (-1: its own size), optionally cut to a circle.
 * Compression, the static flag and the circle's colours are not used by the loader.
 */
public class ImageRequest extends AvatarRequestDescriptor {
    /**
     * Only cropToCircle of the flags is passed on; the two colours are dropped here.
     */
    public ImageRequest(Uri uri, int desiredWidth, int desiredHeight, boolean allowCompression,
            boolean isStatic, boolean cropToCircle, int circleBackgroundColor, int circleStrokeColor) {
        super(uri, desiredWidth, desiredHeight, cropToCircle);
    }
}
