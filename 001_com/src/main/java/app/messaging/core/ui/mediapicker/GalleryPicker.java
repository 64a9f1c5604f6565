package app.messaging.core.ui.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.attach.picker.AttachListener;
import app.attach.picker.FilePicker;
import app.attach.picker.ProcessAttachTask;
import app.ui.ActivationManager;

/**
 * Picks an image from the system gallery (request code 1400) and attaches it like a picked file.
 */
public class GalleryPicker extends FilePicker {
    public GalleryPicker(Fragment fragment, AttachListener listener) {
        super(fragment, listener);
    }

    @Override
    public void launchPicker() {
        ActivationManager.get().pickImage(mFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1400 && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {
            Uri uri = data.getData();
            new ProcessAttachTask(this, uri).executeOnThreadPool();
        }
    }
}
