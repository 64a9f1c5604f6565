package app.feature.avatar;

import android.net.Uri;

import app.avatar.NameToken;

/**
 * What avatar to draw: for a name (its token), a picture uri, a cache key and a size; without a
 * picture the name's letter is drawn, or defaultIcon when it names a drawable (-1: none).
 */
public class AvatarRequest {
    public final NameToken token;
    public final Uri uri;
    public final String key;
    public final int size;
    /**
     * The fetcher treats any value of 0 or less as no icon.
     */
    public int defaultIcon = -1;

    public AvatarRequest(NameToken token, Uri uri, String key, int size) {
        this.token = token;
        this.uri = uri;
        this.key = key;
        this.size = size;
    }
}
