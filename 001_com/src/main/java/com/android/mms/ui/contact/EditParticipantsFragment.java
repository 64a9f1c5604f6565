/*
 * Lets the user change a conversation's participants from contact lists laid out as tabbed pages
 * in a ViewPager. All selection state lives in the ParticipantsData returned by the host callback.
 * Row clicks reach onItemClick: a group entry opens a dialog listing its recipients, while a
 * single entry is selected or deselected directly. Before anything is added, the code either asks
 * replaceSelection when RCS registration is active, where a true result blocks the change, or
 * checks the count against the selection limit. Each accepted change ends in finishSelection,
 * which notifies the host and refreshes the pager's fragments.
 */
package com.android.mms.ui.contact;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.messaging.core.datamodel.binding.Binding;
import app.conversation.list.ConversationSource;
import app.mms.core.datamodel.data.ParticipantsData;
import app.contact.picker.ui.MultiContactsDialogAdapter;
import app.contact.picker.ui.TabPageChangeListener;
import app.contact.picker.ui.TabSelectedListener;
import app.file.ToastUtils;
import app.file.Preconditions;
import app.mms.spam.MessageHelper;
import app.contacts.picker.SelectionCallback;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;
import app.messaging.common.text.TextBuilder;

import com.android.mms.datamodel.data.ContactPickerData;
import com.google.android.material.tabs.TabLayout;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.ixlalor.mms.R;
import com.ixlalor.mms.widget.NestedLinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EditParticipantsFragment shows contacts in tabbed pages and lets the user
 * change the selected participants.
 */
