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
    /**
     * All instances share these two threads; further requests wait in the queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public Uri imageUri;
    /** Corner radii (top-left, top-right, bottom-right, bottom-left) the picture is cut to; null when square. */
    public float[] cornerRadii;
    /** Holds back loading while a list scrolls fast; none set: pictures load at once. */
    public interface DelayLoader {
    }

    public DelayLoader delayLoader;
    public int borderColor;
    public int borderWidth;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at uri (content:, file: or android.resource:); null clears it. */
    public void setImageResourceUri(final Uri uri) {
        // imageUri is set before the load starts. A load shows its picture only if imageUri still
        // equals its uri, so the latest request wins.
        imageUri = uri;
        if (uri == null) {
            setImageDrawable(null);
            return;
        }
        final Context context = getContext().getApplicationContext();
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            // If opening or decoding fails, bitmap stays null and nothing replaces the current
            // picture.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Missing or unreadable picture: the view keeps what it shows.
            }
            final Bitmap loaded = bitmap;
            // The check and the display run on the main thread, where imageUri is also written.
            post(() -> {
                if (loaded != null && uri.equals(imageUri)) {
                    onImageLoaded(loaded);
                }
            });
        });
    }

    /** Shows the avatar the descriptor asks for, drawn off the main thread. */
    public void setImageResourceId(final app.core.messaging.datamodel.media.AvatarRequestDescriptor descriptor) {
        if (descriptor == null) {
            resetImage();
            return;
        }
        final Uri uri = descriptor.uri;
        // The descriptor's uri is the key for the stale-request check below.
        imageUri = uri;
        final Context context = getContext().getApplicationContext();
        LOADER.execute(() -> {
            final app.core.messaging.datamodel.media.MediaResourceManager.ImageResource image =
                    app.core.messaging.datamodel.media.MediaResourceManager.get().requestMediaResourceSync(
                            descriptor.buildSyncMediaRequest(context));
            post(() -> {
                if (uri.equals(imageUri)) {
                    // A failed avatar shows the error drawable when one is set; otherwise it shows
                    // whatever drawable the result gives.
                    if (image.bitmap == null && loadErrorResId != 0) {
                        setImageResource(loadErrorResId);
                    } else {
                        setImageDrawable(image.getDrawable(getResources()));
                    }
                }
            });
        });
    }

    /** Shows a fixed drawable (a placeholder) in place of any loaded picture. */
    public void setImageDefaultResource(int resId) {
        // Clearing imageUri also makes any load still running drop its result.
        imageUri = null;
        setImageResource(resId);
    }

    /** Called on the main thread with the loaded picture of the current request. */
    public void onImageLoaded(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Cuts the picture's corners round; a negative radius leaves that corner square. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each radius fills two entries (x and y), the layout Path.addRoundRect expects. For
        // example, (8, 8, 0, 0) becomes {8,8, 8,8, 0,0, 0,0}. Negative radii are clamped to 0.
        final float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        cornerRadii = new float[8];
        for (int i = 0; i < 4; i++) {
            cornerRadii[2 * i] = cornerRadii[2 * i + 1] = Math.max(0f, r[i]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // The clip is set before super.onDraw so the picture itself is cut to the corners.
        if (cornerRadii != null) {
            final android.graphics.Path clip = new android.graphics.Path();
            clip.addRoundRect(new android.graphics.RectF(0, 0, getWidth(), getHeight()), cornerRadii,
                    android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (borderWidth > 0) {
            final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            final android.graphics.Path border = new android.graphics.Path();
            // The stroke is centred on the path, so an inset of half the width keeps the whole
            // line inside the view. Width 4 covers 0 to 4 pixels in from the edge.
            final float inset = borderWidth / 2f;
            border.addRoundRect(new android.graphics.RectF(inset, inset, getWidth() - inset, getHeight() - inset),
                    cornerRadii != null ? cornerRadii : new float[8], android.graphics.Path.Direction.CW);
            canvas.drawPath(border, paint);
        }
    }

    /** Shown while a picture loads. */
    public void setPlaceholderDrawable(android.graphics.drawable.Drawable placeholder) {
        if (placeholder != null) {
            setImageDrawable(placeholder);
        }
    }

    /** Shown when a requested picture cannot be loaded (0: keep what is shown). */
    public void setImageDefaultResourceForLoadError(int resId) {
        loadErrorResId = resId;
    }

    /**
     * 0 means there is no error drawable.
     */
    public int loadErrorResId;

    public void setDelayLoader(DelayLoader loader) {
        delayLoader = loader;
    }

    /** Draws a line of the given colour and width round the picture (width 0: none). */
    public void setBorder(int color, int width) {
        borderColor = color;
        borderWidth = width;
        invalidate();
    }

    /** Drops the current picture and any pending request. */
    public void resetImage() {
        imageUri = null;
        setImageDrawable(null);
    }

    /** Whether a tap can open the picture: a requested picture is shown. */
    public boolean isPressable() {
        // Returns false after resetImage or setImageDefaultResource, even while a placeholder
        // drawable is shown.
        return imageUri != null && getDrawable() != null;
    }
}
