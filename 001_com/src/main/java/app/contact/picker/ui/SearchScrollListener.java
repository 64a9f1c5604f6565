/*
 * On each scroll state change, stores the new state in the fragment's selectedCount field and,
 * when the fragment's header is enabled, hides the keyboard for its search view; scroll position
 * updates are ignored.
 */
package app.contact.picker.ui;

import android.widget.AbsListView;

import app.file.ContactUtils;

import com.android.mms.ui.contact.SearchParticipantsFragment;

public class SearchScrollListener implements AbsListView.OnScrollListener {
    public final SearchParticipantsFragment fragment;

    public SearchScrollListener(SearchParticipantsFragment searchParticipantsFragment) {
        this.fragment = searchParticipantsFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        this.fragment.selectedCount = i;
        if (this.fragment.isHeaderEnabled()) {
            ContactUtils.getInstance().hideKeyboard(this.fragment.context, this.fragment.searchView);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
