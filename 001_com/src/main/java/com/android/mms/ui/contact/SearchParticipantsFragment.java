/*
 * Runs contact search for picking participants, using a SearchView placed in the options menu.
 * applyQuery hands a query string to a ContactQueryHandler, and onResult swaps the returned cursor
 * into the list adapter and shows or hides the empty page. Row clicks toggle the contact in the
 * host's shared ParticipantsData and can start an action mode with a bottom bar. The bar's done
 * button leaves search while keeping what was picked. The host must be set through setHost first,
 * since lifecycle methods and clicks dereference it without a null check.
 */
package com.android.mms.ui.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.conversation.list.ConversationSource;
import app.mms.core.datamodel.data.ParticipantsData;
import app.contact.picker.ui.ContactsCursorAdapter;
import app.contact.picker.ui.SearchQueryListener;
import app.contact.picker.ui.SearchScrollListener;
import app.file.ToastUtils;
import app.file.ContactUtils;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import app.autodelete.ContactQueryHandler;

import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.google.android.material.emptyview.EmptyPageView;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SearchParticipantsFragment shows contact search results for picking
 * participants.
 */
public class SearchParticipantsFragment extends Fragment implements
        ContactListItemView.Listener,
        ContactQueryHandler.QueryCompleteListener {
    /**
     * Set in onAttach; onCreateView and onCreateOptionsMenu use it, so they rely on attachment
     * having happened first.
     */
    public Context context;
    public ContactQueryHandler cursorLoader;
    public EmptyPageView emptyPageView;
    public BottomActionModeView actionModeView;
    /**
     * isHeaderEnabled reports a header only while this is non-zero.
     */
    public int selectedCount = 0;
    public View rootView;

    /**
     * Callback for the action mode started while picking search results.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            // Ending the mode also returns focus to the search field and hides the bottom bar,
            // undoing what onItemClick did when it started the mode.
            host.dismissActionMode();
            searchView.requestFocus();
            actionModeView.hideGone();
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            return false;
        }
    };

    /**
     * View.OnClickListener for the done button of the action mode. Updates the
     * selection, ends the action mode and leaves search.
     */
    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            ParticipantsData selectionManager = host.getSelectionManager();
            // Done keeps the entries picked in search: leaving search resets the selection to the
            // conversation's own entries, so the picked ones are put back afterwards, then
            // listeners are notified.
            List<ParticipantEntry> picked = new ArrayList<>(selectionManager.selectedParticipants);
            host.dismissActionMode();
            host.setSearchActive(false);
            selectionManager.selectedParticipants.clear();
            selectionManager.selectedParticipants.addAll(picked);
            selectionManager.notifyChanged();
            host.onSelectionFinished();
        }
    };

    public String query;
    public ListView listView;
    public ContactsCursorAdapter adapter;
    public SearchView searchView;
    public EditParticipantsFragment.ParticipantsCallback host;

    public SearchParticipantsFragment() {
        // Needed for onCreateOptionsMenu to be called, which is where the SearchView is set up.
        setHasOptionsMenu(true);
    }

    public static void showEmptyView(SearchParticipantsFragment fragment, Boolean visible) {
        fragment.setEmptyVisible(visible);
    }

    /**
     * emptyPageView is null before onCreateView, so earlier calls are ignored; visible is unboxed
     * and must not be null.
     */
    public final void setEmptyVisible(Boolean visible) {
        if (emptyPageView != null) {
            emptyPageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Leaves search by calling setSearchActive(false) on the host.
     */
    public boolean exitSearchMode() {
        host.setSearchActive(false);
        return true;
    }

    @Override
    public boolean canSelect(ConversationSource source) {
        // Only the entry's single number is checked; group recipients are not looked at here.
        return isContactSelected(source.getNumber());
    }

    @Override
    public boolean isHeaderEnabled() {
        return selectedCount != 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_title_bar, menu);
        // The menu is inflated before this check, so a detached fragment still gets the menu but
        // no SearchView setup.
        if (!isAdded())
            return;
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_participants_hint_text));
        // Expands the search field immediately instead of waiting for a tap on the icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        this.searchView = searchView;
        this.searchView.requestFocus();
        ContactUtils.getInstance().setupSearchText(context,
                this.searchView.findViewById(R.id.search_src_text));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.search_participants_fragment, container, false);
        rootView = view;
        emptyPageView = (EmptyPageView) view.findViewById(R.id.no_result_view);
        emptyPageView.getEmptyTextView().setText(R.string.contacts_empty_search_results);
        emptyPageView.getEmptyImageView().setImageResource(R.drawable.no_content);
        final String done = getString(R.string.done);
        actionModeView = (BottomActionModeView) view.findViewById(R.id.bottom_actionmode);
        actionModeView.setPositiveButton(done, doneClickListener);
        listView = (ListView) view.findViewById(R.id.search_participants_list);
        // Starts with no cursor; onResult supplies one after each query.
        adapter = new ContactsCursorAdapter(context, null, this, false,
                ContactListItemView.ViewMode.MATCH_SEARCH_TEXT);
        listView.setAdapter(adapter);
        cursorLoader = new ContactQueryHandler(context.getContentResolver());
        // Query results are delivered to onResult on this fragment.
        cursorLoader.listener = this;
        listView.setOnScrollListener(new SearchScrollListener(this));

        ToastUtils.applyNavigationBarInset(actionModeView);
        // When a navigation bar is shown, its height is added to the list's bottom padding, e.g. a
        // 48 px bar turns a bottom padding of 0 into 48.
        if (ToastUtils.hasNavigationBar() && ToastUtils.isNavigationBarShown()) {
            int paddingEnd = ToastUtils.getNavigationBarHeight();
            listView.setPaddingRelative(listView.getPaddingStart(), listView.getPaddingTop(),
                    listView.getPaddingEnd(), listView.getPaddingBottom() + paddingEnd);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchView != null) {
            // The false argument clears the text without submitting it as a query.
            searchView.setQuery("", false);
        }
        ContactUtils.getInstance().releaseSearchText(context, rootView);
        // Notifies selection listeners on teardown so they see the selection as search left it.
        host.getSelectionManager().notifyChanged();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return exitSearchMode();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the host reports a selection, any action mode is dismissed on resume.
        if (host.hasSelection()) {
            host.dismissActionMode();
        }
    }

    public final boolean isContactSelected(String number) {
        final Collection<String> selectedEntries =
                host.getSelectionManager().getSelectedNumbers();
        // Membership is by number string against the host's selected numbers.
        return selectedEntries.contains(number);
    }

    /**
     * Sends a query to ContactQueryHandler to load the cursor data.
     */
    public void applyQuery(final String query) {
        // Ends any running action mode before querying; the stored query is later returned by
        // getSearchText and drives onResult's empty-page rule.
        host.dismissActionMode();
        this.query = query;
        cursorLoader.queryContact(query);
    }

    @Override
    public String getSearchText() {
        return query;
    }

    @Override
    public void onItemClick(final ConversationSource contacts,
            final ContactListItemView listItemView) {
        // A selected number is removed without checks. Otherwise, with RCS registered, the contact
        // is selected only when replaceSelection returns false; without RCS, only when one more
        // entry stays within the limit. A refused addition still falls through to the steps below.
        if (isContactSelected(contacts.getNumber())) {
            host.getSelectionManager().deselect(contacts.getFirstParticipant(), true);
        } else {
            if (RcsApiInitController.getRcsRegisterState()) {
                List<ParticipantEntry> toAdd = new ArrayList<>();
                toAdd.add(contacts.getFirstParticipant());
                if (!host.getSelectionManager().replaceSelection(null, toAdd)) {
                    host.getSelectionManager().select(contacts.getFirstParticipant(), true);
                }
            } else {
                if (!host.getSelectionManager().exceedsLimit(1)) {
                    host.getSelectionManager().select(contacts.getFirstParticipant(), true);
                }
            }
        }
        // When the host reports no selection, starts the action mode, shows the bottom bar and
        // takes focus from the search field.
        if (!host.hasSelection()) {
            host.startSupportActionMode(actionModeCallback);
            actionModeView.show();
            searchView.clearFocus();
        }
        // The list redraws its rows first, then the host refreshes its own selection display.
        adapter.notifyDataSetChanged();
        host.refreshSelection();
    }

    @Override
    public boolean isSelected(ConversationSource contacts) {
        return isContactSelected(contacts.getNumber());
    }

    @Override
    public void onResult(int token, Cursor cursor) {
        // An empty result shows the empty page only for a non-empty query; with an empty query and
        // no rows, the page keeps whatever visibility it had.
        if (cursor != null && cursor.getCount() > 0) {
            setEmptyVisible(false);
        } else if (!TextUtils.isEmpty(query)) {
            setEmptyVisible(true);
        }
        // swapCursor hands back the previous cursor, which is closed unless it is the same object
        // as the new one; closing that would close the cursor now being shown.
        Cursor oldCursor = adapter.swapCursor(cursor);
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
    }

    public void setHost(EditParticipantsFragment.ParticipantsCallback host) {
        this.host = host;
    }
}
