/*
 * Binds an audio message card and follows its playback. The constructor reads the title, the cover
 * and a duration label, sets the play button's starting status, and builds an AudioItem with this
 * object as its ProgressCallback. It then hands that item to the shared playback manager through
 * togglePlay. The manager reports back through onStart, onProgress and onStop, which keep the
 * progress bar and the time texts in milliseconds. A message without audio leaves every field
 * null, and the callbacks and canPlay read audioMessage directly.
 */
package app.dratador.binding;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.audio.AudioItem;
import app.audio.NetworkAudioPlaybackManager;
import app.ui.callback.ProgressCallback;

import com.android.mms.ui.AudioAttachmentPlayPauseButton;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.AudioMessage;

import app.log.Logger;

/** Binding object for audio message card. */
public class AudioMessageViewModel implements ProgressCallback {

    public String key;

    public NetworkAudioPlaybackManager player;

    public AudioMessage audioMessage;

    public String embedType;

    public final ObservableField<String> remainingTimeText = new ObservableField<>();

    public final ObservableField<String> currentTimeText = new ObservableField<>();

    public final ObservableField<String> totalTimeText = new ObservableField<>();

    public final ObservableInt progress = new ObservableInt();
    public final ObservableInt maxProgress = new ObservableInt();

    public final ObservableField<String> durationLabel = new ObservableField<>();
    public final ObservableField<String> coverUrl = new ObservableField<>();
    public String title;

    public ViewDataBinding binding;
    public AudioMessageViewModel(HeyMessage message, ViewDataBinding binding, final String key, final NetworkAudioPlaybackManager networkAudioPlaybackManager) {
        new ObservableBoolean();
        AudioMessage audioMessage = message.getAudioMessage();
        if(audioMessage == null) {
            return;
        }
        this.audioMessage = audioMessage;
        this.binding = binding;
        this.key = key;
        this.title = this.audioMessage.getTitle();
        this.coverUrl.set(this.audioMessage.getImageUrl());
        this.player = networkAudioPlaybackManager;
        // Media type 8 shows the duration with a trailing double quote, e.g. 45 gives 45"; type 10
        // shows the digest; any other type leaves the label null.
        if (this.audioMessage.getMediaType() == 8) {
            durationLabel.set(this.audioMessage.getDuration()+"\"");
        } else if (this.audioMessage.getMediaType() == 10) {
            durationLabel.set(this.audioMessage.getDigest());
        }
        this.embedType = this.audioMessage.getEmbedType();

        final AudioAttachmentPlayPauseButton playButton = (AudioAttachmentPlayPauseButton) this.binding.getRoot().findViewById(R.id.play);
        // Web-embedded audio gets status 3 and everything else status 0; canPlay refuses web
        // embeds as well.
        if (TextUtils.equals(this.embedType, "web")) {
            playButton.setPlayPauseStatus(3);
        } else {
            playButton.setPlayPauseStatus(0);
        }
        final AudioItem item = new AudioItem(key, this.audioMessage, playButton, this);
        // togglePlay runs on every construction; the reset below runs only when the manager is not
        // playing this item afterwards.
        networkAudioPlaybackManager.togglePlay(item);
        if (!networkAudioPlaybackManager.isPlayingItem(item)) {
            //初始化播放条进度条设置成最左端，播放durationLabel时间处。
            progress.set(0);
            currentTimeText.set("00:00");
            // getDuration is multiplied by 1000 because formatDuration takes milliseconds; e.g. 90
            // gives "01:30".
            remainingTimeText.set(formatDuration(this.audioMessage.getDuration() * 1000));
            totalTimeText.set(formatDuration(this.audioMessage.getDuration() * 1000));
        }
    }


    @Override
    public void onProgress(int percent) {
        // percent is compared with the duration in milliseconds, and a value past the end goes
        // back to 0; e.g. a 60 s clip at 15000 gives remaining "00:45".
        long duration = this.audioMessage.getDuration() * 1000;
        if (percent > duration) {
            percent = 0;
        }

        progress.set(percent);
        remainingTimeText.set(formatDuration(duration - percent));
    }

    @Override
    public void onStart() {
        this.audioMessage.isMediaPlayed();

        long duration = this.audioMessage.getDuration() * 1000;

        progress.set(0);
        // The maximum is the duration in milliseconds cast to int, on the same scale as the values
        // onProgress sets.
        maxProgress.set((int)duration);
        currentTimeText.set(formatDuration(0));
        totalTimeText.set(formatDuration(duration));
        remainingTimeText.set(formatDuration(duration));

    }

    @Override
    public void onStop() {
        // Puts the bar back to the start with the full duration remaining, the same values that
        // onStart sets.
        long duration = this.audioMessage.getDuration() * 1000;

        currentTimeText.set(formatDuration(0));
        progress.set(0);
        maxProgress.set((int)duration);
        totalTimeText.set(formatDuration(duration));
        remainingTimeText.set(formatDuration(duration));
    }

    /** Milliseconds as minutes and seconds, e.g. 65000 gives "01:05". */
    public static String formatDuration(long millis) {
        // Integer division drops partial seconds and minutes never roll into hours, e.g. 3725000
        // gives "62:05".
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public boolean canPlay() {
        return this.audioMessage.getDuration() > 0 && !TextUtils.equals(this.embedType, "web");
    }
}
