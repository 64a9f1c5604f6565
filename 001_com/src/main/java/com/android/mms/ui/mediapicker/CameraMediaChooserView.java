/*
 * Lays out the camera picker's capture-button bar and scales and slides it as the hosting media
 * picker's panel expands. The constructor reads the dimension resources, and onLayout turns the
 * view's current height into a slide fraction between the panel's default and full heights. From
 * that fraction it gets the capture button's scale and how far the bar is lifted. setMediaPicker
 * must be called before the first layout, because onLayout reads the picker; detaching from the
 * window clears it. On a software-rendered canvas the hardware preview is swapped once for a
 * software preview, and saved state holds only the selected camera index.
 */
package com.android.mms.ui.mediapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.MediaChooser;
import app.mediapicker.camera.CameraController;
import app.mediapicker.camera.SoftwareCameraPreview;
import app.file.MainHandler;

import com.ixlalor.mms.R;

/**
 * Root class of the camera picker view.
 */
public class CameraMediaChooserView extends FrameLayout implements MediaChooser {
    public MediaPicker mediaPicker;
    public View cameraButtonContainer;
    /**
     * bigButtonSize is the capture button's size with the panel fully expanded; buttonSize is its
     * size at default height and the base that scale factors divide by.
     */
    public int bigButtonSize, buttonSize; // Pixel size of button layout
    public int relativePadding; // padding of camera button layout relative to parent layout
    public float slideDistance, minSlideOffset;
    public boolean previewSwapped;

    public CameraMediaChooserView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        relativePadding = context.getResources().getDimensionPixelOffset(R.dimen
                .op_camera_chooser_button_relative_padding);
        // slideDistance is how far the bar is lifted at default height, and minSlideOffset is the
        // smallest lift once the panel slides up. For example, a padding of 20px gives 60px and
        // 15px.
        slideDistance = relativePadding * 3.0f;
        buttonSize = getContext().getResources().getDimensionPixelSize(R.dimen
                .op_camera_chooser_button_size);
        minSlideOffset = relativePadding * 0.75f;
        bigButtonSize = getContext().getResources().getDimensionPixelSize(R.dimen
                .op_camera_chooser_big_button_size);
    }

    /**
     * Set the mediaPicker that hosts this view.
     *
     * @param mediaPicker The mediaPicker instance
     */
    public void setMediaPicker(MediaPicker mediaPicker) {
        this.mediaPicker = mediaPicker;
    }

    @Override
    public void resetToDefaultCamera() {
        // Index 0 is the default camera on the shared controller.
        CameraController.get().selectCamera(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the picker reference keeps a detached view from holding its host.
        this.mediaPicker = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // previewSwapped limits the swap to one per view instance, since onDraw runs on every
        // frame.
        if (!canvas.isHardwareAccelerated() && !previewSwapped) {
            previewSwapped = true;
            // Software canvases does not work with HardwareCameraPreview. Thus, replace the
            // preview with the SoftwareCameraPreview.
            MainHandler.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final HardwareCameraPreview currPreview = (HardwareCameraPreview)
                            findViewById(R.id.camera_preview);
                    if (currPreview == null) {
                        return;
                    }
                    final ViewGroup previewParent = (ViewGroup) currPreview.getParent();
                    // The new preview goes in at the old child's index to keep its place in the
                    // parent's layout order.
                    final int index = previewParent.indexOfChild(currPreview);
                    final SoftwareCameraPreview preview = new SoftwareCameraPreview(getContext());
                    previewParent.removeView(currPreview);
                    previewParent.addView(preview, index);
                }
            });
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (cameraButtonContainer == null) {
            // The container is looked up lazily on the first layout and then cached.
            cameraButtonContainer = findViewById(R.id.camera_button_container);
        }
        // candidateTop places the bar flush with the bottom of this view. The lift computed below
        // is subtracted from it.
        final int candidateTop = bottom - top - cameraButtonContainer.getHeight();
        // The fraction is 0 at default panel height and 1 at full height. For example, with
        // default 400, full 1000 and this view at 700, it is (700-400)/600 = 0.5.
        final float slideUpAmount = (1f * (bottom - top - mediaPicker.getDefaultPanelHeight()))
                / (mediaPicker.getPanelHeight() - mediaPicker.getDefaultPanelHeight());
        int paddingTop = candidateTop;
        View captureBtn = cameraButtonContainer.findViewById(R.id
                .camera_capture_button);
        float scale;
        if (slideUpAmount > 0) {
            boolean isPanelShow = mediaPicker.isPanelShowing();
            if (isPanelShow){
                // The button grows linearly from buttonSize to bigButtonSize. With sizes 60 and 80
                // and a fraction of 0.5, the scale is 70/60 ≈ 1.17.
                scale = (buttonSize + (bigButtonSize - buttonSize) * slideUpAmount) / buttonSize;
            } else {
                scale = (bigButtonSize - (bigButtonSize - buttonSize) * (1.0f - slideUpAmount))
                        / buttonSize;
            }
            captureBtn.setScaleX(scale);
            captureBtn.setScaleY(scale);
            if (mediaPicker.isPanelShowing()) {
                // The lift shrinks as the panel expands but never drops below minSlideOffset. With
                // slideDistance 60 and minimum 15, a fraction of 0.5 lifts 30px, while 0.9 gives
                // 6, which is raised to 15.
                int startMargin = (int) (slideDistance * (1f - slideUpAmount));
                paddingTop -= startMargin < (int) minSlideOffset ? (int) minSlideOffset : startMargin;
            } else {
                int startMargin = (int) (slideDistance * (1f - slideUpAmount));
                paddingTop -= startMargin < (int) minSlideOffset ? (int) minSlideOffset : startMargin;
            }
        } else {
            // At or below default height the bar gets the full slideDistance lift.
            paddingTop -= (int) slideDistance;
        }

        cameraButtonContainer.layout(0, paddingTop,
                getWidth(), paddingTop + cameraButtonContainer.getHeight());
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (!(state instanceof Bundle)) {
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // Only the current camera index is stored, under the key "camera_index".
        bundle.putInt("camera_index", CameraController.get().getCameraIndex());
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state) {
        // The MediaChooser save and restore calls delegate to the view's own instance-state
        // callbacks.
        this.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable saveState() {
        return this.onSaveInstanceState();
    }
}
