/*
 * Keeps the tab strip in step with the view pager: when a page is selected, the tab at that
 * position is selected and the keyboard is dismissed. Scroll events are ignored.
 */
package app.contact.picker.ui;

import androidx.viewpager.widget.ViewPager;

import app.file.ContactUtils;

import com.android.mms.ui.contact.EditParticipantsFragment;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final EditParticipantsFragment fragment;

    public TabPageChangeListener(EditParticipantsFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // A null tab layout skips the tab update, but the keyboard is still dismissed.
        if (this.fragment.tabLayout != null) {
            this.fragment.tabLayout.getTabAt(position).select();
        }
        ContactUtils.dismissKeyboard(this.fragment.getContext(), this.fragment.viewPager);
    }
}
