/*
 * Drives the camera tab of the media picker. It builds the preview and button views, sends taps to
 * the shared CameraController singleton, and turns each captured photo or video into a
 * PendingMedia that is added to the picker. createView registers this object as the controller's
 * state and media listener and detachView clears both, so camera callbacks reach it only between
 * those two calls. After a capture, images and videos may go through CompressManager, whose
 * progress, completion and cancel events arrive in the inner CompressCallback and are shown in a
 * CompressDialog. updateControls recomputes the buttons' visibility, icons and enabled state from
 * controller state and runs after most state changes.
 */
package app.mediapicker.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.CheckedTextView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.ReportAction;
import app.conversation.list.PendingMedia;
import app.file.AttachmentFactory;
import app.file.Features;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.file.StringUtils;
import app.file.ToastUtils;
import app.autodelete.Analytics;
import app.tracking.TrackingKey;

import app.log.Logger;
import app.messaging.common.text.TextBuilder;

import com.android.mms.ui.mediapicker.CameraMediaChooserView;
import com.android.mms.ui.mediapicker.MediaPicker;
import com.android.mms.ui.mediapicker.camerafocus.RenderOverlay;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsMediaData;
import com.garvivan.rcs.mdiacompress.CompressDialog;
import com.garvivan.rcs.mdiacompress.CompressManager;
import com.garvivan.rcs.mdiacompress.CompressResult;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.ixlalor.mms.ui.conversation.attachment.OPAsyncAudioViewForUST;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker item for capturing photos and videos from the camera.
 */
