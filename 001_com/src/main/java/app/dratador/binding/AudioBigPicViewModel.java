/*
 * Audio card for the big-picture layout: the parent constructor sets up the labels, the play
 * button and the playback item, and then the duration label is overwritten with the message digest
 * whatever the media type.
 */
package app.dratador.binding;

import app.audio.NetworkAudioPlaybackManager;

import com.ixlalor.mms.databinding.TedPushMessageAudioWithBigpicBinding;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.AudioMessage;

/**
 * 带大图的音频消息，时长标签显示摘要
 */
public class AudioBigPicViewModel extends AudioMessageViewModel {

    public AudioMessage audioMessage2;

    public TedPushMessageAudioWithBigpicBinding binding2;

    public AudioBigPicViewModel(HeyMessage message, TedPushMessageAudioWithBigpicBinding binding, final String key, final NetworkAudioPlaybackManager networkAudioPlaybackManager) {
        super(message, binding, key, networkAudioPlaybackManager);
        AudioMessage audioMessage = message.getAudioMessage();
        // The parent has already returned early in this case, so its fields also stay null.
        if (audioMessage == null) {
            return;
        }
        this.audioMessage2 = audioMessage;
        this.binding2 = binding;
        durationLabel.set(audioMessage.getDigest());
    }
}
