package app.messaging.core.ui.conversation;

import com.android.mms.ui.mediapicker.MediaPicker;

/** The media picker's link back to the conversation screen's input that shows it. */
public class PickerHostImpl implements MediaPicker.PickerHost {
    public final InputManager.MediaPickerInput owner;

    public PickerHostImpl(InputManager.MediaPickerInput owner) {
        this.owner = owner;
    }

    /** Keeps the input's showing state in step with the picker. */
    public void updateState() {
        // No picker yet counts as not showing; otherwise showing mirrors isPickerOpen.
        owner.showing = owner.picker != null && owner.picker.isPickerOpen();
    }
}
