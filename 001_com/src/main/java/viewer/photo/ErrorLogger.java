package viewer.photo;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens the photo viewer: the photo, the message it belongs to, and the
 * bounds of the thumbnail it opens from.
 */
public class ErrorLogger {
    public final Intent intent;
    public String uri;
    public String previewUri;
    public long timestamp;
    public String[] projection;
    public boolean useBounds;
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean animate;
    public float cornerRadius;

    public ErrorLogger(Context context, Class<?> viewer, String action) {
        intent = new Intent(context, viewer);
        if (action != null) {
            intent.setAction(action);
        }
    }

    public Intent build() {
        intent.putExtra("photo_uri", uri);
        intent.putExtra("preview_uri", previewUri);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("projection", projection);
        if (useBounds) {
            intent.putExtra("start_x", left);
            intent.putExtra("start_y", top);
            intent.putExtra("start_width", width);
            intent.putExtra("start_height", height);
        }
        intent.putExtra("animate", animate);
        intent.putExtra("corner_radius", cornerRadius);
        return intent;
    }
}
