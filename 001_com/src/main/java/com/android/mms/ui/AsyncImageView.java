package com.android.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that loads its picture from a URI off the main thread; a later request (or
 * resetImage) wins over one still loading.
 */
public class AsyncImageView extends ImageView {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public Uri imageUri;
    /** Corner radii (top-left, top-right, bottom-right, bottom-left) the picture is cut to; null when square. */
    public float[] cornerRadii;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at uri (content:, file: or android.resource:); null clears it. */
    public void setImageResourceUri(final Uri uri) {
        imageUri = uri;
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        final Context context = getContext().getApplicationContext();
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Missing or unreadable picture: the view keeps what it shows.
            }
            final Bitmap loaded = bitmap;
            post(() -> {
                if (loaded != null && uri.equals(imageUri)) {
                    onImageLoaded(loaded);
                }
            });
        });
    }

    /** Shows the avatar the descriptor asks for, drawn off the main thread. */
    public void setImageResourceId(final app.core.messaging.datamodel.media.AvatarRequestDescriptor descriptor) {
        final Uri uri = descriptor.uri;
        imageUri = uri;
        final Context context = getContext().getApplicationContext();
        LOADER.execute(() -> {
            final app.core.messaging.datamodel.media.MediaResourceManager.ImageResource image =
                    app.core.messaging.datamodel.media.MediaResourceManager.get().requestMediaResourceSync(
                            new app.core.messaging.datamodel.media.AvatarRequest(context, descriptor));
            post(() -> {
                if (uri.equals(imageUri)) {
                    setImageDrawable(image.getDrawable(getResources()));
                }
            });
        });
    }

    /** Called on the main thread with the loaded picture of the current request. */
    public void onImageLoaded(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Cuts the picture's corners round; a negative radius leaves that corner square. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        final float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        cornerRadii = new float[8];
        for (int i = 0; i < 4; i++) {
            cornerRadii[2 * i] = cornerRadii[2 * i + 1] = Math.max(0f, r[i]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (cornerRadii != null) {
            final android.graphics.Path clip = new android.graphics.Path();
            clip.addRoundRect(new android.graphics.RectF(0, 0, getWidth(), getHeight()), cornerRadii,
                    android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }

    /** Drops the current picture and any pending request. */
    public void resetImage() {
        imageUri = null;
        setImageDrawable(null);
    }
}
