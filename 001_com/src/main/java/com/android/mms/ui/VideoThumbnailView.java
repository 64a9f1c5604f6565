/*
 * Shows a video attachment inside a message bubble: a thumbnail with play, download and duration
 * overlays, plus an inline VideoView when the styled mode attribute asks for one. The constructor
 * reads styled attributes and wires the overlay buttons. setMessage supplies the message and host,
 * and bindPart then uses them with the part to choose the thumbnail request, the duration text and
 * which overlays show. Tapping play either plays inline or hands a shareable URI to an external
 * viewer. onMeasure sizes the view from the video size or the measured thumbnail, and
 * maybeAutoPlay starts only once preparation and any running animation are both done.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.core.messaging.data.media.MessagePartImageRequestDescriptor;
import app.core.messaging.data.media.VideoThumbnailRequestDescriptor;
import app.ui.ActivationManager;
import app.ui.BubbleCornerProvider;
import app.file.Features;
import app.file.ToastUtils;
import app.file.FileUtil2;
import app.messaging.core.util.Assert;
import app.cache.task.ConversationTypeUtils;
import app.hey.dotting.ClickDotting;
import app.log.Logger;

import com.android.mms.ui.conversation.ConversationMessageView;
import com.garvivan.rcs.actions.RcsSendReadReportAction;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsMessageStatusController;
import com.garvivan.rcs.imageload.DrawableImageRequestDescriptor;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

import java.util.HashMap;

/**
 * VideoThumbnailView is a view that displays video data, which could be a source, thumbnail or
 * preview.
 */
public class VideoThumbnailView extends FrameLayout implements BubbleCornerProvider {

    /**
     * Loads the thumbnail asynchronously from a request descriptor set in bindPart; it also serves
     * as the image for BubbleCornerProvider.
     */
    public final AsyncImageView thumbnailImage;
    public final ImageButton playButton;

    public final ImageButton downloadButton;
    /**
     * Message that owns the bound part, set through setMessage; bindPart reads its status and type
     * to decide overlays, and the play click uses its ids for a read report.
     */
    public CacheRequest message;
    public final ProgressBar downloadProgress;
    public Animation rotateAnimation;
    /**
     * Looked up only when getRcsEnableState is true in the constructor, otherwise left null;
     * bindPart touches it only under that same check.
     */
    public ProgressBar rcsVideoProgress;
    public ImageButton rcsCancelButton;
    public ConversationMessageView.Host viewListener;
    public final TextView durationView;
    /**
     * -1 in both videoWidth and videoHeight means the size is unknown, and onMeasure then falls
     * back to the measured thumbnail.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Non-null only in MODE_VIEW; every other use checks for null or is reached only in that mode.
     */
    public final VideoView videoView;

    public final int videoMode;
    /**
     * animating and prepared are the two gates maybeAutoPlay waits on; each event that clears a
     * gate calls it again.
     */
    public boolean animating;
    public boolean prepared;
    public final boolean autoPlay;
    public final boolean allowCrop;
    public boolean fixedRatio;
    /**
     * Height-to-width factor for fixedRatio layouts; a negative value means it is not yet
     * computed, and the first such measure pass fills it in.
     */
    public float cachedRatio = -1f;
    public Uri sourceUri;
    public boolean selectMode;
    public int arrowRadius;
    public int cornerRadius;

    private static final int MODE_VIDEO = 0;

    private static final int MODE_VIEW = 1;

