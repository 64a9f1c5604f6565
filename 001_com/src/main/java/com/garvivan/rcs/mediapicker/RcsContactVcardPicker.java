/*
 * Turns a picked contact into a vCard attachment. launchPicker starts the contact pick through
 * ActivationManager on the stored fragment. The result comes back in onActivityResult, which reads
 * the lookup key from the returned URI's path, appends it to the contacts vCard URI and hands a
 * text/x-vCard MediaPayload to the listener.
 */
package com.garvivan.rcs.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import app.conversation.list.MediaPayload;
import app.ui.ActivationManager;
import app.attach.picker.AttachPicker;
import app.attach.picker.AttachListener;

import java.util.List;

public class RcsContactVcardPicker extends AttachPicker {
    /**
     * Position of the lookup key among the returned URI's path segments; for segments a, b, c, d
     * it picks c.
     */
    public static final int SEGMENT_INDEX = 2;
    public static final int SEGMENT_TOO_MUCH = 3;
    public static final String EXTRA_PHOTO_URL = "photo_url";

    public RcsContactVcardPicker(Fragment fragment, AttachListener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
    }

    public void launchPicker() {
        ActivationManager.getInstance().pickContact(mFragment);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final Uri uri;
        // 1407: contact picker request, -1: result ok
        if (requestCode == 1407 && resultCode == Activity.RESULT_OK) {
            List<String> segments = data.getData().getPathSegments();
            // Fewer than three segments means index 2 does not exist, so the result is rejected
            // with an exception instead of being read.
            if (segments.size() < SEGMENT_TOO_MUCH) {
                throw new IllegalArgumentException();
            } else {
                String lookupKey = segments.get(SEGMENT_INDEX);
                uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            }
            prepareVcardForAttachment(uri);
        }
    }

    private void prepareVcardForAttachment(Uri uri) {
        MediaPayload attachment = MediaPayload.create(
                "text/x-vCard", uri);
        mListener.sendAttachment(attachment);
    }

}
