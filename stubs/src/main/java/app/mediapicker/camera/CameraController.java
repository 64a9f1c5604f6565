// Stand-in for the camera driver of the media picker (the device's camera, which can't be had
// here). It reports the cameras that android.hardware.Camera lists and keeps the picker's mode
// state; it cannot capture, so a capture request is answered with the matching camera error (3 video, 7 picture).
package app.mediapicker.camera;

import android.Manifest;
import android.hardware.Camera;

import app.file.Features;

import com.android.mms.ui.mediapicker.camerafocus.RenderOverlay;

public class CameraController {
    private static final CameraController sInstance = new CameraController();

    /** Told about camera errors: 1/2 opening, 3 video init, 4 storage, 7 taking a picture. */
    public interface CameraStateListener {
        void onCameraError(int errorCode, Exception e);
    }

    /** Result of a capture. */
    public interface CaptureCallback {
        void onCaptured(android.net.Uri uri, String type, int width, int height, String name);

        void onError(Exception exception);

        void onErrorCode(int errorCode);
    }

    private CameraStateListener stateListener;
    private CameraStateListener mediaListener;
    private int cameraIndex;
    private boolean videoMode;
    private boolean paused;

    public static CameraController getInstance() {
        return sInstance;
    }

    public static CameraController get() {
        return sInstance;
    }

    public static boolean hasCameraPermission() {
        return Features.hasPermission(Manifest.permission.CAMERA);
    }

    /** The device has a camera. */
    public boolean isReady() {
        return Camera.getNumberOfCameras() > 0;
    }

    /** A camera can be used right now. */
    public boolean isAvailable() {
        return isReady() && !paused && hasCameraPermission();
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    public Camera.CameraInfo getCameraInfo() {
        if (!isReady()) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        return info;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void selectCamera(int index) {
        if (index >= 0 && index < Camera.getNumberOfCameras()) {
            cameraIndex = index;
        }
    }

    public void swapCamera() {
        int count = Camera.getNumberOfCameras();
        if (count > 1) {
            cameraIndex = (cameraIndex + 1) % count;
        }
    }

    public boolean isVideoMode() {
        return videoMode;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /** Never recording: this stand-in cannot record. */
    public boolean isRecording() {
        return false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stopPreview() {
    }

    public void setStateListener(CameraStateListener listener) {
        stateListener = listener;
    }

    public void setMediaListener(CameraStateListener listener) {
        mediaListener = listener;
    }

    public void setRenderOverlay(RenderOverlay overlay) {
    }

    public void startRecording(CaptureCallback callback) {
        reportError(3, callback);
    }

    public void stopRecording() {
    }

    public void takePicture(float zoomFactor, CaptureCallback callback) {
        reportError(7, callback);
    }

    private void reportError(int errorCode, CaptureCallback callback) {
        if (stateListener != null) {
            stateListener.onCameraError(errorCode,
                    new UnsupportedOperationException("No camera capture here"));
        }
    }
}
