/*
 * Shows an audio attachment either inside a message bubble or as a standalone attachment, with a
 * play/pause button, an elapsed-time timer and a progress strip that can be dragged to seek. The
 * bind methods store the attachment and the shared playback manager, then call setAudioSource.
 * setAudioSource works out the duration, chooses between the play button and the RCS cancel
 * button, builds the AudioItem and hands it to the manager through togglePlay. The manager then
 * drives this view through the ProgressCallback methods, which move the strip and start, pause or
 * reset the timer. Taps on the button and drags on the strip go back to the manager with the same
 * AudioItem. bindMessage must run before a bind method for setAudioSource to see the message.
 */
package com.ixlalor.mms.ui.conversation.attachment;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.log.Logger;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.file.AddressBook;
import app.file.StringUtils;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.ui.callback.ProgressCallback;
import app.audio.AudioItem;
import app.audio.NetworkAudioPlaybackManager;

import com.android.mms.ui.AudioAttachmentPlayPauseButton;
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

public class OPAsyncAudioViewForUST extends FrameLayout implements ProgressCallback {
    public LinearLayout timerParent;
    public OPAudioProgress audioProgress;
    public AudioAttachmentPlayPauseButton playPauseButton;
    public ImageView rcsCancelButton;
    public ProgressBar rcsProgressBar;
    public PausableChronometer timer;
    public View closeButton;
    /**
     * Shared playback manager set by either bind method, so a bind must run before the view is
     * detached, tapped or dragged.
     */
    public NetworkAudioPlaybackManager playerController;
    public Uri audioUri;
    public MessagePart attachment;
    /**
     * Rebuilt on every setAudioSource call; its key identifies this clip to the manager for play,
     * pause and stop.
     */
    public AudioItem playbackItem;
    /**
     * Clip length in milliseconds, 0 when unknown; it scales the progress fraction and presets the
     * idle timer.
     */
    public int duration = 0;
    public boolean isStandalone;
    /**
     * X of the last ACTION_DOWN on the strip; a move or cancel at exactly this X does not seek.
     */
    public float touchStartX;
    public boolean selectMode;
    public boolean isIncoming;
    public boolean isOutgoing;
    /**
     * Picks which end the button and the timer take in onLayout, mirrored again under RTL, and
     * picks the cancel button tint.
     */
    public boolean isRightAligned;

    @Nullable
    public CacheRequest messageItem;
    public ConversationMessageView.Host viewHolder;

