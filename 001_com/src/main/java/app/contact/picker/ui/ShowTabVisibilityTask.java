/*
 * Makes the fragment's content container visible and sets the view pager's alpha from the flag:
 * true gives 0, a fully transparent pager, and false gives 1, an opaque one.
 */
package app.contact.picker.ui;

import android.view.View;

import com.android.mms.ui.contact.EditParticipantsFragment;

public class ShowTabVisibilityTask implements Runnable {
    public final EditParticipantsFragment fragment;
    public final boolean visible;

    public ShowTabVisibilityTask(EditParticipantsFragment contactPickerFragment, boolean visible) {
        this.fragment = contactPickerFragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        this.fragment.contentContainer.setVisibility(View.VISIBLE);
        float f = this.visible ? 0.0f : 1.0f;
        this.fragment.viewPager.setAlpha(f);
    }
}
