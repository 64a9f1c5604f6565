package app.core.messaging.datamodel.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/** Runs media requests (avatars) and hands back the loaded images. */
public class MediaResourceManager {
    /**
     * One shared instance; it keeps no state between requests.
     */
    private static final MediaResourceManager INSTANCE = new MediaResourceManager();

    public static MediaResourceManager get() {
        return INSTANCE;
    }

    /** Loads the avatar on the calling thread. */
    public ImageResource requestMediaResourceSync(AvatarRequest request) {
        // Runs on the caller's thread and may read files or the network, so don't call it from the
        // main thread.
        return request.loadMediaBlocking();
    }

    /** A loaded picture, given out as a drawable (round when the request asked for a circle). */
    public static class ImageResource {
        public final Bitmap bitmap;
        public final boolean cropToCircle;

        public ImageResource(Bitmap bitmap, boolean cropToCircle) {
            this.bitmap = bitmap;
            this.cropToCircle = cropToCircle;
        }

        /**
         * bitmap may be null when nothing was found and no size was asked for.
         */
        public Drawable getDrawable(Resources resources) {
            if (!cropToCircle) {
                return new BitmapDrawable(resources, bitmap);
            }
            final RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(resources, bitmap);
            // Circular sets the radius to half the shorter side, so a 96 x 64 bitmap shows as a
            // circle 64 across.
            round.setCircular(true);
            return round;
        }
    }
}
