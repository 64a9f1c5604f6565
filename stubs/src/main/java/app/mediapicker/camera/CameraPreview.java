// Stand-in for the camera preview of the media picker (the device's camera, which can't be had
// here): the preview views keep the chooser's state and show no picture.
package app.mediapicker.camera;

import android.view.View;

public class CameraPreview {
    /** The view that shows the camera's picture. */
    public interface PreviewHost {
        View getView();

        void setActive(boolean active, boolean selected);

        void setCameraMediaChooserSelectedChange(boolean selected);

        void startPreview();
    }
}
