package app.messaging.core.conversation.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.file.MainHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the descriptor's picture off the main thread, scaled down to fit its bounds, and reports
 * the result to the listener on the main thread unless the request was cancelled first.
 */
public class AsyncMediaRequest<T extends MediaResource> implements ImageRequest {
    private final Context context;
    private final ImageRequestDescriptor descriptor;
    private final ImageLoader.LoadListener listener;
    /**
     * Volatile, so a cancel from any thread is seen by the result runnable on the main thread.
     */
    private volatile boolean cancelled;

    public AsyncMediaRequest(Context context, ImageRequestDescriptor descriptor,
            ImageLoader.LoadListener listener) {
        // The application context is kept so a running request does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.descriptor = descriptor;
        this.listener = listener;
    }

    @Override
    public ImageRequestDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String getKey() {
        return descriptor.getKey();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Runs on a loader thread. */
    void run() {
        Bitmap bitmap = null;
        Exception error = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. Each decode opens a new stream, because decoding
            // uses the stream up.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // The sample size doubles while a further halving would still reach the bound. A bound
            // of 0 or less leaves that side free. Width 4000 with max 1000: 2, then 4, then stop
            // at 500 < 1000, so the width decodes at 1000.
            while ((descriptor.maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= descriptor.maxWidth)
                    || (descriptor.maxHeight > 0 && options.outHeight / (options.inSampleSize * 2) >= descriptor.maxHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = decode(options);
            // A stream that does not decode to a bitmap is reported as an IOException.
            if (bitmap == null) {
                error = new IOException("Cannot decode " + descriptor.uri);
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        final Bitmap loaded = bitmap;
        final Exception failure = error;
        MainHandler.handler.post(() -> {
            // Cancel is checked on the main thread just before delivery. A late cancel still wins,
            // and the unused bitmap is recycled.
            if (cancelled) {
                if (loaded != null) {
                    loaded.recycle();
                }
            } else if (loaded != null) {
                // isInCache is always false: each result is freshly decoded.
                listener.onLoadSuccess(this, new SyncMediaRequest(loaded), false);
            } else {
                listener.onLoadFailed(this, failure);
            }
        });
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(descriptor.uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }
}
