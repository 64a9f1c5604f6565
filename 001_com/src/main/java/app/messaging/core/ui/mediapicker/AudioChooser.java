package app.messaging.core.ui.mediapicker;

import android.view.View;
import android.view.ViewGroup;

import app.core.main.ui.mediapicker.MediaChooser;

import com.android.mms.ui.mediapicker.MediaPicker;
import com.ixlalor.mms.R;

/** The audio tab of the media picker: an audio file picked on the phone goes into the draft. */
public class AudioChooser extends MediaChooser {
    public AudioChooser(MediaPicker mediaPicker) {
        super(mediaPicker);
    }

    @Override
    public int getMediaTypes() {
        // The same 4 is passed to the pick button below; keep the two equal.
        return 4;
    }

    @Override
    public int getIconResId() {
        return R.drawable.op_icon_audio;
    }

    @Override
    public int getIconDescriptionResId() {
        return R.string.tab_audio;
    }

    @Override
    public int getTitleResId() {
        return R.string.tab_audio;
    }

    @Override
    public View createView(ViewGroup container) {
        // With attachToRoot false the page comes back unattached, and the container only supplies
        // layout params.
        ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.mediapicker_pick_chooser,
                container, false);
        addPickButton(page, R.string.tab_audio, 4);
        return page;
    }
}
