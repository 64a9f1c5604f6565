/*
 * Stand-in for AOSP's rastermill FrameSequenceDrawable (animated GIF/WebP frames decoded by a native
 * library), which can't be had here. It shows one still frame, so there is nothing to animate.
 */
package android.support.rastermill;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class FrameSequenceDrawable extends BitmapDrawable {
    public FrameSequenceDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }

    public void start() {
        // One still frame: nothing to animate.
    }

    public void stop() {
        // One still frame: nothing to animate.
    }

    /** Frees the frame; the drawable may not be drawn afterwards. */
    public void destroy() {
        if (getBitmap() != null) {
            getBitmap().recycle();
        }
    }
}
