/*
 * Hosts the edit and search fragments for changing a conversation's participants and returns the
 * resulting add and remove lists to the caller. participantsData, built from the
 * "original_participants" list, is the selection manager served through getSelectionManager; it
 * and the search flag survive recreation through the saved bundle. setSearchMode swaps the
 * fragments by tag and resets the selection for the chosen mode, while onSelectionFinished keeps
 * the Done button and action bar title in step with the selected count. Done puts the participants
 * to add and to remove in the result with RESULT_OK and finishes.
 */
package com.android.mms.ui.conversation;

import app.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import app.mms.core.datamodel.data.ParticipantsData;
import app.file.ToastUtils;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;

import com.android.mms.ui.BugleActionBarActivity;
import com.android.mms.ui.contact.EditParticipantsFragment;
import com.android.mms.ui.contact.SearchParticipantsFragment;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsCapabilityController;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that lets user select contacts.
 */
public class EditParticipantsActivity extends BugleActionBarActivity implements EditParticipantsFragment.ParticipantsCallback {

    /**
     * Saved across recreation; decides which fragment setSearchMode shows, and hides the search
     * menu item while true.
     */
    public boolean inSearchMode;

    public ViewGroup editParticipantLayout;

    public ParticipantsData participantsData;

    /**
     * Participants the screen started with; an empty list when neither saved state nor the intent
     * supplies one.
     */
    public List<ParticipantEntry> originalParticipants;

    @Override
    public void refreshSelection() {
        // Only while an action mode exists; the title uses the selected count, e.g. 3 gives the
        // plural form for three.
        if (hasSelection()) {
            final int count = getSelectionManager().getSelected().size();
            final String actionModeTitle = getResources().getQuantityString(
                R.plurals.start_adding_contacts, count, count);
            mActionMode.setTitle(actionModeTitle);
        }
    }

