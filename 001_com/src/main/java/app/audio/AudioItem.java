/*
 * Holds one playable audio attachment: its lookup key, source URI, expected MD5 sign, duration,
 * and the button and progress callback that the playback managers update. Both constructors tag
 * the button with the key so a later refresh can tell whether the button still belongs to this
 * item.
 */
package app.audio;

import android.widget.ViewAnimator;

import app.ui.callback.ProgressCallback;

import com.android.mms.ui.AudioAttachmentPlayPauseButton;
import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.model.AudioMessage;

public class AudioItem {
    public String key;
    public String uri;
    public String sign;
    public long duration;
    public AudioAttachmentPlayPauseButton button;
    public ProgressCallback callback;

    public AudioItem(String key, String uri, long duration,
                     int messageType, boolean isUnseen, String sign,
                     AudioAttachmentPlayPauseButton button, ProgressCallback callback) {
        this.uri = uri;
        this.key = key;
        this.sign = sign;
        this.duration = duration;
        this.button = button;
        this.callback = callback;

        if (this.button != null) {
            // This tag is what refreshButton compares against the item key before touching the
            // button.
            this.button.setTag(R.id.play_pause_button, key);
        }
    }

    public void setPrepared(boolean prepared) {

    }

    public AudioItem(String key, AudioMessage audioMessage,
                     AudioAttachmentPlayPauseButton button, ProgressCallback callback) {
        audioMessage.getMediaType();
        audioMessage.isMediaPlayed();
        this.uri = audioMessage.getVoiceUri();
        this.key = key;
        this.sign = audioMessage.getSign();
        this.duration = audioMessage.getDuration();
        this.button = button;
        this.callback = callback;

        if (this.button != null) {
            this.button.setTag(R.id.play_pause_button, key);
        }

    }

    /**
     * True for the same object, or for a non-null item whose key and uri are the very same
     * references as this item's; a null item gives false.
     */
    public boolean isSameItem(AudioItem item) {
        if (this == item) {
            return true;
        } else if (item == null || this.key != item.key || this.uri != item.uri) {
            return false;
        } else {
            return true;
        }
    }

}
