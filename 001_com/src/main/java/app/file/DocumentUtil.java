package app.file;

import android.net.Uri;

/** Document uris of the system document providers. */
public final class DocumentUtil {
    /** The authority of the Downloads document provider. */
    public static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";

    private DocumentUtil() {
    }

    public static boolean isDownloadsDocument(final Uri uri) {
        // A null uri, or one from any other provider, gives false.
        return uri != null && DOWNLOADS_AUTHORITY.equals(uri.getAuthority());
    }
}
