package app.messaging.core.ui.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.attach.picker.AttachListener;
import app.attach.picker.FilePicker;
import app.autodelete.ContentQueryUtils;
import app.conversation.list.MediaPayload;
import app.ui.ActivationManager;

/**
 * Picks an image from the system gallery (request code 1400) and attaches it to the draft.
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
        // Only this picker's request code with an OK result and a uri is used. A cancel or an
        // empty result attaches nothing.
        if (requestCode == 1400 && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {
            // The picked picture goes into the draft as it is, under the type its provider or
            // its name gives (ProcessAttachTask takes audio files only).
            Uri uri = data.getData();
            // requireContext throws when the fragment is no longer attached.
            String contentType = ContentQueryUtils.getMimeType(
                    mFragment.requireContext().getContentResolver(), uri, null, "image/*");
            mListener.sendAttachment(MediaPayload.fromUri(contentType, uri));
        }
    }
}
