/*
 * Starts an audio pick through ActivationManager and, once the host forwards the result, pulls a
 * URI out of the returned intent and hands it to a ProcessAttachTask that runs in the background.
 */
package app.attach.picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.ActivationManager;

public class FilePicker extends AttachPicker {
    public FilePicker(Fragment fragment, AttachListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    public void launchPicker() {
        ActivationManager.get().pickAudio(mFragment);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String uriStr;
        // Only request code 1401 together with Activity.RESULT_OK (-1) is handled; any other pair
        // is ignored.
        if (requestCode == 1401 && resultCode == -1) {
            Uri dataUri = data.getData();
            // The URI is looked for in order: the intent's data, then its data string, then the
            // EXTRA_STREAM parcelable in the extras; the first non-null one wins.
            uriStr = dataUri != null ? dataUri.toString() : null;
            if (uriStr == null) {
                uriStr = data.getDataString();
                if (uriStr == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
                        if (uri != null) {
                            uriStr = uri.toString();
                        }
                    }
                }
            }

            if (uriStr != null) {
                Uri uri = Uri.parse(uriStr);
                // attach the media selected by user
                new ProcessAttachTask(this, uri).executeOnThreadPool();
            }
        }
    }
}
