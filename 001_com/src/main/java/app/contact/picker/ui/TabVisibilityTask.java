/*
 * Shows or hides the fragment's content container from the flag, using GONE so a hidden container
 * takes no space, and resets the view pager to fully opaque.
 */
package app.contact.picker.ui;

import android.view.View;

import com.android.mms.ui.contact.EditParticipantsFragment;

public class TabVisibilityTask implements Runnable {
    public final EditParticipantsFragment fragment;
    public final boolean visible;

    public TabVisibilityTask(EditParticipantsFragment contactPickerFragment, boolean visible) {
        this.fragment = contactPickerFragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        this.fragment.contentContainer.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        this.fragment.viewPager.setAlpha(1.0f);
    }
}
