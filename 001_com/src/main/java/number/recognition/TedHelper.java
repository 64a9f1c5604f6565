/*
 * Contract for a number recognition service. init prepares it with a Context, and queryNumber
 * returns a NumberInfo. The other methods give labels, locations, photo and action URIs, image
 * bytes, and a way to open a contact.
 */
package number.recognition;

import android.content.Context;
import android.net.Uri;

public abstract class TedHelper {

    public abstract void init(Context context);

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void setEnabled(boolean enabled) {}

    public abstract boolean isEmergencyNeeded();

    public abstract boolean isRecognitionEnabled();

    public abstract NumberInfo queryNumber(Context context, String number, String body, int flag, long timestamp);

    public abstract String getLabel(Context context, String number);

    public abstract Uri getPhotoUri(String id, String number, String label);

    public abstract byte[] loadImage(Uri uri);

    public abstract void openContact(Context context, Uri uri);

    public abstract Uri getActionUri(String type, String photoId, String displayName, String destPhone);

    public abstract String getLocation(String number, long timestamp);

    public abstract int getType();
}
