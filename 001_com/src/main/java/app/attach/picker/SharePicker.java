/*
 * Starts a calendar-event pick and, on a returned result with code 1403, either sends the event as
 * a text/x-vCalendar attachment or shows the details as progress text.
 */
package app.attach.picker;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.conversation.list.MediaPayload;
import app.ui.ActivationManager;

public class SharePicker extends AttachPicker {
    public SharePicker(Fragment fragment, AttachListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    public void launchPicker() {
        ActivationManager.get().pickCalendarEvent(mFragment);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1403 && resultCode == -1) {
            int type = data.getIntExtra("shared_type", -1);
            String details = data.getStringExtra("shared_details");
            // shared_type 0 parses shared_details as a URI for the attachment, 1 shows it as text,
            // and any other value, including the -1 default for a missing extra, is ignored.
            if (type != 0) {
                if (type == 1) {
                    mListener.showProgressText(details);
                }
            } else {
                MediaPayload payload = MediaPayload.fromUri("text/x-vCalendar",
                        Uri.parse(details));
                mListener.sendAttachment(payload);
            }
        }
    }
}
