package app.messaging.core.ui.mediapicker;

import android.view.View;
import android.view.ViewGroup;

import app.core.main.ui.mediapicker.MediaChooser;

import com.android.mms.ui.mediapicker.MediaPicker;
import com.ixlalor.mms.R;

/**
 * The gallery tab of the media picker: a picture (the gallery picker) or a video (the video
 * picker) kept on the phone goes into the draft.
 */
public class VideoChooser extends MediaChooser {
    public VideoChooser(MediaPicker mediaPicker) {
        super(mediaPicker);
    }

    @Override
    public int getMediaTypes() {
        // Pictures (1) and videos (2).
        return 3;
    }

    @Override
    public int getIconResId() {
        return R.drawable.op_icon_perm_media;
    }

    @Override
    public int getIconDescriptionResId() {
        return R.string.mediapicker_galleryChooserDescription;
    }

    @Override
    public int getTitleResId() {
        return R.string.mediapicker_galleryChooserDescription;
    }

    @Override
    public View createView(ViewGroup container) {
        // Not attached to the container here; the page is returned for the caller to place.
        ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.mediapicker_pick_chooser,
                container, false);
        // There is one button per bit of the mask 3 above. A new kind of button needs its bit
        // added to getMediaTypes.
        addPickButton(page, R.string.compose_pick_image, 1);
        addPickButton(page, R.string.tab_video, 2);
        return page;
    }
}
