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

    /** Called on the main thread with the loaded picture of the current request. */
    public void onImageLoaded(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Drops the current picture and any pending request. */
    public void resetImage() {
        imageUri = null;
        setImageDrawable(null);
    }
}
