/*
 * Process-wide cache of drawables keyed by the thumbnail uri string. put ignores a null uri or
 * drawable, and get returns null for a null uri or a missing entry, since the default
 * EMPTY_DRAWABLE is null.
 */
package app.autodelete;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.HashMap;

public final class DrawableCache {

    public static final Drawable EMPTY_DRAWABLE = null;
    public static final HashMap<String, Drawable> drawableMap = new HashMap<>();

    public static void put(Uri thumbUri, Drawable drawable) {
        if (thumbUri != null && drawable != null) {
            drawableMap.put(thumbUri.toString(), drawable);
        }
    }

    public static Drawable get(Uri thumbUri) {
        return thumbUri != null ? drawableMap.getOrDefault(thumbUri.toString(), EMPTY_DRAWABLE) : null;
    }
}
