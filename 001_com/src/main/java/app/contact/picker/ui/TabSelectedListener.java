/*
 * Moves the view pager to the position of a newly selected tab; unselect and reselect events are
 * ignored.
 */
package app.contact.picker.ui;

import com.android.mms.ui.contact.EditParticipantsFragment;
import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final EditParticipantsFragment fragment;

    public TabSelectedListener(EditParticipantsFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // The page is set only when it differs, so a tab selection caused by the pager's own page
        // change does not set the same page again.
        if (this.fragment.viewPager != null && this.fragment.viewPager.getCurrentItem() != position) {
            this.fragment.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
