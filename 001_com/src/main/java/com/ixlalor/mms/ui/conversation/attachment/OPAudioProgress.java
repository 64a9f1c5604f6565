/*
 * Draws an audio playback progress bar. A background drawable spans the full width, then a
 * progress drawable is clipped to the played fraction, measured from the left or, in right-to-left
 * layouts, from the right. A repeating TimeAnimator drives the progress. By default it divides the
 * animator's elapsed time by the duration from setDuration, and bindMediaPlayer replaces that
 * listener with one that reads the media player's position. start and pause keep wall-clock timing
 * in startTime and elapsedTime and start or end the animator.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.audio.AudioItem;
import app.audio.NetworkAudioPlaybackManager;
import app.messaging.core.ui.ProgressControl;
import app.file.ToastUtils;

import com.android.mms.ui.mediapicker.PausableChronometer;
import com.ixlalor.mms.R;

public class OPAudioProgress extends View implements ProgressControl {

    public Paint paint = new Paint();
    public final TimeAnimator animator;
    public Drawable progressDrawable;
    public Drawable backgroundDrawable;
    public int width = 0;
    /**
     * Pixel width of the played part, recomputed by setProgress as width times the fraction.
     */
    public int progressWidth = 0;
    public int height = 0;
    public long duration;
    public long elapsedTime = 0;
    public long startTime = 0;
    // When set, the background drawable is not drawn
    public boolean useIrregularBg = false;

    public OPAudioProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        final Resources res = context.getResources();
        progressDrawable = res.getDrawable(R.drawable.op_audio_progress_bg, null);
        backgroundDrawable = res.getDrawable(R.drawable.op_audio_progress_normal_bg, null);
        res.getDimensionPixelSize(R.dimen.audio_progress_bg_radius);

        animator = new TimeAnimator();
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The ratio is clamped to 0..1. For a duration of 4000 ms and a time of 1000 ms it is
        // 0.25, so a 200px bar fills 50px. Without a positive duration the bar stays empty.
        animator.setTimeListener((anim, time, delta) -> {
            final long duration = animator.getDuration();
            if (duration > 0) {
                float ratio = 1.0f * time / duration;
                if (ratio > 1.0f) {
                    ratio = 1.0f;
                } else if (ratio < 0.0f) {
                    ratio = 0.0f;
                }
                setProgress(ratio);
            } else {
                setProgress(0.0f);
            }
        });
    }

    @Override
    public void start() {
        startTime = SystemClock.elapsedRealtime();
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void useRcsDrawables() {
        progressDrawable = getResources().getDrawable(R.drawable.rcs_audio_file_progress_bar, null);
        backgroundDrawable = getResources().getDrawable(R.drawable.rcs_audio_file_progress_bar_bg, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Height stays zero until onMeasure has seen a positive width, so nothing is drawn before
        // the first measure.
        if (height == 0) {
            return;
        }
        if (!useIrregularBg) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        }

        canvas.save();
        // The progress drawable always spans the whole view, and the clip exposes only the played
        // part. With width 200 and progressWidth 50 the clip is 0..50, or 150..200 in RTL.
        if (ToastUtils.isRtl()) {
            canvas.clipRect(width - progressWidth, 0, width, getHeight());
        } else {
            canvas.clipRect(0, 0, progressWidth, getHeight());
        }
        progressDrawable.setBounds(0, 0, width, getHeight());
        progressDrawable.draw(canvas);

        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero measured width keeps the previous size instead of collapsing the bar.
        if (getMeasuredWidth() > 0) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        animator.setDuration(duration);
    }

    public void setProgress(float progress) {
        // Truncates to whole pixels and uses postInvalidate, so it can be called from the animator
        // callback or off the UI thread.
        this.progressWidth = (int) (this.width * progress);
        postInvalidate();
    }

    @Override
    public void pause() {
        // Adds the time since the last start to the running total before stopping the animator.
        elapsedTime += SystemClock.elapsedRealtime() - startTime;
        if (animator.isStarted()) {
            animator.end();
        }
    }

    public void bindMediaPlayer(float positionX, NetworkAudioPlaybackManager playbackManager, final AudioItem item, final PausableChronometer timer) {
        if (playbackManager != null) {
            // Maps a touch position to a fraction and a seek target. With width 200 and positionX
            // 50 the fraction is 0.25, or 0.75 in RTL. With a duration of 8000 ms the 0.25 case
            // seeks to 2000 ms and sets the chronometer base 2000 ms in the past, so it shows the
            // same elapsed time.
            float progress = 1.0F * positionX / width;
            progress = Math.max(Math.min(progress, 1.0F), 0.0F);
            if (ToastUtils.isRtl()) {
                progress = 1 - progress;
            }
            setProgress(progress);
            int seekIndex = (int) (duration * progress);
            final long base = SystemClock.elapsedRealtime() - seekIndex;
            timer.setBase(base);

            // seek
            playbackManager.player.mediaPlayer.seekTo(seekIndex);

            animator.setTimeListener(new TimeAnimator.TimeListener() {
                @Override
                public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                    float videoProgress = 0f;
                    try {
                        // Progress follows the player only while this item is the one playing.
                        // Otherwise, or if reading the position throws, the bar shows zero.
                        if (duration > 0 && playbackManager.isPlayingItem(item)) {
                            videoProgress = 1.0F * playbackManager.player.mediaPlayer.getCurrentPosition() / duration;
                            videoProgress = Math.max(Math.min(videoProgress, 1.0F), 0.0F);
                        }
                    } catch (Exception e) {
                        Logger.log(Log.ERROR, "RCS_TAG", "setTimeListener error, exception=" + e);
                    }
                    setProgress(videoProgress);
                }
            });
        } else {
            Logger.log(Log.INFO, "RCS_TAG", "mediaPlayer is null");
        }
    }

    public void setBubbleStyle(boolean isIncoming, boolean useDefaultBgResId) {
        // From here on the background is not drawn and only the progress drawable changes. With
        // useDefaultBgResId, the irregular shape for the bubble direction is used, mirrored in
        // RTL. Otherwise the rounded shape for that direction is used, and it does not depend on
        // RTL.
        useIrregularBg = true;

        int bgDrawableResIdByOutgoing;
        int bgDrawableResId;
        if (isIncoming) {
            // RTL -> op_outgoing_audio_progress_irregular_bg
            bgDrawableResIdByOutgoing = ToastUtils.isRtl() ? R.drawable.op_outgoing_audio_progress_irregular_bg
                    : R.drawable.op_incoming_audio_progress_irregular_bg;
            bgDrawableResId = R.drawable.op_incoming_audio_progress_rounded_bg;
        } else {
            // RTL -> op_incoming_audio_progress_irregular_bg
            bgDrawableResIdByOutgoing = ToastUtils.isRtl() ? R.drawable.op_incoming_audio_progress_irregular_bg
                    : R.drawable.op_outgoing_audio_progress_irregular_bg;
            bgDrawableResId = R.drawable.op_outgoing_audio_progress_rounded_bg;
        }
        progressDrawable = getResources().getDrawable(useDefaultBgResId ? bgDrawableResIdByOutgoing : bgDrawableResId, null);
    }
}
