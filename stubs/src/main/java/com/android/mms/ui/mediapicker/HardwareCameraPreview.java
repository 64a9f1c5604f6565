// Stand-in for the camera preview drawn on a hardware layer (the device's camera, which can't be
// had here); it resumes the camera controller when it becomes active and selected.
package com.android.mms.ui.mediapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import app.mediapicker.camera.CameraController;
import app.mediapicker.camera.CameraPreview;

public class HardwareCameraPreview extends TextureView implements CameraPreview.PreviewHost {
    public HardwareCameraPreview(Context context) {
        super(context);
    }

    public HardwareCameraPreview(Context context, AttributeSet attrs) {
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