    public VideoThumbnailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.VideoThumbnailView);

        // Inflation must come before the findViewById calls below, which look up children of the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.video_thumbnail_view, this, true);

        // Styled attributes are read by index into R.styleable.VideoThumbnailView, so these
        // indices must follow the declared attribute order.
        autoPlay = a.getBoolean(5, false);
        final boolean looping = a.getBoolean(3, false);
        videoMode = a.getInt(4, MODE_VIDEO);
        allowCrop = a.getBoolean(1, false);
        fixedRatio = a.getBoolean(2, false);

        videoWidth = -1;
        videoHeight = -1;

        if (videoMode == MODE_VIEW) {
            videoView = new VideoView(context);
            videoView.setFocusable(false);
            videoView.setFocusableInTouchMode(false);
            videoView.clearFocus();
            // Index 0 puts the video beneath the inflated children, so the play button and other
            // overlays are drawn on top of it.
            addView(videoView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    // Only this listener sets prepared, so maybeAutoPlay can touch videoView
                    // safely: in MODE_VIDEO prepared stays false and it returns early.
                    prepared = true;

                    // The real decoded size replaces the part's width and height for later measure
                    // passes.
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();

                    mp.setLooping(looping);

                    maybeAutoPlay();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Shows play again after playback ends so the user can replay; looping videos
                    // never reach completion and have no play button.
                    playButton.setVisibility(VISIBLE);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView shows no default
                    // error dialog; the thumbnail stays as it was.
                    return true;
                }
            });
        } else {
            videoView = null;
        }

        playButton = (ImageButton)findViewById(R.id.video_thumbnail_play_button);
        downloadButton = findViewById(R.id.video_thumbnail_download);

        downloadProgress = (ProgressBar) findViewById(R.id.video_download_progress);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        durationView = (TextView) findViewById(R.id.video_duration);
        // Clicks on the download button go to the parent of the clicked view, and long clicks to
        // this view, so the host's handlers run.
        downloadButton.setOnClickListener(view -> ((View) view.getParent()).performClick());
        downloadButton.setOnLongClickListener(view -> {
            VideoThumbnailView.this.performLongClick();
            return true;
        });
        // A looping video has no play control at all: the button is hidden and no click listener
        // is attached.
        if (looping) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // In select mode a tap toggles selection through the parent instead of
                    // playing.
                    if (selectMode) {
                        ((View)v.getParent()).performClick();
                        return;
                    }
                    if (VideoThumbnailView.this.sourceUri == null) {
                        return;
                    }
                    // The checks run in order: no source, not yet downloaded, then an empty file;
                    // each stops with a toast or silently before any playback starts.
                    if (TotalUtils.isUnDownloadStatus(message)) {
                        ToastUtils.showToast(R.string.rcs_video_recording_replay_failed, Toast.LENGTH_LONG);
                        return;
                    }

                    if (TotalUtils.isEmptyFile(VideoThumbnailView.this.sourceUri)) {
                        ToastUtils.showToast(R.string.file_not_exist, Toast.LENGTH_LONG);
                        return;
                    }

                    if (videoMode == MODE_VIEW) {
                        // Inline mode rewinds to the first frame so each tap plays from the
                        // beginning.
                        videoView.seekTo(0);
                        startPlayback();
                    } else {
                        if (TotalUtils.isDownloadedStatus(message)) {
                            // A read report is sent only when the attachment counts as downloaded,
                            // before opening the external viewer.
                            RcsSendReadReportAction.sendReadReportByAttachment(message.messageId, message.conversationId, message.isOutgoing());
                        }
                        // The source is replaced by its shareable form before being handed to
                        // another app.
                        sourceUri = FileUtil2.getShareableUri(sourceUri);
                        ActivationManager.get().viewVideo(getContext(), sourceUri);

                        if (message.isHeyMessage()) {
                            HeyMessage hm = message.getMessage();
                            ClickDotting.videoClick(hm.getVideoMessage(), !hm.isOutgoing());
                        }
                    }
                }
            });
            playButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    VideoThumbnailView.this.performLongClick();
                    return true;
                }
            });
        }

        thumbnailImage = (AsyncImageView)findViewById(R.id.video_thumbnail_image);

        // -1 marks the attribute as absent; a max height is applied only when the ratio is not
        // fixed, since fixedRatio computes height itself.
        final int imageHeight = a.getDimensionPixelSize(0, -1);
        Logger.log(3, "Mms-dev", "VideoThumbnailView", "VideoThumbnailView"
                        + " maxHeight=" + imageHeight +
                        " mAllowCrop=" + allowCrop);

        if (!fixedRatio && imageHeight != -1) {
            thumbnailImage.setMaxHeight(imageHeight);
            thumbnailImage.setAdjustViewBounds(true);
        }

        // Cropping makes the thumbnail fill the frame and center-crop, and onMeasure then trusts
        // the normal FrameLayout measurement.
        if (allowCrop) {
            thumbnailImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            thumbnailImage.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        a.recycle();
        boolean rcsConfigured = RcsApiInitController.getRcsEnableState();

        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.attachment_rounded_corner_radius);
        arrowRadius = getResources().getDimensionPixelSize(R.dimen.message_block_corner_radius_l);

        // The progress bar and cancel button are only looked up when the RCS state is enabled,
        // which is also the only case in which other methods use them.
        if (!rcsConfigured) {
            return;
        }
        rcsVideoProgress = (ProgressBar) findViewById(R.id.rcs_video_progress);
        rcsCancelButton = (ImageButton) findViewById(R.id.rcs_cancel_video);
    }

    @Override
    public int getCornersRadius() {
        return cornerRadius;
    }

    @Override
    public int getArrowRadius() {
        return arrowRadius;
    }

    @Override
    public AsyncImageView getAsyncImageView() {
        return thumbnailImage;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
        maybeAutoPlay();
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    /**
     * Centers the RCS progress bar and cancel button, pins the duration label to the bottom-end
     * corner with a margin, and stretches every other child over the whole frame.
     */
    @Override
    public void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // downloadProgress is a ProgressBar too, so it is centered only while RCS is enabled;
            // otherwise it falls to the last branch and fills the frame.
            if (RcsApiInitController.getRcsEnableState() && (child instanceof ProgressBar || child.getId() == R.id.rcs_cancel_video)) {
                // For a 40px child in a 200px frame this gives left 80 and right 160, centering on
                // both axes.
                child.layout((getWidth() - child.getMeasuredWidth()) / 2,
                        (getHeight() - child.getMeasuredHeight()) / 2,
                        getWidth() - (getWidth() - child.getMeasuredWidth()) / 2,
                        getHeight() - (getHeight() - child.getMeasuredHeight()) / 2);
            }else if(child instanceof TextView && child.getId() == R.id.video_duration)  {
                int start = getResources().getDimensionPixelSize(R.dimen.op_control_margin_space2);
                int end = getResources().getDimensionPixelOffset(R.dimen.op_control_margin_space2);

                child.layout(getWidth() - child.getMeasuredWidth() - start,
                        getHeight() - child.getMeasuredHeight() - end,
                        getWidth() - start,
                        getHeight() - end);
            }
            else {
                child.layout(0, 0, right - left, bottom - top);
            }
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // If we're allowed to crop then do the usual FrameLayout measurement.
        if (allowCrop) {
            // With cropping and no fixed ratio, the FrameLayout result is final; with a fixed
            // ratio it is overridden below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!fixedRatio) {
                return;
            }
        }

        if (videoView != null) {
            videoView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        thumbnailImage.measure(widthMeasureSpec, heightMeasureSpec);

        // Prefer the video size, otherwise use the measured thumbnail size.
        final boolean useVideoSize = videoWidth != -1 && videoHeight != -1;
        int width = useVideoSize ? videoWidth : thumbnailImage.getMeasuredWidth();
        int height = useVideoSize ? videoHeight : thumbnailImage.getMeasuredHeight();

        if (fixedRatio) {
            // Orientation is taken from the measured thumbnail once; later passes reuse
            // cachedRatio even if the thumbnail changes.
            if (cachedRatio < 0) {
                // landscape or portrait
                if (thumbnailImage.getMeasuredWidth() > thumbnailImage.getMeasuredHeight()) {
                    cachedRatio = 1/1.6f;
                } else {
                    // Portrait Photo has 4:3 aspect ratio
                    cachedRatio = 4f/3;
                }
            }
            int tw = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height comes from the available width: a width of 300 gives ceil(300 x 0.625) = 188
            // for landscape and 400 for portrait.
            int th = (int) Math.ceil(tw * cachedRatio);
            width = tw;
            height = th;
        } else {

            // The content is scaled by the larger of the two spec ratios, capped at the smallest
            // factor that reaches the minimum size, and never below 1 for that cap.
            final int minWidth = getMinimumWidth();
            final int minHeight = getMinimumHeight();

            // Both dimensions are scaled by the same factor.
            float scale = Math.min(Math.max(
                    (float) View.MeasureSpec.getSize(widthMeasureSpec) / width,
                    (float) View.MeasureSpec.getSize(heightMeasureSpec) / height),
            Math.max(
                    Math.max(1.0f, minWidth / (float) width),
                    Math.max(1.0f, minHeight / (float) height)));
            // For a 100x50 video in a 640x480 spec with minimum width 200, max(6.4, 9.6) = 9.6 is
            // capped by max(1, 2, 0) = 2, giving 200x100; a 1280x960 video in the same spec scales
            // by 0.5 to 640x480.
            height = (int) (height * scale);
            width = (int) (width * scale);
        }

        Logger.print("Mms-dev", "Message Video View, desireWidth = " + width
                + "\t desireHeight = " + height
                + "\t mFixedRadio = " + fixedRatio
                + "\t cachedRadio = " + cachedRatio);
        setMeasuredDimension(width, height);
    }

    /**
     * Tints the thumbnail and play icon together.
     */
    public void setColorFilter(int color) {
        thumbnailImage.setColorFilter(color);
        playButton.setColorFilter(color);
    }

    @Override
    public void setMinimumHeight(final int minHeight) {
        super.setMinimumHeight(minHeight);
        if (videoView != null) {
            videoView.setMinimumHeight(minHeight);
        }
    }

    @Override
    public void setMinimumWidth(final int minWidth) {
        super.setMinimumWidth(minWidth);
        if (videoView != null) {
            videoView.setMinimumWidth(minWidth);
        }
    }

    /**
     * Start video playback
     */
    public void startPlayback() {
        // Valid only in MODE_VIEW, where videoView exists; the thumbnail and play button are
        // hidden so the video shows through.
        Assert.assertEquals(MODE_VIEW, videoMode);
        playButton.setVisibility(GONE);
        thumbnailImage.setVisibility(GONE);
        videoView.start();
    }

    /**
     * Called when we can autoplay from several conditions
     */
    public final void maybeAutoPlay() {
        // Called from both onPrepared and onAnimationEnd, so whichever of the two happens last
        // actually triggers playback or the rewind.
        if (animating) {
            // Wait until the animation finishes.
            return;
        }

        if (!prepared) {
            // Wait until the video is prepared.
            return;
        }

        if (autoPlay) {
            startPlayback();
        } else {
            // Rewind to the first frame.
            videoView.seekTo(0);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Bind an attachment to a VideoThumbnailView
     */
    public void bindPart(final MessagePart data, final boolean isLeft, boolean isChecked) {
        // A null part clears the source, images, video size and inline video so a recycled view
        // shows nothing stale.
        if (data == null) {
            sourceUri = null;
            thumbnailImage.setImageResourceId(null);
            thumbnailImage.setPlaceholderDrawable(null);
            videoWidth = -1;
            videoHeight = -1;
            if(videoView != null) videoView.setVideoURI(null);
            Logger.e("VideoThumbnailView", "setSource: part is null");
        } else {
            sourceUri = FileUtil2.getShareableUri(data.uri);
            // Incoming parts on platforms where Features.isMarshmallow is false get a static icon
            // and no known size, so onMeasure uses the icon's size.
            if (isLeft && !Features.isMarshmallow) {
                thumbnailImage.setImageResource(R.drawable.generic_video_icon);
                videoWidth = -1;
                videoHeight = -1;
            } else {
                thumbnailImage.setImageDefaultResourceForLoadError(R.drawable.generic_video_icon);
                // The RCS thumbnail path is used unless the file id is "-1"; when the thumbnail
                // file is missing or empty, a generic video drawable is shown instead.
                if(RcsApiInitController.getRcsEnableState()
                        && !TextUtils.equals(data.fileId, "-1")) {
                    boolean hasCaption = isLeft && !TextUtils.isEmpty(data.caption);
                    VideoThumbnailRequestDescriptor archive =
                            new VideoThumbnailRequestDescriptor(data, message.status, hasCaption);
                    if (archive.uri == null || TotalUtils.isEmptyFile(archive.uri)) {
                        DrawableImageRequestDescriptor descriptor = new DrawableImageRequestDescriptor(R.drawable.ic_rcs_icon_video);
                        thumbnailImage.setImageResourceId(descriptor);
                    } else {
                        thumbnailImage.setImageResourceId(archive);
                    }

                } else {
                    // Parts with a caption load the part image itself at unbounded size; parts
                    // without one use a video-thumbnail request that can carry the selection
                    // state.
                    if (!TextUtils.isEmpty(data.caption)) {
                        thumbnailImage.setImageResourceId(new MessagePartImageRequestDescriptor(
                                data, -1, -1, false));
                    } else {
                        MessagePartImageRequestDescriptor d = new VideoThumbnailRequestDescriptor(data);
                        d.selected = isChecked;
                        thumbnailImage.setImageResourceId(d);
                    }
                    // The duration label is set only on this non-RCS path, through the shared
                    // DurationFormatter cache.
                    final String formattedDuration = DurationFormatter.formatDuration(getContext(), data);
                    durationView.setText(formattedDuration);
                }

                if (videoView != null) videoView.setVideoURI(sourceUri);
                // The part's stored size becomes the measure size until onPrepared replaces it
                // with the decoded one.
                videoWidth = data.width;
                videoHeight = data.height;
            }
        }
        // Incoming bubbles align to the start and outgoing ones to the end when the parent is a
        // LinearLayout.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) getLayoutParams()).gravity =
                    isLeft ? Gravity.START : Gravity.END;
        }
        if (RcsApiInitController.getRcsEnableState()
                && message != null && message.isRcsMessage()) {
            // This must run before the play decision below, which reads the cancel button
            // visibility that this call sets.
            RcsMessageStatusController.updateProgressAndStatusButton(
                    rcsVideoProgress, rcsCancelButton,
                    message, viewListener, true);
        } else if (RcsApiInitController.getRcsEnableState()) {
            rcsCancelButton.setVisibility(View.GONE);
            rcsVideoProgress.setVisibility(View.GONE);
        }

        boolean showPlay = true;
        if(message!=null) {
            if(message.isRcsMessage()) {
                // An RCS message shows play only when it is not failed, not waiting for download,
                // not downloading, not expired, and its cancel button exists and is hidden.
                showPlay = !message.isFailed() && !TotalUtils.isUnDownloadStatus(message.status) && !message.isDownloading() && !message.isExpired()
                        && rcsCancelButton != null && rcsCancelButton.getVisibility() == View.GONE;
            }else if(!message.isHeyMessage() || message.isOutgoing() && message.isDisplayed() || !message.isOutgoing()) {
                // show play for heyMsg received message
                showPlay = true;
            }else {
                // hide play for heyMsg sending message
                showPlay = false;
            }

        }
        playButton.setVisibility(showPlay? VISIBLE:GONE);
        // The download button and the spinning progress each depend on one exact status value; any
        // other status hides them and stops the animation.
        downloadButton.setVisibility(message != null && message.status == 131 ? VISIBLE:GONE);
        if (message != null && message.status == 130) {
            downloadProgress.startAnimation(rotateAnimation);
            downloadProgress.setVisibility(VISIBLE);
        } else {
            downloadProgress.clearAnimation();
            downloadProgress.setVisibility(GONE);
        }
    }

    /**
     * Shapes the picture as a piece of the bubble: every corner round, except the bottom corner on
     * the arrow's side (start when arrowAtStart) when the bubble shows its arrow.
     */
    public void setAutoPlay(boolean arrowAtStart, boolean showArrow) {
        // With no arrow, the arrow-side corner uses the normal radius, so all four corners match.
        final int arrowCorner = showArrow ? arrowRadius : cornerRadius;
        setCornerRadii(cornerRadius, cornerRadius, arrowAtStart ? cornerRadius : arrowCorner,
                arrowAtStart ? arrowCorner : cornerRadius);
    }

    public void setMessage(CacheRequest message, ConversationMessageView.Host viewListener) {
        this.message = message;
        this.viewListener = viewListener;
    }

    /**
     * Turns a part's duration into text, caching the result by the part's URI string in one static
     * map shared by every view.
     */
    public static final class DurationFormatter {


        public static final HashMap<String,String> durationCache = new HashMap<>();

        public static String formatDuration(Context context, final MessagePart part) {

            // A part without a URI gets null back and nothing is cached.
            final String uriKey = part.uri != null? part.uri.toString():null;
            String formatDuration = null;
            if (uriKey != null) {
                // An empty string stands for a missing entry, so the duration is read from the
                // media only on the first request for each URI.
                formatDuration = durationCache.getOrDefault(uriKey, "");
                if(formatDuration == "") {
                    // if not exists
                    final int duration = ConversationTypeUtils.getVideoDuration(context, part, 0);
                    // Milliseconds are rounded to whole seconds: 3,723,400 ms gives 3723 s, which
                    // is 1 h 2 min 3 s and prints as "01:02:03".
                    int tmp = Math.round(duration / 1000f);
                    int hh = tmp / 3600;
                    int mm = tmp % 3600 / 60;
                    int ss = tmp % 60;
                    if (hh > 0) {
                        // Hours appear only when non-zero; 65,400 ms rounds to 65 s and prints as
                        // "01:05".
                        formatDuration = String.format("%02d:%02d:%02d", hh, mm, ss);
                    } else {
                        formatDuration = String.format("%02d:%02d", mm, ss);
                    }
                    durationCache.put(part.uri.toString(), formatDuration);
                }
            }
            return formatDuration;
        }

    }
}
