// Stand-in for the camera preview drawn on a software canvas (the device's camera, which can't be
// had here); it resumes the camera controller when it becomes active and selected.
package app.mediapicker.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class SoftwareCameraPreview extends SurfaceView implements CameraPreview.PreviewHost {
    public SoftwareCameraPreview(Context context) {
        super(context);
    }

    public SoftwareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setActive(boolean active, boolean selected) {
        if (active && selected) {
            startPreview();
        }
    }

    @Override
    public void setCameraMediaChooserSelectedChange(boolean selected) {
        if (!selected) {
            CameraController.getInstance().stopPreview();
        }
    }

    @Override
    public void startPreview() {
        CameraController.getInstance().resume();
    }
}
