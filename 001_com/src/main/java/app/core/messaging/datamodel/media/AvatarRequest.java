package app.core.messaging.datamodel.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;

import com.android.mms.ui.ContactIconView;

import java.io.InputStream;

/**
 * Loads an avatar at the descriptor's size: the picture its uri points at (a content, file,
 * resource or network uri, or the "m" parameter of an avatar uri), otherwise the letter tile of the
 * name in the avatar uri's "n" parameter.
 */
public class AvatarRequest {
    public final Context context;
    public final AvatarRequestDescriptor descriptor;

    public AvatarRequest(Context context, AvatarRequestDescriptor descriptor) {
        this.context = context;
        this.descriptor = descriptor;
    }

    /** Blocks while the picture is read; call it off the main thread. */
    public MediaResourceManager.ImageResource loadMediaBlocking() {
        final Uri uri = descriptor.uri;
        // hasBitmapObject is false in this class, so the uri is decoded. A request that draws its
        // own picture never reads the uri.
        Bitmap bitmap = hasBitmapObject() ? getBitmapForResource() : decode(uri);
        // When the avatar uri itself yields no picture, its "m" parameter may hold the real
        // picture's uri. getQueryParameter throws on opaque uris such as "mailto:x", hence the
        // isHierarchical guard.
        if (bitmap == null && uri.isHierarchical() && uri.getQueryParameter("m") != null) {
            bitmap = decode(Uri.parse(uri.getQueryParameter("m")));
        }
        final int width = descriptor.desiredWidth;
        final int height = descriptor.desiredHeight;
        if (width <= 0 || height <= 0) {
            // No size asked for (-1): the picture at its own size, or nothing.
            return new MediaResourceManager.ImageResource(bitmap, descriptor.cropToCircle);
        }
        // With no picture, draw the letter tile of the "n" name. The tile's second argument is the
        // "i" parameter, or the whole uri when that parameter is empty.
        if (bitmap == null) {
            final String name = uri.isHierarchical() ? uri.getQueryParameter("n") : null;
            final String key = uri.isHierarchical() ? uri.getQueryParameter("i") : null;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final ContactIconView.LetterTileDrawable tile = new ContactIconView.LetterTileDrawable(
                    name, TextUtils.isEmpty(key) ? uri.toString() : key);
            tile.setBounds(0, 0, width, height);
            tile.draw(new Canvas(bitmap));
        } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // Only a picture of another size is scaled, and the aspect ratio is not kept. For
            // example, 300 x 200 asked at 96 x 96 becomes 96 x 96.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return new MediaResourceManager.ImageResource(bitmap, descriptor.cropToCircle);
    }

    /** Whether the request draws its picture itself (getBitmapForResource) instead of reading the uri. */
    public boolean hasBitmapObject() {
        return false;
    }

    public Bitmap getBitmapForResource() {
        return null;
    }

    /** The stream of the picture at the descriptor's uri. */
    public InputStream getInputStreamForResource() throws java.io.IOException {
        return context.getContentResolver().openInputStream(descriptor.uri);
    }

    /** The drawable resource drawn into a bitmap of its own size (24 x 24 px when it has none). */
    public static Bitmap getBitmapFromDrawable(Context context, int drawableRes) {
        final android.graphics.drawable.Drawable drawable = context.getDrawable(drawableRes);
        // Drawables such as plain colours report -1 as their intrinsic size, and createBitmap
        // throws on a size of 0 or less.
        final int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
        final int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A frame of the video at uri (its preview picture), or null when it is no video. */
    private Bitmap videoFrame(final Uri uri) {
        final android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // setDataSource or getFrameAtTime throws a RuntimeException for content that is no
            // video, and that ends as null.
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
    }

    private Bitmap decode(final Uri uri) {
        final String scheme = uri.getScheme();
        // A network message's picture is at its network address.
        final boolean network = "http".equals(scheme) || "https".equals(scheme);
        // Other schemes, including a null scheme or the avatar uri's own scheme, can't be opened.
        // They go on to the "m" fallback or the letter tile.
        if (!network && !"content".equals(scheme) && !"file".equals(scheme) && !"android.resource".equals(scheme)) {
            return null;
        }
        // http(s) is read directly, because the content resolver only opens content, file and
        // android.resource uris. This network read is why the load must stay off the main thread.
        try (InputStream in = network ? new java.net.URL(uri.toString()).openStream()
                : context.getContentResolver().openInputStream(uri)) {
            // openInputStream may return null. decodeStream gives null for bytes that are no
            // image, and those get one more try as a video frame.
            final Bitmap picture = in == null ? null : BitmapFactory.decodeStream(in);
            return picture != null ? picture : videoFrame(uri);
        } catch (Exception e) {
            // A missing or unreadable picture falls back to the letter tile.
            return null;
        }
    }
}