public class EditParticipantsFragment extends Fragment implements SelectionCallback,
        ContactListItemView.Listener, MultiContactsDialogAdapter.ContactSelectionListener,
        NestedLinearLayout.ChildVisibilityListener {

    /**
     * ParticipantsCallback is an interface that consumers must implement for
     * events that occur internally.
     */
    public interface ParticipantsCallback {
        /**
         * Every selection read and write in this fragment fetches the manager through this call
         * instead of caching it.
         */
        ParticipantsData getSelectionManager();
        boolean hasSelection();
        void setSearchActive(boolean isActive);
        void dismissActionMode();
        ActionMode startSupportActionMode(ActionMode.Callback callback);
        void refreshSelection();
        void onSelectionFinished();
    }

    /**
     * Created in onCreateView, and finishSelection dereferences it, so selection changes must not
     * be applied before the view exists.
     */
    public ContactsPagerAdapter pagerAdapter;
    /**
     * Set by setCallback before any selection method runs; only finishSelection checks it for
     * null, and every other use dereferences it directly.
     */
    public ParticipantsCallback callback;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Holds the last group dialog built by onItemClick, so a click while it is showing does not
     * open a second one and dismissDialog can close it.
     */
    public Dialog dialog;
    public NestedLinearLayout contentContainer;

    /**
     * Owned by this fragment and unbound in onDestroy if it is still bound.
     */
    public final Binding<ContactPickerData> mBinding = new Binding<>(this);
    // true if contacts changed by user.
    public boolean contactsChanged = false;

    @Override
    public void dismissDialog() {
        // Does nothing until onItemClick has created a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Performs logic for when selection is finished.
     */
    public final void finishSelection() {
        // The host is told first, then the pager adapter's fragments are refreshed so their rows
        // reflect the new selection.
        if (callback != null) {
            callback.onSelectionFinished();
        }
        pagerAdapter.refreshFragments();
    }

    @Override
    public void bindContact(ConversationSource source, ContactListItemView view) {
        // Only clicks made while the page at index 1 is current set the flag; clicks on other
        // pages still go through onItemClick but leave it unchanged.
        if (viewPager.getCurrentItem() == 1) {
            contactsChanged = true;
        }
        onItemClick(source, view);
    }

    @Override
    public boolean isContactSelectable(ConversationSource source) {
        return canSelect(source);
    }

    @Override
    public void selectParticipant(ParticipantEntry entry) {
        // Removes the entry from the shared selection, passing the same true flag that
        // addParticipant passes to select.
        callback.getSelectionManager().deselect(entry, true);
    }

    /**
     * Asks replaceSelection with nothing to remove; callers treat a true result as a refusal and
     * return without selecting the entry.
     */
    public boolean addSingleParticipant(ParticipantEntry entry) {
        List<ParticipantEntry> toAdd = new ArrayList<>();
        toAdd.add(entry);
        return selectParticipants(null, toAdd);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.edit_conversation_participants_fragment,
                container, false);
        pagerAdapter = new ContactsPagerAdapter(this, this, getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.tab_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        tabLayout = (TabLayout) view.findViewById(R.id.lists_pager_header);
        // One tab per page title, in adapter order, so tab position i matches pager page i.
        for (int i = 0; i < pagerAdapter.getPageTitles().length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(pagerAdapter.getPageTitles()[i]);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        contentContainer = (NestedLinearLayout) view.findViewById(
                R.id.edit_content_container);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBinding.isBound()) {
            mBinding.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counts one group use per destroyed view, and only if setContactsSelected ran or a
        // contact was clicked on page index 1.
        if (contactsChanged) {
            MessageHelper.incrementGroupUsedCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean isContactSelected(final String entry) {
        // Membership is by number string, so two entries carrying the same number test alike.
        final Collection<String> selectedEntries = callback.getSelectionManager()
                .getSelectedNumbers();
        return selectedEntries.contains(entry);
    }

    @Override
    public boolean isLimitReached(final int count) {
        // Callers treat true as a refusal to add count more entries.
        return callback.getSelectionManager().exceedsLimit(count);
    }

    @Override
    public boolean canSelect(ConversationSource source) {
        // True when any recipient of a group, or the single participant, is already selected; a
        // group of three with one selected member returns true. onItemClick reads false as select
        // and true as deselect.
        if (source.getSize() > 1) {
            for (ParticipantEntry part : source.recipients) {
                if (isContactSelected(part.number)) {
                    return true;
                }
            }
            return false;
        } else {
            return isContactSelected(source.getFirstParticipant().number);
        }
    }

    @Override
    public void addParticipant(ParticipantEntry entry) {
        callback.getSelectionManager().select(entry, true);
    }

    @Override
    public void onChildHidden(View v) {
        contentContainer.removeNestedView(v);
    }

    public void setCallback(ParticipantsCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets contacts as selected.
     * @param entries the collection of contacts to be selected.
     * @param selected boolean value whether to set selected or de selected.
     * @param addedByContactList passed on to the selection manager.
     * @return false if the selection was rejected by the limit check, true otherwise.
     */
    @Override
    public boolean setContactsSelected(Set<ConversationSource> entries, final boolean selected,
            final boolean addedByContactList) {
        Preconditions.checkNotNull(entries);
        contactsChanged = true;
        Preconditions.checkNotNull(entries);
        // Group entries are flattened into their recipients, and the HashSet drops equal entries,
        // so each one is counted once in the limit check below.
        Set<ParticipantEntry> allParticipant = new HashSet<ParticipantEntry>();
        for (ConversationSource contacts : entries) {
            if (contacts.getSize() > 1) {
                allParticipant.addAll(contacts.recipients);
            } else {
                allParticipant.add(contacts.getFirstParticipant());
            }
        }

        if (selected) {
            // With RCS registered, replaceSelection judges the whole batch and a true result
            // rejects it; otherwise the flattened size is checked, e.g. three groups of four
            // distinct recipients check 12.
            if (RcsApiInitController.getRcsRegisterState()) {
                if (selectParticipants(null, new ArrayList<ParticipantEntry>(allParticipant))) {
                    return false;
                }
            } else {
                if (isLimitReached(allParticipant.size())) {
                    return false;
                }
            }
        }
        // Deselecting skips both checks above and always reaches this call.
        callback.getSelectionManager().setAll(allParticipant, selected, addedByContactList);
        callback.getSelectionManager().getSelectedNumbers();
        finishSelection();
        return true;
    }

    @Override
    public void onItemClick(final ConversationSource contacts,
            final ContactListItemView listItemView) {
        if (contacts.getSize() > 1) {
            // Skips opening another dialog while the previous one is still showing.
            if (dialog == null || !dialog.isShowing()) {
                MultiContactsDialogAdapter adapter = new MultiContactsDialogAdapter(this,
                        contacts, true);
                adapter.contacts = new ArrayList<>(contacts.recipients);
                adapter.preselectedContacts = new HashSet<>(contacts.getSize());
                adapter.populate(contacts);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(contacts.getTitle().toString())
                        .setAdapter(adapter, null)
                        .setNegativeButton(android.R.string.cancel, null);
                // On OK, unchecked recipients are the removals and preselectedContacts the
                // additions. Invalid destinations among the additions are toasted both when
                // nothing changed and when the change is applied, but not when it is refused.
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Set<ParticipantEntry> removed = adapter.uncheckedContacts;
                    Set<ParticipantEntry> added = adapter.preselectedContacts;
                    String destinations = callback.getSelectionManager()
                            .getInvalidDestinations(added);
                    int deleteCount = removed == null ? 0 : removed.size();
                    int addCount = added == null ? 0 : added.size();
                    if ((deleteCount + addCount) == 0) {
                        if (!TextUtils.isEmpty(destinations)) {
                            ToastUtils.showToast(TextBuilder.of(destinations).append(
                                    getString(R.string.invalid_destination_tips_multi)).toString());
                        }
                        return;
                    }
                    boolean allowed = true;
                    if (RcsApiInitController.getRcsRegisterState()) {
                        List<ParticipantEntry> toAdd = null;
                        if (added != null) {
                            toAdd = new ArrayList<ParticipantEntry>(added);
                        }
                        List<ParticipantEntry> toRemove = null;
                        if (removed != null) {
                            toRemove = new ArrayList<ParticipantEntry>(removed);
                        }
                        allowed = !selectParticipants(toRemove, toAdd);
                    } else {
                        // Net additions are additions minus removals, floored at zero: 3 added and
                        // 1 removed checks the limit for 2, while 1 added and 3 removed checks
                        // nothing.
                        int netAdd = deleteCount > addCount ? 0 : addCount - deleteCount;
                        // A change with no net additions goes through without a limit check.
                        if (netAdd == 0) {
                            allowed = true;
                        } else {
                            allowed = !isLimitReached(netAdd);
                        }
                    }
                    if (allowed) {
                        // Removals are applied before additions.
                        callback.getSelectionManager().setAll(adapter.uncheckedContacts, false, true);
                        callback.getSelectionManager().setAll(adapter.preselectedContacts, true, true);
                        if (!TextUtils.isEmpty(destinations)) {
                            ToastUtils.showToast(TextBuilder.of(destinations).append(
                                    getString(R.string.invalid_destination_tips_multi)).toString());
                        }
                        finishSelection();
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        } else {
            // An unselected single entry is added only if replaceSelection returns false (RCS) or
            // one more entry stays within the limit; a selected one is removed without any check.
            if (!canSelect(contacts)) {
                if (RcsApiInitController.getRcsRegisterState()) {
                    if (addSingleParticipant(contacts.getFirstParticipant())) {
                        return;
                    }
                } else {
                    if (isLimitReached(1)) {
                        return;
                    }
                }
                callback.getSelectionManager().select(contacts.getFirstParticipant(), true);
            } else {
                callback.getSelectionManager().deselect(contacts.getFirstParticipant(), true);
            }
            finishSelection();
        }
    }

    @Override
    public boolean isSelected(ConversationSource entry) {
        // For a group, toggle runs only on recipients that are currently selected and the results
        // are ORed; a single entry is toggled directly. The selection can change as a side effect
        // of this call.
        if (entry.getSize() > 1) {
            boolean selected = false;
            for (ParticipantEntry contact : entry.recipients) {
                if (isContactSelected(contact.number)) {
                    selected |= callback.getSelectionManager().toggle(contact);
                }
            }
            return selected;
        }
        return callback.getSelectionManager().toggle(entry.getFirstParticipant());
    }

    @Override
    public boolean selectParticipants(
            List<ParticipantEntry> toRemove, List<ParticipantEntry> toAdd) {
        // The RCS path sends both additions and removals through here; callers pass null for a
        // list they do not need.
        return callback.getSelectionManager().replaceSelection(toRemove, toAdd);
    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public void onChildShown(View v) {
        contentContainer.addNestedView(v);
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }
}
