/*
 * Plays an audio attachment inside a message bubble or a draft, showing a chronometer, a progress
 * overlay and a voice icon, plus a transfer progress bar and cancel button when RCS is enabled.
 * setAttachment supplies the cached attachment. bindAttachment or bindDraft then stores the shared
 * NetworkAudioPlaybackManager and calls updateAudio, which works out the duration, resets the
 * timer, builds an AudioItem that is given this view and passes it to the controller. Taps start
 * or stop that item through the controller, and the ProgressCallback methods drive the timer and
 * overlay. onFinishInflate must run before any bind.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.file.AddressBook;
import app.file.StringUtils;
import app.file.ToastUtils;
import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;
import app.audio.AudioItem;
import app.audio.NetworkAudioPlaybackManager;
import app.ui.callback.ProgressCallback;
import app.hey.dotting.ClickDotting;

import com.android.mms.ui.conversation.ConversationMessageView;
import com.android.mms.ui.mediapicker.PausableChronometer;
import com.garvivan.rcs.actions.RcsSendReadReportAction;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsMessageStatusController;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPAttachmentView;

import java.util.HashMap;
import java.util.Objects;

/**
 * list item support to play audio
 */
public class OPAsyncAudioView extends FrameLayout implements ProgressCallback, View.OnClickListener {

    /**
     * Clip length in milliseconds, recomputed by updateAudio; 0 means it could not be found.
     */
    public int durationMillis = 0;

    public PausableChronometer timerView;
    public OPAudioProgress progressView;
    public ImageView voiceIconView;
    public ProgressBar rcsProgressBar;
    public ImageView rcsCancelView;
    public View closeView;

    public LinearLayout timerContainer;

    /**
     * Set only by bindDraft; a draft view keeps the default FrameLayout layout instead of the
     * pinned positions in onLayout.
     */
    public boolean isDraft;
    public boolean selectMode;

    /**
     * incomingStyle picks the bubble colours and mirroredLayout swaps the sides of the timer and
     * icon; both are set in updateAudio.
     */
    public boolean incomingStyle;
    public boolean mirroredLayout;

    public AudioItem audioPlayer;

    public Uri audioUri;

    @Nullable
    public CacheRequest attachment;

    public ConversationMessageView.Host messageItem;

    public NetworkAudioPlaybackManager playbackController;

