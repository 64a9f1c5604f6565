/*
 * Copies a message's video part into bound fields: title, description, presence flags for both,
 * the cover image URI, and the duration formatted as mm:ss. A null message, or one with no video,
 * leaves everything unset.
 */
package app.dratador.binding;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.VideoMessage;

import app.log.Logger;

/** Binding object for video message. */
public class VideoViewModel {

    public VideoMessage videoMessage;

    public final ObservableBoolean hasDescription = new ObservableBoolean();

    public final ObservableBoolean hasTitle = new ObservableBoolean();

    public String duration;

    public String description;

    public String title;

    public final ObservableField<String> imageUri = new ObservableField<>();

    public VideoViewModel(HeyMessage message, String key) {
        if(message == null) {
            return;
        }
        VideoMessage videoMessage = message.getVideoMessage();
        if(videoMessage == null) {
            return;
        }

        this.videoMessage = videoMessage;
        this.title = videoMessage.getTitle();
        this.hasTitle.set(!TextUtils.isEmpty(this.title));
        // getDuration is multiplied by 1000 because formatDuration takes milliseconds; e.g. 125
        // gives "02:05".
        this.duration = AudioMessageViewModel.formatDuration(this.videoMessage.getDuration() * 1000);
        this.description = this.videoMessage.getDescription();
        // hasDescription is false for a null or an empty description.
        this.hasDescription.set(!TextUtils.isEmpty(this.videoMessage.getDescription()));
        this.imageUri.set(this.videoMessage.getImageUri());
    }
}