    public OPAsyncAudioViewForUST(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The answer comes from TotalUtils for the bound message, which is null until bindMessage
     * runs.
     */
    public final boolean isUnDownloaded() {
        return TotalUtils.isUnDownloadStatus(messageItem);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops this clip if it is the one playing, so audio does not go on after the view leaves
        // the window.
        this.playerController.stopIfPlaying(this.playbackItem.key);
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        this.audioProgress = (OPAudioProgress) findViewById(R.id.op_audio_progress);
        this.playPauseButton = (AudioAttachmentPlayPauseButton) findViewById(R.id.play_pause_button);
        this.timer = findViewById(R.id.timer);
        this.closeButton = findViewById(R.id.op_id_close);
        this.playPauseButton.setOnClickListener(this::onPlayButtonClick);
        this.timerParent = (LinearLayout) findViewById(R.id.timer_parent);
        this.audioProgress.setOnTouchListener(this::onTouchProgress);
        // The RCS progress bar and cancel button are looked up only when RCS is enabled at inflate
        // time; otherwise both fields stay null.
        if (RcsApiInitController.getRcsEnableState()) {
            this.rcsProgressBar = (ProgressBar) findViewById(R.id.rcs_audio_progress);
            this.rcsCancelButton = (ImageView) findViewById(R.id.rcs_cancel_voice);
        }
        this.setContentDescription(this.getContext().getString(R.string.op_audio_attachment_content_description));
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Audio that is not UST keeps the FrameLayout layout from XML; the manual placement below
        // applies only to UST audio.
        if (!this.attachment.isUstAudio()) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // All margins are pixel sizes from dimension resources; horizon is the side inset of the
        // icons and barHight the height of the RCS send bar along the bottom.
        int timerMarginVertical = getResources().getDimensionPixelSize(R.dimen.attachment_audio_timer_margin_vertical);
        int timerMarginHorizontal = getResources().getDimensionPixelSize(R.dimen.attachment_audio_timer_margin_horizon);
        int iconMarginVertical = getResources().getDimensionPixelSize(R.dimen.attachment_audio_icon_margin_vertical);
        int horizon = getResources().getDimensionPixelSize(R.dimen.attachment_audio_icon_margin_horizon);
        int barHight = getResources().getDimensionPixelSize(R.dimen.rcs_audio_send_progress_bar_hight);
        if (this.isStandalone) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            // Four cases, right-aligned or not, times LTR or RTL: the button and cancel icon share
            // one end and the timer takes the other. Right-aligned LTR puts the timer left and the
            // button right, the same as left-aligned RTL.
            boolean rtl = ToastUtils.isRtl();
            if (this.isRightAligned) {
                if (!rtl) {
                    this.timerParent.layout(timerMarginHorizontal, timerMarginVertical, this.timerParent.getMeasuredWidth() + timerMarginHorizontal, getMeasuredHeight() - timerMarginVertical);
                    this.playPauseButton.layout(getMeasuredWidth() - horizon - this.playPauseButton.getMeasuredWidth(), iconMarginVertical, getMeasuredWidth() - horizon, getMeasuredHeight() - iconMarginVertical);
                    this.rcsCancelButton.layout(getMeasuredWidth() - horizon - this.rcsCancelButton.getMeasuredWidth(), iconMarginVertical, getMeasuredWidth() - horizon, getMeasuredHeight() - iconMarginVertical);
                    // The send bar fills the bottom barHight pixels; outgoing bars start at 0
                    // rather than at the inset.
                    this.rcsProgressBar.layout(this.isOutgoing ? 0 : horizon, bottom - barHight, (getMeasuredWidth() - horizon) + 0, bottom);
                } else {
                    this.playPauseButton.layout(horizon, iconMarginVertical, this.playPauseButton.getMeasuredWidth() + iconMarginVertical, getMeasuredHeight() - iconMarginVertical);
                    this.rcsCancelButton.layout(horizon, iconMarginVertical, this.rcsCancelButton.getMeasuredWidth() + iconMarginVertical, getMeasuredHeight() - iconMarginVertical);
                    this.timerParent.layout(getMeasuredWidth() - timerMarginHorizontal - this.timerParent.getMeasuredWidth(), timerMarginVertical, getMeasuredWidth() - timerMarginHorizontal, getMeasuredHeight() - timerMarginVertical);
                    this.rcsProgressBar.layout(horizon, bottom - barHight, this.isOutgoing ? getMeasuredWidth() : getMeasuredWidth() - horizon, bottom);
                }
                // The strip covers the whole view behind the button and timer, so a drag anywhere
                // on the bubble reaches onTouchProgress.
                this.audioProgress.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            } else if (!rtl) {
                this.timerParent.layout(getMeasuredWidth() - timerMarginHorizontal - this.timerParent.getMeasuredWidth(), timerMarginVertical, getMeasuredWidth() - timerMarginHorizontal, getMeasuredHeight() - timerMarginVertical);
                this.playPauseButton.layout(horizon, iconMarginVertical, this.playPauseButton.getMeasuredWidth() + horizon, getMeasuredHeight() - iconMarginVertical);
                this.rcsCancelButton.layout(horizon, iconMarginVertical, this.rcsCancelButton.getMeasuredWidth() + horizon, getMeasuredHeight() - iconMarginVertical);
                this.rcsProgressBar.layout(horizon, bottom - barHight, this.isOutgoing ? getMeasuredWidth() : getMeasuredWidth() - horizon, bottom);
                this.audioProgress.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            } else {
                this.timerParent.layout(timerMarginHorizontal, timerMarginVertical, this.timerParent.getMeasuredWidth() + timerMarginHorizontal, getMeasuredHeight() - timerMarginVertical);
                this.playPauseButton.layout(getMeasuredWidth() - horizon - this.playPauseButton.getMeasuredWidth(), iconMarginVertical, getMeasuredWidth() - horizon, getMeasuredHeight() - iconMarginVertical);
                this.rcsCancelButton.layout(getMeasuredWidth() - horizon - this.rcsCancelButton.getMeasuredWidth(), iconMarginVertical, getMeasuredWidth() - horizon, getMeasuredHeight() - iconMarginVertical);
                this.rcsProgressBar.layout(this.isOutgoing ? 0 : horizon, bottom - barHight, (getMeasuredWidth() - horizon) + 0, bottom);
                this.audioProgress.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    @Override // app.ui.callback.ProgressCallback
    public void onProgress(int progress) {
        // Turns a position into a 0..1 fraction of the clip; e.g. progress 15000 against a
        // duration of 60000 gives 0.25.
        this.audioProgress.setProgress((((float) progress) * 1.0f) / ((float) this.duration));
    }

    @Override // app.ui.callback.ProgressCallback
    public void onResume() {
        this.timer.resume();
    }

    @Override // app.ui.callback.ProgressCallback
    public void onStart() {
        this.timer.resume();
        // Starting playback of a downloaded message also sends its read report, as
        // onPlayButtonClick does after a play.
        if (TotalUtils.isDownloadedStatus(this.messageItem)) {
            RcsSendReadReportAction.sendReadReportByAttachment(this.messageItem.uri, this.messageItem.conversationId, this.messageItem.isIncoming());
        }
    }

    @Override // app.ui.callback.ProgressCallback
    public void onStop() {
        // Empties the strip, then backdates the timer base by the clip length so the idle timer
        // shows the full duration instead of zero.
        this.audioProgress.setProgress(0.0f);
        this.timer.reset();
        this.timer.setBase(SystemClock.elapsedRealtime() - ((long) ensureMinDuration(this.duration)));
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setAudioSource(Uri uri, boolean isIncoming, boolean isNoSendMsg, boolean isIncomingFail) {
        // Null URIs compare as empty strings, so null followed by null counts as no change.
        String currentUriString = this.audioUri == null ? "" : this.audioUri.toString();
        String newUriString = uri == null ? "" : uri.toString();
        int prevDuration = this.duration;
        // A bound audio message supplies its length in seconds, times 1000; any other case reads
        // the duration cache, which may open the file.
        if (this.messageItem == null || !this.messageItem.isAudio()) {
            this.duration = AudioDurationCache.getDuration(uri);
        } else {
            this.duration = this.messageItem.getMessage().getAudioMessage().getDuration() * 1000;
        }
        Logger.log("MessagingApp", "currentUriString is " + currentUriString + ", newUriString is " + newUriString + ", duration is " + this.duration);
        // isNoSendMsg also counts as incoming; bindAttachmentFlags passes other flags in these
        // slots.
        this.isIncoming = isIncoming || isNoSendMsg;
        this.isOutgoing = isIncomingFail;
        // The URI and timer change only for a downloaded clip with a new URI, and the timer base
        // moves only if the duration changed as well; a new URI of equal length keeps the current
        // timer.
        if (!isUnDownloaded() && !TextUtils.equals(currentUriString, newUriString)) {
            this.audioUri = uri;
            if (!(prevDuration == this.duration || isUnDownloaded())) {
                this.timer.setBase(SystemClock.elapsedRealtime() - ((long) ensureMinDuration(this.duration)));
            }
        }
        // Without RCS, or for a message that is not RCS, the play button shows and the RCS views
        // hide; for an RCS message the status controller sets the send progress and decides
        // whether the cancel button replaces the play button.
        if (!RcsApiInitController.getRcsEnableState() || this.messageItem == null || !this.messageItem.isRcsMessage()) {
            if (RcsApiInitController.getRcsEnableState()) {
                this.rcsCancelButton.setVisibility(View.GONE);
                this.rcsProgressBar.setVisibility(View.GONE);
            }
            this.playPauseButton.setVisibility(View.VISIBLE);
        } else {
            boolean needShowCancel = RcsMessageStatusController.updateProgressAndStatusButton(this.rcsProgressBar, this.rcsCancelButton, this.messageItem, this.viewHolder, false);
            this.rcsCancelButton.setVisibility(needShowCancel ? View.VISIBLE : View.GONE);
            this.playPauseButton.setVisibility(!needShowCancel ? View.VISIBLE : View.GONE);
        }
        // An undownloaded message shows its file size in the timer slot instead of a time, such as
        // 1.2 MB.
        if (isUnDownloaded() && this.messageItem != null) {
            this.timer.setText(Formatter.formatFileSize(getContext(), this.messageItem.fileSize));
        }
        // The playback key prefers the uri and falls back to the message path. A null uri gives
        // the item an empty source.
        String audioKey = uri != null ? uri.toString() : this.messageItem != null ? this.messageItem.uri : "";
        // Derived by the same rule as this.duration above.
        long itemDuration = (this.messageItem == null || !this.messageItem.isAudio()) ? (long) AudioDurationCache.getDuration(uri) : (long) (this.messageItem.getMessage().getAudioMessage().getDuration() * 1000);
        // The button and this view are passed as the item's callbacks; the signature is set only
        // for message audio, and is empty otherwise.
        this.playbackItem = new AudioItem(audioKey, uri != null ? uri.toString() : "", itemDuration, 8, false, (this.messageItem == null || !this.messageItem.isAudio()) ? "" : this.messageItem.getMessage().getAudioMessage().getSign(), this.playPauseButton, this);
        this.playerController.togglePlay(this.playbackItem);
    }

    public final void onPlayButtonClick(View v) {
        // In select mode a tap selects the message instead: the click goes to the button's
        // grandparent and playback is untouched.
        if (this.selectMode) {
            ((View) Objects.requireNonNull(v.getParent()).getParent()).performClick();
            return;
        }
        // The call state comes from the shared AddressBook instance, cast to its multi-SIM helper
        // to reach the telephony manager.
        int callState = ((AddressBook.MultiSimHelper) AddressBook.getInstance()).telephonyManager.getCallState();
        // Ringing and off-hook call states block playback, which shows a toast instead.
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
            ToastUtils.showToast(R.string.unable_to_play_audio_during_call, Toast.LENGTH_LONG);
            return;
        }
        // Network URLs play whatever the download state; a local clip that is not downloaded gets
        // the replay-failed toast.
        if (URLUtil.isNetworkUrl(this.audioUri == null ? "" : this.audioUri.toString()) || !isUnDownloaded()) {
            // A local file that is empty gets the file-not-exist toast instead of playing.
            if (URLUtil.isNetworkUrl(this.audioUri == null ? "" : this.audioUri.toString()) || !TotalUtils.isEmptyFile(this.audioUri)) {
                // Acts as a toggle: pause when this item is the one playing, otherwise play it.
                if (this.playerController.isPlayingItem(this.playbackItem)) {
                    this.playerController.pause();
                } else {
                    this.playerController.play(this.playbackItem);
                }
                // The read report goes out only when the item is playing after the toggle, so
                // after a play and not after a pause.
                if (this.playerController.isPlayingItem(this.playbackItem) && TotalUtils.isDownloadedStatus(this.messageItem)) {
                    RcsSendReadReportAction.sendReadReportByAttachment(this.messageItem.uri, this.messageItem.conversationId, this.messageItem.isIncoming());
                    return;
                }
                return;
            }
            ToastUtils.showToast(R.string.file_not_exist, Toast.LENGTH_LONG);
            return;
        }
        ToastUtils.showToast(R.string.rcs_audio_recording_replay_failed, Toast.LENGTH_LONG);
    }

    /**
     * Returns true to keep receiving the gesture only for an ACTION_DOWN while the button shows
     * child 1, and for every move or cancel; undownloaded clips always return false.
     */
    public final boolean onTouchProgress(View v, MotionEvent event) {
        boolean result = false;
        if (!isUnDownloaded()) {
            // An empty local file has nothing to seek, so the touch is ignored.
            if (TotalUtils.isEmptyFile(this.audioUri) && !URLUtil.isNetworkUrl(this.audioUri == null ? "" : this.audioUri.toString())) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchStartX = event.getX();
                    // Child 1 of the button is the playing state, as the log line below shows for
                    // the other case.
                    if (this.playPauseButton.getDisplayedChild() == 1) {
                        result = true;
                    }
                    return result;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    // Keeps the scrolling parent from taking over the drag once it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.playPauseButton.getDisplayedChild() != 1 || this.touchStartX == event.getX()) {
                        Logger.println(Log.INFO, "Mms", "is not playing");
                    } else {
                        // Seeking is done by the strip itself, given the touch X, the manager, the
                        // item and the timer.
                        this.audioProgress.setDuration(this.duration);
                        this.audioProgress.bindMediaPlayer(event.getX(), this.playerController, this.playbackItem, this.timer);
                    }
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    public final int ensureMinDuration(int duration) {
        // Any positive duration becomes at least 1000 ms, so the timer shows at least one second:
        // 400 gives 1000, 2500 stays 2500, and zero or negative gives 0.
        return Math.max(duration, duration > 0 ? 1000 : 0);
    }

    @Override // app.ui.callback.ProgressCallback
    public void onPause() {
        this.timer.pause();
    }

    public void refreshAppearance(boolean isNoSendMsg) {
        // UST audio takes its colours from the incoming and alignment flags; other audio only
        // switches the strip to the RCS drawables.
        if (this.attachment.isUstAudio()) {
            this.playPauseButton.setState(this.isIncoming, isUnDownloaded());
            this.rcsCancelButton.setColorFilter(this.isRightAligned ? getResources().getColor(R.color.oos11_audio_button_color_incoming) : getResources().getColor(R.color.oos11_audio_button_color_outgoing));
            this.timer.setTextColor(this.isIncoming ? getResources().getColor(R.color.oos11_message_incoming_text_color) : getResources().getColor(R.color.oos11_message_outgoing_text_color));
            this.audioProgress.setBubbleStyle(this.isIncoming, isNoSendMsg);
        } else {
            this.audioProgress.useRcsDrawables();
        }
        // The close button is always hidden here, and requestLayout makes onLayout run again with
        // the current flags.
        this.closeButton.setVisibility(View.GONE);
        requestLayout();
    }

    /**
     * Must run before a bind method so that setAudioSource sees this message.
     */
    public void bindMessage(CacheRequest messageItem, ConversationMessageView.Host viewHolder) {
        this.messageItem = messageItem;
        this.viewHolder = viewHolder;
    }

    public void bindAttachment(MessagePart attachment, OPAttachmentView.AttachmentSelectListener listener, NetworkAudioPlaybackManager playlistController) {
        // Only audio content types pass; any other part fails this check.
        Preconditions.checkArgument(attachment == null || StringUtils.isAudio(attachment.contentType));
        this.attachment = attachment;
        // Standalone makes onLayout keep the XML layout instead of the bubble placement.
        this.isStandalone = true;
        Preconditions.checkNotNull(playlistController);
        this.playerController = playlistController;
        // Every flag is false here, so the clip counts as neither incoming nor outgoing.
        setAudioSource(attachment == null ? null : attachment.uri, false, false, false);
        if (!this.attachment.isUstAudio()) {
            this.audioProgress.useRcsDrawables();
        }
        // Reports the removal and stops this clip if it is playing; with no listener a tap does
        // nothing.
        this.closeButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onAttachmentSelected(attachment);
                this.playerController.stopIfPlaying(this.playbackItem.key);
            }
        });
    }

    /**
     * Bubble variant: unlike bindAttachment it leaves isStandalone as it is and wires no close
     * button.
     */
    public void bindAttachmentFlags(MessagePart attachment, boolean isRightAligned, boolean isIncoming, boolean isNoSendMsg, NetworkAudioPlaybackManager playlistController) {
        Preconditions.checkArgument(attachment == null || StringUtils.isAudio(attachment.contentType));
        this.attachment = attachment;
        this.isRightAligned = isRightAligned;
        Preconditions.checkNotNull(playlistController);
        this.playerController = playlistController;
        // The alignment flag is passed as isIncoming. The remaining flags take the incoming and
        // outgoing slots.
        setAudioSource(attachment == null ? null : attachment.uri, isRightAligned, isIncoming, isNoSendMsg);
    }

    // Caches audio durations in milliseconds, keyed by uri string.
    public static final class AudioDurationCache {
        /**
         * Shared by every instance and never cleared; an entry of 0 counts as a miss, so a failed
         * read is tried again on the next call.
         */
        public static final HashMap<String, Integer> durationCache = new HashMap<>();

        public static int getDuration(Uri uri) {
            int duration = 0;
            if (uri != null) {
                duration = durationCache.getOrDefault(uri.toString(), 0);
                if (duration == 0) {
                    try {
                        MediaMetadataRetriever durationGetter = new MediaMetadataRetriever();
                        // Reads through the application context; a RuntimeException, such as a
                        // parse failure on the string, is printed and leaves 0.
                        durationGetter.setDataSource(((AppContext) AppHolder.instance).context, uri);
                        // The duration is returned as a millisecond string.
                        String durationString = durationGetter.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (durationString != null) {
                            duration = Integer.parseInt(durationString);
                            durationCache.put(uri.toString(), duration);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            return duration;
        }
    }
}
