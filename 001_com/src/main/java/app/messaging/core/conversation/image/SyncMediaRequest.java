package app.messaging.core.conversation.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** A loaded picture, handed out as a drawable. */
public class SyncMediaRequest extends MediaResource {
    private final Bitmap bitmap;

    public SyncMediaRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Drawable getDrawable(Resources resources) {
        // A missing or recycled bitmap gives null, so callers must cope with no drawable.
        return bitmap == null || bitmap.isRecycled() ? null : new BitmapDrawable(resources, bitmap);
    }

    @Override
    protected void close() {
        // Drawables handed out earlier share this bitmap and cannot be drawn after close.
        bitmap.recycle();
    }
}