    @Override
    public void onSelectionFinished() {
        final int selectedCount = getSelectionManager().getSelected().size();
        // Done is enabled only with at least one selection; with none the title falls back to the
        // choose-contacts prompt.
        mBottomActionModeView.getPositiveButton().setEnabled(selectedCount > 0);

        final String actionBarTitle = selectedCount > 0 ? getResources().getQuantityString(
                R.plurals.start_adding_contacts, selectedCount, selectedCount) :
                getString(R.string.start_choosing_contacts);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(actionBarTitle);
        }
    }

    @Override
    public void setSearchActive(boolean active) {
        // Switching modes changes the selection, so the button and title are refreshed right
        // after.
        setSearchMode(active);
        onSelectionFinished();
    }

    public ViewGroup getRootView() {
        return editParticipantLayout;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.edit_conversation_participants_layout;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("edit_participants_data", participantsData);
        bundle.putBoolean("is_in_search_mode", inSearchMode);
        // The cast holds because originalParticipants is always an ArrayList: newly created, taken
        // from the intent, or restored from the bundle.
        bundle.putParcelableArrayList("original_participants", (ArrayList<? extends Parcelable>) originalParticipants);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // State is restored before super.onCreate, so participantsData and the search flag are set
        // before the base class's creation runs.
        if (bundle != null) {
            inSearchMode = bundle.getBoolean("is_in_search_mode", false);
            originalParticipants = bundle.getParcelableArrayList("original_participants");
            participantsData = bundle.getParcelable("edit_participants_data");
        } else {
            // New screen: read the starting participants from the intent, keeping the empty list
            // when the extra is missing.
            originalParticipants = new ArrayList<>();
            if (getIntent() != null) {
                final ArrayList<ParticipantEntry> participants = getIntent().getParcelableArrayListExtra("original_participants");
                if (participants != null) {
                    originalParticipants = participants;
                }
            }
            participantsData = new ParticipantsData(originalParticipants);
        }
        super.onCreate(bundle);
        if (bundle != null) {
            Logger.log("TOM-1201", "Using savedInstanceState to restore conversation list");
        }
        // RCS setup on the selection data runs only when RCS is enabled; onDestroy releases it
        // under the same check.
        if (RcsApiInitController.getRcsEnableState()) {
            participantsData.initRcs();
        }

        editParticipantLayout = findViewById(R.id.edit_participant_layout);
        // Done returns the participants to add and to remove with RESULT_OK and closes the screen.
        final View.OnClickListener done = view -> {
            Intent retIntent = new Intent();
            retIntent.putParcelableArrayListExtra("participants_to_add", participantsData.getParticipantsToAdd());
            retIntent.putParcelableArrayListExtra("participants_to_remove", participantsData.getParticipantsToRemove());
            setResult(RESULT_OK, retIntent);
            finish();
            Logger.log(Log.INFO, "EditParticipantsActivity", "onActionItemClicked, finish this activity");
        };
        final String positiveButtonText = getString(R.string.done);
        mBottomActionModeView.setPositiveButton(positiveButtonText, done);

        ToastUtils.applyPadding(mBottomActionModeView);
        mBottomActionModeView.show();

        // Shows the fragment for the current or restored mode; invalidateOptionsMenu then
        // reapplies the search item's visibility.
        setSearchMode(inSearchMode);
        invalidateOptionsMenu();
    }

    @Override
    public void updateActionBar(ActionBar bar) {
        super.updateActionBar(bar);
        bar.setDisplayHomeAsUpEnabled(true);
        onSelectionFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_participants_list_menu, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onSelectionFinished();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RCS capability controller and clears the field so it is not released again.
        if (RcsApiInitController.getRcsEnableState() && null != participantsData) {
            final RcsCapabilityController controller = participantsData.capabilityController;
            if (controller != null) {
                controller.onDestroy();
                participantsData.capabilityController = null;
            }
        }
    }

    @Override
    public void onDisplayHeightChanged(int newHeight) {
        super.onDisplayHeightChanged(newHeight);
        invalidateAppbar();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Hide search while already searching.
        menu.findItem(R.id.search).setVisible(!inSearchMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed so an open search can close first.
                onBackPressed();
                return true;

            case R.id.search:
                setSearchMode(true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void setSearchMode(final boolean searchMode) {
        this.inSearchMode = searchMode;

        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Fragments are found by tag and created only when absent, so an existing instance is
        // reused.
        EditParticipantsFragment editFragment = (EditParticipantsFragment) getSupportFragmentManager()
                .findFragmentByTag("EditParticipantsFragment");
        if (editFragment == null) {
            editFragment = new EditParticipantsFragment();
        }
        SearchParticipantsFragment searchFragment = (SearchParticipantsFragment) getSupportFragmentManager()
                .findFragmentByTag("SearchParticipantsFragment");
        if (searchFragment == null) {
            searchFragment = new SearchParticipantsFragment();
        }
        // Entering search: the edit fragment is removed, the search fragment takes its container,
        // and the selection restarts from the original participants.
        if (inSearchMode) {
            searchFragment.setHost(this);
            transaction.remove(editFragment);
            transaction.replace(R.id.search_fragment_container, searchFragment,
                    "SearchParticipantsFragment");

            participantsData.selectedParticipants.clear();
            participantsData.selectedParticipants.addAll(participantsData.originalParticipants);
            participantsData.searchStarted = true;
        } else {
            // Leaving search: the edit fragment returns, the search fragment is removed and the
            // selection data is reset.
            editFragment.setCallback(this);
            transaction.replace(R.id.edit_fragment_container, editFragment,
                    "EditParticipantsFragment");
            transaction.remove(searchFragment);

            participantsData.reset();
        }
        transaction.commit();
    }

    /**
     * Lets a visible search fragment handle the back press first.
     */
    @Override
    public void onBackPressed() {
        SearchParticipantsFragment searchFragment = (SearchParticipantsFragment) getSupportFragmentManager()
                .findFragmentByTag("SearchParticipantsFragment");
        // With no fragment under the tag a new, unattached instance is used; it is not visible, so
        // the back press falls through to super.
        if (searchFragment == null) {
            searchFragment = new SearchParticipantsFragment();
        }
        // A visible search fragment may consume the back press by leaving search.
        if (searchFragment.isVisible() && searchFragment.exitSearchMode()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public ParticipantsData getSelectionManager() {
        return participantsData;
    }

    @Override
    public boolean hasSelection() {
        // Selection counts as active while an action mode exists.
        return mActionMode != null;
    }
}