public class CameraMediaChooser extends MediaChooserBase
        implements CameraController.CameraStateListener {

    private static final String TAG = "CameraMediaChooser";
    /**
     * The manager and callback are created together by getCompressManager. compressDialog is
     * created on the first progress or change event and reused after that.
     */
    public CompressManager compressManager;
    public CompressDialog compressDialog;
    public CompressCallback compressCallback;

    /**
     * Holds the last value passed to onActiveChanged. createView hands it to the preview, so a
     * view created later starts in the right state.
     */
    public boolean chooserActive = false;
    public View buttonContainer;
    public View shutterVisual;
    public ImageButton fullScreenButton;
    public ImageButton swapCameraButton;
    public ImageButton swapModeButton;
    public ImageButton captureButton;
    public ImageButton cancelButton;
    public Chronometer videoCounter;
    public CameraPreview.PreviewHost preview;
    public View missingPermissionView;
    public View enabledView;
    /**
     * String resource of a camera error that has not been shown yet. 0 means nothing is pending,
     * and the field is cleared once the toast is shown.
     */
    public int errorMessageRes;
    /**
     * True when the status bar used light styling at createView time. setFullScreenFlags changes
     * the light-status-bar flag only when this is set.
     */
    public boolean immersiveMode;
    /**
     * Set by the cancel button so that onCaptured discards the recording. onCaptured clears it in
     * its discard branch.
     */
    public boolean cancelRequested;

    public CameraMediaChooser(MediaPicker mediaPicker) {
        super(mediaPicker);
    }

    /**
     * Creates the manager and its callback on first use and registers the callback, so later calls
     * return the same instance. compressIfNeeded calls this first, which guarantees
     * compressCallback is non-null before it stores the pending media. The method is static but
     * reads and writes the given chooser's fields.
     */
    public static CompressManager getCompressManager(CameraMediaChooser chooser) {
        if (chooser.compressManager == null) {
            chooser.compressManager = new CompressManager(chooser.getContext());
            chooser.compressCallback = chooser.new CompressCallback();
            chooser.compressManager.setRcsCompressManagerCallBack(chooser.compressCallback);
        }

        return chooser.compressManager;
    }

    /**
     * Receives compression events for the capture most recently handed to compressIfNeeded. Its
     * pendingMedia supplies the bounds, type, size and name reused for each compressed result.
     */
    public class CompressCallback implements CompressManager.RcsCompressCallBack {
        public PendingMedia pendingMedia;

        @Override
        public void compressProgress(int progress) {
            TextBuilder.logWithTag("value=", progress, Log.DEBUG, "RCS_TAG");
            // A progress value of 1 returns early, so that event neither creates nor updates the
            // dialog.
            if(progress==1)  return;
            // The dialog is created here or in compressChange, whichever event arrives first.
            if (compressDialog == null) {
                compressDialog = new CompressDialog(getContext(), compressManager);
            }
            compressDialog.updateProgress(progress);
        }

        @Override
        public void compressComplete(List<RcsMediaData> totalFileList,
                                                CompressResult compressResult) {
            // isActivityAlive casts the context, so this path requires the chooser's context to be
            // an Activity.
            if (isActivityAlive(getContext()) && compressDialog != null) {
                compressDialog.dismissDialog();
            }
            CompressUtils.showCompressErrorInfo(getContext(), compressResult);
            CompressManager compressManager = getCompressManager(CameraMediaChooser.this);
            List<RcsMediaData> originMessageList = compressManager
                    .getOriginMessageList();
            // Results are matched to originals one to one. A null list or a count mismatch logs an
            // error and adds nothing to the picker.
            if (originMessageList == null || totalFileList == null
                    || originMessageList.size() != totalFileList.size()) {
                Logger.log(Log.ERROR, "RCS_TAG", "compress error");
                return;
            }

            // Files over the transfer size limit are reported in a dialog
            for (int i = 0; i < totalFileList.size(); i++) {
                RcsMediaData file = totalFileList.get(i);
                // The size is divided by 1024 and must be strictly below the transfer limit. With
                // a limit of 500, a size of 512000 gives 500 and shows the too-large dialog, while
                // 511999 falls below 500 and is added.
                if (file.getMediaSize() / 1024 < RcsApiInitController.getImMaxSizeFileTr()) {
                    // Only the URI comes from the compressed file. Bounds, type, dimensions and
                    // name are copied from the captured media.
                    PendingMedia comprssedMedia =
                            new PendingMedia(pendingMedia.bounds, pendingMedia.mimeType, file.getMediaUri(),
                                    pendingMedia.width, pendingMedia.height, pendingMedia.fileName);
                    picker.addMediaItem(comprssedMedia, false, true);
                    Logger.log("GLFT-3892", "Compress Media Duration = " + OPAsyncAudioViewForUST.AudioDurationCache.getDuration(file.getMediaUri()));
                } else {
                    // One dialog is shown for each oversized file, and that file is not added.
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.too_large_to_send)
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                }
            }
        }

        @Override
        public void compressChange(int currentMediaType,
                                               int currentCompressedMessageIndex,
                                               int totalCompressedMessageCount,
                                               int totalTempFileZipSize, CompressResult compressResult) {

            // Logs the event fields, then shows which item of the batch is being compressed.
            StringBuilder builder = TextBuilder.newBuilder("compressChange,mediaType = ", currentMediaType,
                    ",currentIndex = ", currentCompressedMessageIndex, ",listSize = ");
            TextBuilder.append(builder, totalCompressedMessageCount, ",progress = ", totalTempFileZipSize,
                    ",compressResult = ");
            Logger.log(Log.INFO, "RCS_TAG", builder.append(compressResult).toString());
            if (compressDialog == null) {
                compressDialog = new CompressDialog(getContext(), compressManager);
            }
            compressDialog.updateMessage(currentCompressedMessageIndex,
                    totalCompressedMessageCount);

            CompressUtils.showCompressErrorInfo(getContext(), compressResult);
        }

        @Override
        public void compressCancel() {
            // A cancel shows a toast and closes the dialog if one exists. Nothing is added to the
            // picker.
            ToastUtils.showToast(R.string.rcs_compress_cancel, Toast.LENGTH_LONG);
            if (compressDialog != null) {
                compressDialog.dismissDialog();
            }
        }

    }

    @Override
    public int getChooserType() {
        return CameraController.getInstance().isReady() ? 3 : 0;
    }

    @Override
    public void onShow() {
        // This only turns the preview on. Without camera permission the current visibility is left
        // unchanged.
        if (CameraController.hasCameraPermission()) {
            setPreviewVisible(true);
        }
    }

    /**
     * Expects the context to be an Activity; any other Context makes the cast throw
     * ClassCastException.
     */
    public final boolean isActivityAlive(Context context) {
        Activity activity = (Activity) context;
        return !(activity.isDestroyed() || activity.isFinishing());
    }

    /**
     * Flips the controller between still and video mode. Entering video mode maximizes the picker
     * and clicks the capture button, which in video mode goes straight to startRecording in
     * onCaptureClicked, so recording begins at once. Leaving video mode only refreshes the
     * controls.
     */
    public final void toggleMode() {
        CameraController.getInstance().setVideoMode(!CameraController.getInstance()
                .isVideoMode());
        if (CameraController.getInstance().isVideoMode()) {
            picker.setFullScreen(true);
            captureButton.performClick();
        } else {
            updateControls();
        }
    }

    /**
     * Updates the visibility of controls based on the camera state
     */
    public final void updateControls() {
        // Every button field is assigned in createView before rootView is set, so a non-null
        // rootView means the button references used below exist.
        if (rootView == null) {
            // Not yet initialized
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Panel visibility is treated as the maximized state. It hides the full-screen button and
        // allows the swap-camera button.
        boolean showingMaximized = picker.isPanelVisible();
        boolean isVideoMode = CameraController.getInstance().isVideoMode();
        boolean isRecording = CameraController.getInstance().isRecording();
        boolean enabled = CameraController.getInstance().isAvailable();
        Camera.CameraInfo info = CameraController.getInstance().getCameraInfo();
        boolean isFrontCamera =
                info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        // Make controls not usable while recording
        fullScreenButton.setVisibility(showingMaximized ? View.GONE : View.VISIBLE);
        fullScreenButton.setEnabled(enabled);
        // Recording hides camera and mode swapping. The cancel button and the counter appear only
        // while recording.
        swapCameraButton.setVisibility(
                showingMaximized && !isRecording && CameraController.getInstance().hasMultipleCameras() ?
                        View.VISIBLE : View.GONE);
        swapCameraButton.setImageResource(R.drawable.op_icon_camera_switching);
        swapCameraButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        cancelButton.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        videoCounter.setVisibility(isRecording ? View.VISIBLE : View.GONE);

        swapModeButton.setImageResource(
                isVideoMode ? R.drawable.ic_mp_camera_small_light : R.drawable.op_icon_videocam);
        swapModeButton.setContentDescription(context.getString(isVideoMode ?
                R.string.camera_switch_to_still_mode : R.string.camera_switch_to_video_mode));
        swapModeButton.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        swapModeButton.setEnabled(enabled);

        // Recording is checked first, so a running recording always shows the stop icon whatever
        // the mode.
        if (isRecording) {
            captureButton.setImageResource(R.drawable.ic_small_video_stop);
            captureButton.setContentDescription(context.getString(R.string.camera_stop_recording));
        } else if (isVideoMode) {
            captureButton.setImageResource(R.drawable.ic_mp_video_large_light);
            captureButton.setContentDescription(context.getString(R.string.camera_start_recording));
        } else {
            captureButton.setImageResource(R.drawable.ic_small_capture_stop);
            captureButton.setContentDescription(context.getString(R.string.camera_take_picture));
        }
        captureButton.setEnabled(enabled);

        // Horizontal padding follows the picker's tab padding in both panel states. The existing
        // top and bottom padding is kept.
        final int hPadding = picker.computeTabPadding();
        int vPaddingTop = buttonContainer.getPaddingTop();
        int vPaddingBottom = buttonContainer.getPaddingBottom();
        if (picker.isPanelFullyOpen()) {
            buttonContainer.setPadding(hPadding, vPaddingTop, hPadding, vPaddingBottom);
        } else {
            buttonContainer.setPadding(hPadding, vPaddingTop, hPadding, vPaddingBottom);
        }

    }

    /**
     * Swaps between the camera UI and the missing-permission view. It does nothing until
     * createView has found both views.
     */
    public final void setPreviewVisible(boolean status) {
        if (enabledView != null && missingPermissionView != null) {
            enabledView.setVisibility(status ? View.VISIBLE : View.GONE);
            missingPermissionView.setVisibility(status ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPreviewVisibility(boolean status) {
        // Leave video mode when the preview is hidden
        if (!status && CameraController.getInstance().isVideoMode()) {
            CameraController.getInstance().setVideoMode(false);
        }
        // Low-profile status bar styling follows the preview: it is on while the preview is shown
        // and off while it is hidden.
        setFullScreenFlags(status);
    }

    @Override
    public void onActiveChanged(boolean chooserActive) {
        // Controls are refreshed before the new flag is stored; updateControls does not read
        // chooserActive.
        updateControls();
        this.chooserActive = chooserActive;
        // The preview exists only after createView, so an activation that arrives earlier is only
        // stored and then applied there.
        if (rootView != null && preview != null) {
            preview.setActive(chooserActive, mSelected);
        }
    }

    @Override
    public void onLayoutChanged(boolean expanding) {
        updateControls();
        setFullScreenFlags(picker.isPanelVisible());
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        if (visible) {
            if (CameraController.hasCameraPermission()) {
                // An error that onCameraError recorded while the chooser was not selected is shown
                // now, once, and then cleared.
                if (errorMessageRes != 0 && mSelected) {
                    ToastUtils.showToast(errorMessageRes, Toast.LENGTH_LONG);
                    errorMessageRes = 0;
                }
            } else {
                // Request code 1 is matched in onRequestPermissionsResult, which shows and starts
                // the preview when permission is granted.
                picker.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        1);
            }
        }
        if (rootView != null && preview != null) {
            // Keeps the preview informed of selection changes whether the chooser became visible
            // or hidden.
            preview.setCameraMediaChooserSelectedChange(mSelected);
        }
    }

    /**
     * Changes only two bits of the current system UI flags. Maximized adds low-profile mode and,
     * if the status bar started light, clears the light flag. Otherwise it does the reverse and
     * restores the light status bar. Other flags pass through unchanged.
     */
    public final void setFullScreenFlags(boolean showingMaximized) {
        View decorView = picker.getActivity().getWindow().getDecorView();
        int vflags = decorView.getSystemUiVisibility();
        if (showingMaximized) {
            vflags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            if (immersiveMode) {
                vflags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else {
            vflags &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
            if (immersiveMode) {
                vflags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(vflags);
    }

    /**
     * Captures back event for video recording mode
     */
    @Override
    public boolean onBackPressed() {
        // In video mode this returns true without calling super, which consumes the back press. In
        // still mode the base class handles it and false is returned.
        if (CameraController.getInstance().isVideoMode()) {
            return true;
        } else {
            super.onBackPressed();
            return false;
        }
    }

    @Override
    public View detachView() {
        // Undoes createView's registration, so the shared controller stops calling back into this
        // chooser once its view is gone.
        CameraController.getInstance().stopPreview();
        CameraController.getInstance().setStateListener(null);
        CameraController.getInstance().setMediaListener(null);
        return super.detachView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createView(ViewGroup container) {
        // Registers for state and media callbacks and starts every new view in still mode.
        // detachView reverses the registration.
        CameraController.getInstance().setStateListener(this);
        CameraController.getInstance().setMediaListener(this);
        CameraController.getInstance().setVideoMode(false);
        final CameraMediaChooserView view = (CameraMediaChooserView) getLayoutInflater().inflate(
                R.layout.mediapicker_camera_chooser, container, false);
        view.setMediaPicker(picker);
        preview = (CameraPreview.PreviewHost) view.findViewById(R.id.camera_preview);
        preview.getView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                // Consume touches on the preview while in video mode
                return CameraController.getInstance().isVideoMode();
            }
        });
        // Applies an activation state that onActiveChanged may have stored before the view
        // existed.
        preview.setActive(chooserActive, mSelected);

        shutterVisual = view.findViewById(R.id.camera_shutter_visual);
        buttonContainer = view.findViewById(R.id.camera_button_container);
        fullScreenButton = view.findViewById(R.id.camera_fullScreen_button);
        // The buttons disabled here are re-enabled by the next updateControls call, which sets
        // them from camera availability.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(TAG, "FullScreenButton clicked");
                swapModeButton.setEnabled(false);
                captureButton.setEnabled(false);
                fullScreenButton.setEnabled(false);
                picker.setFullScreen(true);
            }
        });

        swapCameraButton = view.findViewById(R.id.camera_swapCamera_button);
        // Capture and mode swapping stay disabled until the next updateControls call sets them
        // from camera availability.
        swapCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(TAG, "SwapCameraButton clicked");
                swapCameraButton.setEnabled(false);
                captureButton.setEnabled(false);
                swapModeButton.setEnabled(false);
                CameraController.getInstance().swapCamera();
            }
        });

        captureButton = view.findViewById(R.id.camera_capture_button);
        captureButton.setOnClickListener(this::onCaptureClicked);

        // Center the pressed ripple on the capture button, sized to the panel state
        RippleDrawable drawable = (RippleDrawable) captureButton.getBackground();
        // On touch down the ripple is centred on the button and sized by panel state. For a
        // 100x100 px button whose radius resolves to 90 px, the hotspot is (50, 50) and the bounds
        // are (-40, -40, 140, 140). Returning false lets the click listener still receive the
        // touch.
        captureButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = v.getWidth() / 2;
                int y = v.getHeight() / 2;
                int radiusBig = getContext().getResources().getDimensionPixelSize(R.dimen.rcs_dimen_42);
                int radiusSmall = getContext().getResources().getDimensionPixelSize(R.dimen.rcs_dimen_30);
                int radius = picker.isPanelVisible() ? radiusSmall : radiusBig;
                drawable.setHotspot(x, y);
                drawable.setRadius(radius);
                drawable.setColor(ColorStateList.valueOf(getContext().getResources().getColor(
                        R.color.oos11_background_item_pressed, null)));
                drawable.setHotspotBounds(x - radius, y - radius, x + radius, y + radius);
            }
            return false;
        });

        swapModeButton = view.findViewById(R.id.camera_swap_mode_button);
        swapModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(TAG, "SwapModeButton clicked");
                // Leaving video mode never needs permissions. Entering it first checks media
                // permissions and, when Features reports them missing, requests them with code 3
                // instead of toggling.
                boolean switchToVideo = !CameraController.getInstance().isVideoMode();
                if (switchToVideo && !Features.hasMediaPermissions()) {
                    picker.requestPermissions(
                            new String[]{
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            3);
                } else {
                    // Buttons are disabled before toggling; toggleMode then either refreshes them
                    // or starts recording.
                    swapModeButton.setEnabled(false);
                    fullScreenButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                    captureButton.setEnabled(false);
                    toggleMode();
                }
                // The event is tracked on every tap, including a tap that only requested
                // permissions.
                Analytics.trackEvent(picker.getSelectionHolder(), "2", switchToVideo ? "3" : "2");
            }
        });
        cancelButton = view.findViewById(R.id.camera_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag makes onCaptured discard the result of this recording, and the panel is
                // reset without adding media.
                cancelRequested = true;
                cancelButton.setEnabled(false);
                Logger.log(TAG, "CancelVideoButton clicked");
                CameraController.getInstance().stopRecording();
                picker.resetPanel(true);
                fullScreenButton.setEnabled(false);
            }
        });

        videoCounter = view.findViewById(R.id.camera_video_counter);
        CameraController.getInstance().setRenderOverlay(
                (RenderOverlay) view.findViewById(R.id.focus_visual));
        enabledView = view.findViewById(R.id.mediapicker_enabled);
        missingPermissionView = view.findViewById(R.id.missing_permission_view);
        // rootView is assigned only after every view field is found, which is what the null check
        // in updateControls relies on.
        rootView = view;

        updateControls();

        // Check for view permission; may be changed while active
        setPreviewVisible(CameraController.hasCameraPermission());

        // Remember whether the status bar was light when the view was created
        immersiveMode = (picker.getActivity().getWindow().getDecorView().getSystemUiVisibility() &
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0;

        return view;
    }

    /**
     * Handles both stopping a recording and starting a new capture. The callback built here
     * receives the result of either a photo or a video.
     */
    public final void onCaptureClicked(View view) {
        Logger.log(TAG, "CaptureButton clicked");
        // Zoom is the pager-to-preview height ratio capped at 1. An 800 px pager over a 1600 px
        // preview gives 0.5, while a pager taller than the preview gives 1.
        float zoomFactor = Math.min(
                (float) picker.getViewPager().getHeight() / preview.getView().getHeight(), 1);

        // Disabled immediately; updateControls later restores it from camera availability.
        captureButton.setEnabled(false);

        if (CameraController.getInstance().isRecording()) {
            // Stop the recorder
            Logger.log(TAG, "mCaptureButton clicked");
            cancelButton.setEnabled(false);
            // The callback passed earlier to startRecording receives the finished video.
            CameraController.getInstance().stopRecording();
        } else {
            CameraController.CaptureCallback callback = new CameraController.CaptureCallback() {
                public void onCaptured(Uri uri, String type, int width, int height, String name) {

                    // Stops the counter for every result, including photos, where it never ran.
                    videoCounter.stop();
                    // Media is added only when the capture was not cancelled and produced a URI.
                    // Otherwise the cancel flag is cleared and the controls are refreshed.
                    if (!cancelRequested && uri != null) {

                        // The chooser's on-screen rectangle becomes the media's bounds. It stays
                        // empty if the view is already gone.
                        Rect rect = new Rect();
                        if (rootView != null) {
                            rootView.getGlobalVisibleRect(rect);
                        }
                        // Report the type of the inserted media
                        ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_EDIT,
                                TrackingKey.LABEL_MMS_TYPE_USED,
                                StringUtils.isVideo(type) ? TrackingKey.VALUE_INSERT_TAKEN_VIDEO
                                        : TrackingKey.VALUE_INSERT_TAKEN_PHOTO);
                        PendingMedia pendingMedia =
                                new PendingMedia(rect, type, uri, width, height, name);
                        CompressUtils.CompressLevel compressLevel =
                                CompressUtils.getMediaCompressLevel();

                        // Check whether need compress here
                        boolean checkNeedCompress = (StringUtils.isVideo(type)
                                || StringUtils.isImage(type))
                                && compressLevel != CompressUtils.CompressLevel.OriginSize;

                        // Only images and videos are compressed, and only when the level is not
                        // OriginSize. Anything else is added as captured.
                        if (!checkNeedCompress) {
                            picker.addMediaItem(pendingMedia, false, true);
                            Logger.log("GLFT-3892", "Media Duration = " + OPAsyncAudioViewForUST.AudioDurationCache.getDuration(uri));
                        } else {

                            // Preference key for the tip, read from the app-wide context. It
                            // defaults to true, so the tip shows until the user opts out.
                            String values = ((AppContext) AppHolder.instance).context.getString(
                                    R.string.rcs_show_compress_tips_key);
                            // Need show compress tip
                            boolean needShowTip =
                                    RcsApiInitController.getGoogleUpEnable()
                                            && compressLevel == CompressUtils.CompressLevel.BestSize
                                            && PreferenceStore.getInstance().getBoolean(values, true);
                            // The tip appears only when the RCS flag is on, the level is BestSize
                            // and the user has not opted out.
                            if (needShowTip) {

                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(getContext());
                                final CheckedTextView checkBox = (CheckedTextView) getLayoutInflater()
                                        .inflate(R.layout.rcs_select_delete_group, null, false);
                                checkBox.setText(R.string.never_ask_again);
                                // A CheckedTextView does not toggle by itself, so each click flips
                                // it by hand.
                                checkBox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkBox.setChecked(!checkBox.isChecked());
                                    }
                                });
                                builder.setView(checkBox);

                                builder.setTitle(R.string.rcs_resize_tip_title)
                                        .setMessage(R.string.rcs_resize_tip_message)
                                        .setPositiveButton(android.R.string.yes,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // Stores the inverse of the checkbox, so ticking
                                                        // never ask again saves false and later captures
                                                        // skip the tip. It then compresses, and adds the
                                                        // original item when no compression starts.
                                                        PreferenceStore.getInstance()
                                                                .putBoolean(values,
                                                                        !checkBox.isChecked());
                                                        boolean result = compressIfNeeded(pendingMedia);
                                                        if (result) {
                                                            return;
                                                        }
                                                        picker.addMediaItem(pendingMedia, false, true);
                                                        Logger.log("GLFT-3892", "Media Duration = " + OPAsyncAudioViewForUST.AudioDurationCache.getDuration(uri));
                                                    }
                                                }).setNegativeButton(android.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel adds the capture uncompressed and leaves
                                                // the preference unchanged.
                                                picker.addMediaItem(pendingMedia, false, true);
                                                Logger.log("GLFT-3892", "Media Duration = " + OPAsyncAudioViewForUST.AudioDurationCache.getDuration(uri));
                                            }
                                        });
                                builder.create().show();
                                // Returning here skips the updateControls and resume calls at the
                                // end of onCaptured; the dialog handlers do not make them either.
                                return;
                            }

                            // compress
                            boolean result = compressIfNeeded(pendingMedia);
                            // When compression has started, compressComplete adds the result
                            // later, so nothing is added here and the trailing refresh and resume
                            // are skipped.
                            if (result) {
                                return;
                            }
                            picker.addMediaItem(pendingMedia, false, true);
                            Logger.log("GLFT-3892", "Media Duration = " + OPAsyncAudioViewForUST.AudioDurationCache.getDuration(uri));
                        }
                    }
                    else {
                        Logger.log(TAG, cancelRequested ? "Video cancelled." :
                                TextBuilder.newBuilder("").append(uri == null ? "Video uri is null." : "")
                                        .toString());
                        // Clears the cancel flag so that the next recording is kept.
                        cancelRequested = false;
                        updateControls();
                    }
                    updateControls();
                    // Restarts the camera after a result was added or discarded.
                    CameraController.getInstance().resume();
                }

                // Returns true only when a compression was started. In that case compressComplete
                // adds the result using the pendingMedia stored here, and the panel is reset.
                // False tells the caller to add the original. The manager is reset first, and when
                // it reports a compression already checked, no list is built and false is
                // returned.
                public final boolean compressIfNeeded(PendingMedia pendingMedia) {
                    CompressManager compressManager = getCompressManager(CameraMediaChooser.this);
                    ArrayList<RcsMediaData> originList = new ArrayList<>();
                    compressManager.resetRcsCompressManager();
                    if (!compressManager.isCheckedCompress()) {
                        // The capture becomes a one-item origin list; compressComplete later
                        // requires its result list to have the same size.
                        RcsMediaData file = new RcsMediaData();
                        file.setMediaType(pendingMedia.mimeType);
                        file.setContentType(pendingMedia.mimeType);
                        file.setMediaUri(pendingMedia.uri);
                        file.setMediaName(pendingMedia.uri, null);
                        file.setMediaSize(pendingMedia.uri);
                        originList.add(file);
                        compressManager.setOriginMessageList(originList);
                        if (compressManager.isNeed2Compress()) {
                            compressManager.begin2Compress();
                            compressCallback.pendingMedia = pendingMedia;
                            picker.resetPanel(true);
                            return true;
                        }
                    }
                    return false;
                }

                // Any exception shows a generic failure toast.
                public void onError(Exception exception) {
                    ToastUtils.showToast(
                            R.string.camera_media_failure, Toast.LENGTH_LONG);
                    updateControls();
                }

                public void onErrorCode(int errorCode) {
                    // Only error code 2 shows a toast, but every code refreshes the controls.
                    if (errorCode == 2) {
                        ToastUtils.showToast(
                                R.string.camera_media_failure, Toast.LENGTH_LONG);
                    }
                    updateControls();
                }
            };
            // Video starts the recorder and the elapsed-time counter from now. Photos play the
            // shutter flash and take a picture at the computed zoom.
            if (CameraController.getInstance().isVideoMode()) {
                // Start the recorder
                CameraController.getInstance().startRecording(callback);
                videoCounter.setBase(SystemClock.elapsedRealtime());
                videoCounter.start();
            } else {
                // maxAlpha is the resource fraction with base 1, and each half of the configured
                // shutter duration fades in or out. With 200 ms, alpha rises from 0 to maxAlpha
                // over 0 to 100 ms, then falls back to 0 over 100 to 200 ms.
                float maxAlpha = getContext().getResources().getFraction(
                        R.fraction.camera_shutter_max_alpha, 1, 1);
                int animationDurationHalf =
                        getContext().getResources().getInteger(R.integer.camera_shutter_duration) / 2;

                AnimationSet animation = new AnimationSet(false);
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0, maxAlpha);
                fadeInAnimation.setDuration(animationDurationHalf);
                animation.addAnimation(fadeInAnimation);

                AlphaAnimation fadeOutAnimation = new AlphaAnimation(maxAlpha, 0);
                fadeOutAnimation.setStartOffset(animationDurationHalf);
                fadeOutAnimation.setDuration(animationDurationHalf);
                animation.addAnimation(fadeOutAnimation);
                // The listener shows the shutter view at the start of the animation and hides it
                // at the end.
                animation.setAnimationListener(new ShutterAnimationListener(this));
                shutterVisual.startAnimation(animation);

                // Take a picture
                CameraController.getInstance().takePicture(zoomFactor, callback);
            }
            // Refreshes right after starting, so a recording shows its stop and cancel controls.
            updateControls();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 1 comes from the camera request in onVisibilityChange, and only the first result is
        // checked.
        if (requestCode == 1) {
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            setPreviewVisible(granted);
            if (granted) {
                // preview is set in createView, so this expects the view to exist.
                preview.startPreview();
            }
        } else if (requestCode == 3) {
            // Code 3 comes from the swap-mode button, which requests permissions before toggling,
            // so the camera must still be in still mode. Only the first grant, for RECORD_AUDIO,
            // is checked before toggling into video mode.
            Preconditions.checkState(!CameraController.getInstance().isVideoMode());
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // We have all permissions, toggle mode again
                toggleMode();
            }
        }
    }

    /**
     * Maps the controller's error codes to a message resource. The message is shown now if the
     * chooser is selected, or kept in errorMessageRes for onVisibilityChange. Codes 3 and 4 also
     * refresh the controls, and unknown codes log a warning.
     */
    public void onCameraError(int errorCode, Exception e) {
        switch (errorCode) {
            case 1:
            case 2:
                errorMessageRes = R.string.camera_error_opening;
                break;
            case 7:
                errorMessageRes = R.string.camera_error_failure_taking_picture;
                break;
            case 3:
                errorMessageRes = R.string.camera_error_video_init_fail;
                updateControls();
                break;
            case 4:
                errorMessageRes = R.string.camera_error_storage_fail;
                updateControls();
                break;
            default:
                errorMessageRes = R.string.camera_error_unknown;
                TextBuilder.logWithTag("Unknown camera error:", errorCode, Log.WARN, "MessagingApp");
                break;
        }
        // Every branch of the switch sets a message, so whether the toast shows here depends only
        // on selection.
        if (errorMessageRes != 0 && mSelected) {
            ToastUtils.showToast(errorMessageRes, Toast.LENGTH_LONG);
            errorMessageRes = 0;
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.op_camera_alt;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.mediapicker_cameraChooserDescription;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
