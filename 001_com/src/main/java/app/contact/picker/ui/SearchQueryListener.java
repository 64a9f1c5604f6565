/*
 * Connects a search view to the participant search fragment. Each text change is applied as the
 * fragment's query, and an empty query first calls showEmptyView with false. A submitted query
 * goes to DebugMode.
 */
package app.contact.picker.ui;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import app.autodelete.DebugMode;

import com.android.mms.ui.contact.SearchParticipantsFragment;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchParticipantsFragment fragment;

    public SearchQueryListener(SearchParticipantsFragment searchParticipantsFragment) {
        this.fragment = searchParticipantsFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        DebugMode.enableDebugCode(query);
        // Returning false leaves the search view's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            SearchParticipantsFragment.showEmptyView(this.fragment, false);
        }
        this.fragment.applyQuery(newText);
        // Returning true marks the text change as handled here.
        return true;
    }
}