    public OPAsyncAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onClick(final View view) {
        // In select mode the tap goes to the view two levels up instead of playback; if the view
        // has no parent, requireNonNull throws.
        if (selectMode) {
            ((View) Objects.requireNonNull(view.getParent()).getParent()).performClick();
            return;
        }
        // Taps are ignored without feedback for an attachment not yet downloaded, and for an empty
        // file whose URI is not a network URL.
        if (isUndownloadedAttachment()) {
            return;
        }

        if (TotalUtils.isEmptyFile(audioUri) && !URLUtil.isNetworkUrl(audioUri == null ? "" : audioUri.toString())) {
            return;
        }

        // A call state of 1 or 2 counts as an active call, and playback is refused with a toast.
        int callState = ((AddressBook.MultiSimHelper) AddressBook.getInstance()).telephonyManager.getCallState();
        boolean isCallActive = callState == 2 || callState == 1;
        if (isCallActive) {
            ToastUtils.show(R.string.unable_to_play_audio_during_call, Toast.LENGTH_LONG);
        } else {
            if (!URLUtil.isNetworkUrl(audioUri != null ? audioUri.toString() : "")) {
                if (isUndownloadedAttachment()) {
                    ToastUtils.show(R.string.rcs_audio_recording_replay_failed, Toast.LENGTH_LONG);
                    return;
                }

                if (TotalUtils.isEmptyFile(audioUri)) {
                    ToastUtils.show(R.string.file_not_exist, Toast.LENGTH_LONG);
                    return;
                }
            }
            if (attachment != null && attachment.hasMessage()) {
                ClickDotting.audioClick(attachment.getMessage().getAudioMessage(), !attachment.getMessage().isOutgoing());
            }
            // Toggle: a tap on the playing item stops it by key, and any other tap plays it.
            if (playbackController.isPlayingItem(audioPlayer)) {
                playbackController.stopIfPlaying(audioPlayer.key);
            } else {
                playbackController.play(audioPlayer);
            }
            // Checked after the toggle, so a read report goes out only when this tap started
            // playback of a downloaded attachment, never when it stopped it.
            if (playbackController.isPlayingItem(audioPlayer) && TotalUtils.isDownloadedStatus(attachment)) {
                RcsSendReadReportAction.sendReadReportByAttachment(attachment.uri, attachment.conversationId, attachment.isIncoming());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops this view's clip when it leaves the window; a bind must have run, since it sets
        // audioPlayer and playbackController.
        playbackController.stopIfPlaying(audioPlayer.key);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.op_audio_progress);
        timerView = findViewById(R.id.timer);
        closeView = findViewById(R.id.op_id_close);
        voiceIconView = findViewById(R.id.attachment_voice);
        timerContainer = findViewById(R.id.timer_parent);
        // The RCS views are looked up only when RCS is enabled, and updateAudio uses them only
        // under the same check, so otherwise they stay null.
        if (RcsApiInitController.getRcsEnableState()) {
            rcsProgressBar = findViewById(R.id.rcs_audio_progress);
            rcsCancelView = findViewById(R.id.rcs_cancel_voice);
        }
        setContentDescription(getContext().getString(R.string.op_audio_attachment_content_description));
        setOnClickListener(this::onClick);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Resources res = getResources();
        int timerPaddingTop = res.getDimensionPixelSize(R.dimen.attachment_audio_timer_margin_vertical);
        int timerPaddingStart = res.getDimensionPixelSize(R.dimen.attachment_audio_timer_margin_horizon);
        int iconPaddingTop = res.getDimensionPixelSize(R.dimen.attachment_audio_icon_margin_vertical);
        int iconPaddingStart = res.getDimensionPixelSize(R.dimen.attachment_audio_icon_margin_horizon);

        // Non-draft views place their children by hand from measured sizes and ignore l, t, r and
        // b.
        if (!isDraft) {
            // The timer goes to the left edge when exactly one of mirroredLayout and RTL is true,
            // otherwise to the right, and the icon always takes the other edge. For example, with
            // width 300, timer width 80 and margin 12, a right-pinned timer spans 208 to 288.
            if (!mirroredLayout) {
                if (ToastUtils.isRtlLayout()) {
                    // pin the timer to the left edge
                    timerContainer.layout(timerPaddingStart, timerPaddingTop, timerPaddingStart + timerContainer.getMeasuredWidth(),
                            getMeasuredHeight() - timerPaddingTop);

                    // pin the voice icon to the right edge
                    voiceIconView.layout(getMeasuredWidth() - iconPaddingStart - voiceIconView.getMeasuredWidth(), iconPaddingTop,
                            getMeasuredWidth() - iconPaddingStart, getMeasuredHeight() - iconPaddingTop);

                } else {
                    // pin the timer to the right edge
                    timerContainer.layout(getMeasuredWidth() - timerPaddingStart - timerContainer.getMeasuredWidth(), timerPaddingTop,
                            getMeasuredWidth() - timerPaddingStart, getMeasuredHeight() - timerPaddingTop);

                    // pin the voice icon to the left edge
                    voiceIconView.layout(iconPaddingStart, iconPaddingTop, iconPaddingStart + voiceIconView.getMeasuredWidth(),
                            getMeasuredHeight() - iconPaddingTop);
                }

            } else {
                if (ToastUtils.isRtlLayout()) {
                    // pin the voice icon to the left edge
                    voiceIconView.layout(iconPaddingStart, iconPaddingTop, iconPaddingStart + voiceIconView.getMeasuredWidth(),
                            getMeasuredHeight() - iconPaddingTop);

                    // pin the timer to the right edge
                    timerContainer.layout(getMeasuredWidth() - timerPaddingStart - timerContainer.getMeasuredWidth(), timerPaddingTop,
                            getMeasuredWidth() - timerPaddingStart, getMeasuredHeight() - timerPaddingTop);
                } else {
                    // pin the timer to the left edge
                    timerContainer.layout(timerPaddingStart, timerPaddingTop, timerPaddingStart + timerContainer.getMeasuredWidth(),
                            getMeasuredHeight() - timerPaddingTop);

                    // pin the voice icon to the right edge
                    voiceIconView.layout(getMeasuredWidth() - iconPaddingStart - voiceIconView.getMeasuredWidth(), iconPaddingTop,
                            getMeasuredWidth() - iconPaddingStart, getMeasuredHeight() - iconPaddingTop);
                }

            }

            progressView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onProgress(int progress) {
        // Turns elapsed milliseconds into a fraction: 1500 of 6000 gives 0.25. With durationMillis
        // 0 the float division gives Infinity or NaN and does not throw.
        progressView.setProgress(progress * 1F / durationMillis);
    }

    @Override
    public void onResume() {
        timerView.resume();
    }

    @Override
    public void onStart() {
        timerView.resume();
        // The overlay takes the AudioItem's duration, which updateAudio derives from the same
        // sources as durationMillis.
        progressView.setDuration(audioPlayer.duration);
        progressView.start();
        // Starting playback of a downloaded attachment also sends a read report, as onClick can.
        if (TotalUtils.isDownloadedStatus(attachment)) {
            RcsSendReadReportAction.sendReadReportByAttachment(attachment.uri, attachment.conversationId, attachment.isIncoming());
        }
    }

    @Override
    public void onStop() {
        // Back to idle: the overlay returns to zero and pauses, and the timer is reset with its
        // base moved back by computeElapsedBase of the clip length.
        progressView.setProgress(0);
        progressView.pause();
        timerView.reset();
        timerView.setBase(SystemClock.elapsedRealtime() - computeElapsedBase(durationMillis));
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public final void updateAudio(final Uri uri, final boolean mirroredLayout, final boolean draft) {
        String currentUriString = audioUri == null ? "" : audioUri.toString();
        String newUriString = uri == null ? "" : uri.toString();
        this.mirroredLayout = mirroredLayout;
        // Kept so that the timer base moves only when both the URI string and the duration
        // changed.
        int previousDurationMillis = durationMillis;
        if (attachment != null && attachment.hasMessage()) {
            // The message's audio duration is scaled by 1000, so 7 becomes 7000; without a
            // message, DurationCache reads it from the file.
            durationMillis = attachment.getMessage().getAudioMessage().getDuration() * 1000;
        } else {
            durationMillis = DurationCache.getDuration(uri);
        }

        Logger.log("MessagingApp", TextBuilder.start("currentUriString is ", currentUriString,
                ", newUriString is ", newUriString, ", duration is ").append(this.durationMillis).toString());
        this.incomingStyle = mirroredLayout || draft;

        if (!TextUtils.equals(currentUriString, newUriString)) {
            audioUri = uri;
            // The base stays put for an undownloaded attachment, whose timer shows a file size
            // instead.
            if (previousDurationMillis != durationMillis && !isUndownloadedAttachment()) {
                timerView.setBase(SystemClock.elapsedRealtime() - computeElapsedBase(durationMillis));
            }
        }
        // With RCS on, RCS attachments get the shared progress and status controls, and all other
        // attachments hide them.
        if (RcsApiInitController.getRcsEnableState() && attachment != null && attachment.isRcsMessage()) {
            RcsMessageStatusController.updateProgressAndStatusButton(rcsProgressBar, rcsCancelView, attachment, messageItem, false);
        } else if (RcsApiInitController.getRcsEnableState()) {
            rcsCancelView.setVisibility(GONE);
            rcsProgressBar.setVisibility(GONE);
        }
        if (isUndownloadedAttachment() && attachment != null) {
            // Until the attachment is downloaded, the timer text shows its file size in readable
            // form.
            timerView.setText(Formatter.formatFileSize(getContext(), attachment.fileSize));
        }
        // The playback URL falls back from the bound URI to the attachment's own uri string, then
        // to an empty string.
        String audioUrl = (uri != null) ? uri.toString() : (attachment != null ? attachment.uri : "");
        long duration = attachment != null && attachment.hasMessage() ? attachment.getMessage().getAudioMessage().getDuration() * 1000 : DurationCache.getDuration(audioUri);
        String sign = attachment != null && attachment.hasMessage() ? attachment.getMessage().getAudioMessage().getSign() : "";
        // A null audioUri is passed as an empty string.
        this.audioPlayer = new AudioItem(audioUrl, audioUri == null ? "" : audioUri.toString(), duration, 8, false, sign, null, this);
        // A new AudioItem is built on every bind and handed to the controller's togglePlay.
        playbackController.togglePlay(audioPlayer);
    }

    public final int computeElapsedBase(int durationMillis) {
        // Gives 0 for 0, at least 1000 for any positive length, and the length itself above that:
        // 400 gives 1000, 5000 gives 5000.
        return Math.max(durationMillis, durationMillis > 0 ? 1000 : 0);
    }

    @Override
    public void onPause() {
        timerView.pause();
    }

    public void applyStyle(boolean alternateStyle) {
        closeView.setVisibility(View.GONE);
        // Only views that are neither mirrored nor drafts get the outgoing voice icon; the rest
        // keep the inflated one.
        if (!mirroredLayout && !isDraft) {
            Drawable drawable =  getResources().getDrawable(R.drawable.attachment_voice_outgoing_bubble);
            voiceIconView.setImageDrawable(drawable);
        }
        timerView.setTextColor(incomingStyle ? getResources().getColor(R.color.oos11_message_incoming_text_color) : getResources().getColor(R.color.oos11_message_outgoing_text_color));
        progressView.setBubbleStyle(incomingStyle, alternateStyle);
        // Makes onLayout pin the timer and icon again after the style change.
        requestLayout();
    }

    public void setAttachment(@Nullable CacheRequest attachment, ConversationMessageView.Host messageItem) {
        this.attachment = attachment;
        this.messageItem = messageItem;
    }

    public final boolean isUndownloadedAttachment() {
        return TotalUtils.isUnDownloadStatus(attachment);
    }

    public static final class DurationCache {

        /**
         * Static, so a duration read once is reused by every view that binds the same URI string.
         */
        public static final HashMap<String, Integer> durationMap = new HashMap<>();

        public static int getDuration(Uri uri) {
            int durationMillis = 0;
            if (uri != null) {
                // A cached 0 counts as a miss, so a file whose length could not be read is probed
                // again on every call.
                durationMillis = durationMap.getOrDefault(uri.toString(), 0);
                if (durationMillis == 0) {
                    try {
                        MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
                        // A RuntimeException from reading or from parsing the duration is logged,
                        // and the method then returns 0.
                        mMediaMetadataRetriever.setDataSource(((AppContext) AppHolder.instance).context, uri);
                        String duration = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        if (duration != null) {
                            durationMillis = Integer.parseInt(duration);
                            DurationCache.durationMap.put(uri.toString(), durationMillis);
                        }

                    } catch (RuntimeException ex) {
                        Logger.log(Log.ERROR, "Mms", "getAudioDuration error");
                    }
                }
            }
            return durationMillis;
        }
    }

    public void bindAttachment(final MessagePart part, final boolean isOutGoing, final boolean incomingStyle, final boolean isDraft, NetworkAudioPlaybackManager playbackController) {
        // Preconditions: part is null or has an audio content type, and a playback controller is
        // given.
        Preconditions.checkArgument(part == null || StringUtils.isAudio(part.contentType));
        final Uri uri = (part == null) ? null : part.uri;
        Preconditions.checkNotNull(playbackController);
        this.playbackController = playbackController;
        // isOutGoing becomes mirroredLayout, and incomingStyle is passed as updateAudio's draft
        // argument, which only feeds the incomingStyle field.
        updateAudio(uri, isOutGoing, incomingStyle);
    }

    public void bindDraft(final MessagePart part, final OPAttachmentView.AttachmentSelectListener listener, NetworkAudioPlaybackManager playbackController) {
        Preconditions.checkArgument(part == null || StringUtils.isAudio(part.contentType));
        final Uri uri = (part == null) ? null : part.uri;
        Preconditions.checkNotNull(playbackController);
        // Set before updateAudio so that onLayout uses the default layout for drafts.
        this.isDraft = true;
        this.playbackController = playbackController;

        updateAudio(uri, false, false);

        // Removes the draft through the listener and then stops the clip; with no listener the tap
        // does nothing.
        closeView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAttachmentSelected(part);
                this.playbackController.stopIfPlaying(audioPlayer.key);
            }

        });
    }
}
