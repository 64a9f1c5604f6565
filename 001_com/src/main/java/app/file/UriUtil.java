package app.file;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

/** Where a content uri comes from. */
public final class UriUtil {
    private UriUtil() {
    }

    /** A uri of the system media store (images, video, audio, files). */
    public static boolean isMediaStoreUri(final Uri uri) {
        // A null uri, or a content uri of another provider, gives false.
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }
}
