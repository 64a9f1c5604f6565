package app.core.main.ui.mediapicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.mediapicker.camera.MediaChooserBase;

import com.android.mms.ui.mediapicker.MediaPicker;

/**
 * A media picker tab written against the picker's older tab names (media types, icon and title
 * ids, destroyView), mapped onto MediaChooserBase.
 */
public abstract class MediaChooser extends MediaChooserBase {
    public final MediaPicker mediaPicker;

    public MediaChooser(MediaPicker mediaPicker) {
        super(mediaPicker);
        this.mediaPicker = mediaPicker;
    }

    /** False hides the tab's media types from the picker. */
    public boolean isAvailable() {
        return true;
    }

    public abstract int getMediaTypes();

    public abstract int getIconResId();

    public abstract int getIconDescriptionResId();

    public abstract int getTitleResId();

    @Override
    public int getChooserType() {
        // An unavailable tab reports 0 media types, so the picker gets none of its types.
        return isAvailable() ? getMediaTypes() : 0;
    }

    @Override
    public int getIconRes() {
        return getIconResId();
    }

    @Override
    public int getDescriptionRes() {
        return getIconDescriptionResId();
    }

    @Override
    public int getPriority() {
        return getTitleResId();
    }

    /** Adds to the tab's page a button that opens the picker of the given type. */
    public void addPickButton(ViewGroup page, int textRes, final int type) {
        // Uses the base chooser's context, so call this only once the tab has one.
        Button button = new Button(getContext());
        button.setText(textRes);
        // Each button captures its own type, so several buttons on one page open different
        // pickers.
        button.setOnClickListener(v -> mediaPicker.launchPickerForType(type));
        page.addView(button);
    }

    /**
     * detachView calls this and this calls the base detachView. An override here therefore runs on
     * every detach, and must not call this class's detachView, or the two recurse without end.
     */
    public View destroyView() {
        return super.detachView();
    }

    @Override
    public View detachView() {
        return destroyView();
    }
}
