package app.messaging.core.conversation.image;

import android.content.Context;
import android.net.Uri;

/** Which picture to load (its uri) and the largest size to load it at (-1: no bound). */
public class ImageRequestDescriptor {
    public final Uri uri;
    public final int maxWidth;
    public final int maxHeight;

    public ImageRequestDescriptor(Uri uri, int maxWidth, int maxHeight) {
        this.uri = uri;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Same key, same picture: null when there is nothing to load. */
    public String getKey() {
        // A uri with bounds 200 and 100 gives "uri|200|100". The same uri at other bounds is a
        // different key.
        return uri == null ? null : uri + "|" + maxWidth + "|" + maxHeight;
    }

    public AsyncMediaRequest<SyncMediaRequest> buildAsyncMediaRequest(Context context,
            ImageLoader.LoadListener listener) {
        // The request is not started here. It runs only when passed to ImageLoader.load.
        return new AsyncMediaRequest<>(context, this, listener);
    }
}
