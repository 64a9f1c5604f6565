/*
 * Drives the multi-select action mode of a conversation list. It keeps every selected conversation
 * keyed by conversation id, plus a second map holding only the selected open-group ones, and turns
 * menu taps and the bottom delete button into calls on an ActionModeHost. Selection changes arrive
 * through toggleSelection or loadSelection and end in updateMenuItems, which recomputes item
 * visibility from the selection's flags, and updateTitle, which shows the count.
 * onCreateActionMode must run before any menu item is touched, because it looks the items up and
 * sets actionModeActive. Until then, and after onDestroyActionMode clears both maps,
 * updateMenuItems and updateTitle return without doing anything.
 */
package com.android.mms.ui.conversationlist;

import app.log.Logger;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.ConversationInfo;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.contacts.ProgressTaskRunner;

import com.android.mms.datamodel.data.ConversationListData;
import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.garvivan.rcs.constans.UiConstants;
import com.ixlalor.mms.R;

import java.util.Collection;
import java.util.HashSet;

public class MultiSelectActionModeCallback implements ActionMode.Callback {
    /**
     * Holds the selected conversations whose conversationType isOpenGroup. While this map is
     * non-empty, delete goes to deleteWithMessages(null) instead of deleteConversations.
     */
    public final ArrayMap<String, SelectedConversation> openGroupConversations;
    /**
     * Every selected conversation, keyed by conversation id. valueAt(0) is read only when the size
     * is 1, so it is then the sole entry.
     */
    public final ArrayMap<String, SelectedConversation> selectedConversations;
    /**
     * The menu item fields are looked up in onCreateActionMode and stay null before it runs.
     * updateMenuItems reads them only while actionModeActive is true.
     */
    public MenuItem selectAllItem;
    public MenuItem topOnItem;
    public MenuItem topOffItem;
    public MenuItem archiveItem;
    public MenuItem unarchiveItem;
    @Deprecated
    public MenuItem deleteItem;
    @Deprecated
    public MenuItem addContactItem;
    public MenuItem blockItem;
    @Deprecated
    public MenuItem notificationOnItem;
    @Deprecated
    public MenuItem notificationOffItem;
    /**
     * Replaced from the list data on every toggleSelection call. updateMenuItems hides Block when
     * the single selected number is in this set.
     */
    public HashSet<String> recipientNumbers;
    /**
     * True while fewer conversations are selected than the host reports as selectable. The
     * select-all tap passes this value to selectAll, and the item's icon and title switch on it.
     */
    public boolean shouldSelectAll;
    /**
     * Recomputed by the pin loop in updateMenuItems: true shows Top on and false shows Top off.
     * With an empty selection the loop runs zero times, so the last value is kept.
     */
    public boolean allPinned = true;
    /**
     * Fixed at construction. When it is false, both pin items stay hidden.
     */
    public boolean topEnabled;

    public MultiSelectActionModeCallback.ActionModeHost actionHost;
    /**
     * Set true in onCreateActionMode and false in onDestroyActionMode. It gates both updateTitle
     * and updateMenuItems.
     */
    public boolean actionModeActive;

    /**
     * Caps the shown count at the host's selectable count. For example, 12 selected with 10
     * selectable shows 10, and 3 selected with 10 selectable shows 3.
     */
    public final void updateTitle(ActionMode mode) {
        if (this.actionModeActive) {
            int selectedCount = this.selectedConversations.size() < this.actionHost.getSelectableCount() ?
                    this.selectedConversations.size() : this.actionHost.getSelectableCount();
            String title = ((AppContext) AppHolder.instance).context.getResources().getString
                    (R.string.conversation_picker_title_selection, selectedCount);
            mode.setTitle(title);
        }
    }

    /**
     * Used after bulk changes in loadSelection. An empty selection asks the host to leave
     * selection mode; otherwise the menu is recomputed. The title is updated in both cases.
     */
    public final void refreshSelection(ActionMode mode) {
        this.actionHost.onSelectionUpdated();
        if (this.selectedConversations.isEmpty()) {
            this.actionHost.exitSelection();
        } else {
            this.updateMenuItems();
        }
        this.updateTitle(mode);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each handled item returns true, and an unknown id returns false to report the click as
        // unhandled.
        switch (item.getItemId()) {
            case R.id.action_select_all:
                this.actionHost.selectAll(mode, this.selectedConversations.values(), this.shouldSelectAll);
                break;
            case R.id.action_top_on:
                this.actionHost.setTopEnabled(this.selectedConversations.values(), true);
                break;
            case R.id.action_top_off:
                this.actionHost.setTopEnabled(this.selectedConversations.values(), false);
                break;
            case R.id.action_archive:
                this.actionHost.setArchived(this.selectedConversations.values(), true);
                break;
            case R.id.action_unarchive:
                this.actionHost.setArchived(this.selectedConversations.values(), false);
                break;
            case R.id.action_delete:
                // Any open-group conversation in the selection routes the whole delete to
                // deleteWithMessages with no single conversation. The bottom delete button set up
                // in the constructor makes the same choice.
                if (this.openGroupConversations.isEmpty()) {
                    this.actionHost.deleteConversations(this.selectedConversations.values());
                } else {
                    this.actionHost.deleteWithMessages(null);
                }
                break;
            case R.id.action_add_contact:
                // Add contact and Block act on exactly one conversation, and the precondition
                // requires that the selection holds exactly one entry before valueAt(0) is read.
                Preconditions.checkArgument(this.selectedConversations.size() == 1);
                this.actionHost.addContact(this.selectedConversations.valueAt(0));
                break;
            case R.id.action_block:
                Preconditions.checkArgument(this.selectedConversations.size() == 1);
                this.actionHost.blockConversation(this.selectedConversations.valueAt(0));
                break;
            case R.id.action_notification_off:
                this.actionHost.setNotificationsEnabled(this.selectedConversations.values(), false);
                break;
            case R.id.action_notification_on:
                this.actionHost.setNotificationsEnabled(this.selectedConversations.values(), true);
                break;
            // The home/up button ends selection through the host rather than here.
            case android.R.id.home:
                this.actionHost.exitSelection();
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The menu is inflated first and each item is then cached. actionModeActive is set only
        // after every lookup, because updateMenuItems dereferences these fields.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.conversation_list_fragment_select_menu, menu);
        this.selectAllItem = menu.findItem(R.id.action_select_all);
        this.topOnItem = menu.findItem(R.id.action_top_on);
        this.topOffItem = menu.findItem(R.id.action_top_off);
        this.archiveItem = menu.findItem(R.id.action_archive);
        this.unarchiveItem = menu.findItem(R.id.action_unarchive);
        this.deleteItem = menu.findItem(R.id.action_delete);
        this.addContactItem = menu.findItem(R.id.action_add_contact);
        this.blockItem = menu.findItem(R.id.action_block);
        this.notificationOffItem = menu.findItem(R.id.action_notification_off);
        this.notificationOnItem = menu.findItem(R.id.action_notification_on);
        this.actionModeActive = true;
        this.updateMenuItems();
        this.updateTitle(mode);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing both maps makes the next action mode start with an empty selection. The title
        // is reset before the host is told the mode is gone.
        this.selectedConversations.clear();
        this.openGroupConversations.clear();
        this.actionModeActive = false;
        mode.setTitle("");
        this.actionHost.onActionModeDestroyed();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * If the host has a bottom action view, it gets a delete button that follows the same
     * open-group rule as the delete menu item. The listener reads the maps when it is clicked, not
     * at construction.
     */
    public MultiSelectActionModeCallback(MultiSelectActionModeCallback.ActionModeHost actionHost, boolean topEnabled) {
        this.actionHost = actionHost;
        this.selectedConversations = new ArrayMap<>();
        this.openGroupConversations = new ArrayMap<>();
        this.topEnabled = topEnabled;
        BottomActionModeView actionModeView = this.actionHost.getActionModeView();
        if (actionModeView != null) {
            actionModeView.setPositiveButton(((AppContext) AppHolder.instance).context.getResources().getString(R.string.action_delete),
                    v -> {
                        if (this.openGroupConversations.isEmpty()) {
                            this.actionHost.deleteConversations(this.selectedConversations.values());
                        } else {
                            this.actionHost.deleteWithMessages(null);
                        }
                    });
        }
    }

    /**
     * Skips the recompute when every item is selected, for example 5 of 5, and refreshes the menu
     * otherwise.
     */
    public void onCountChanged(int selected, int total) {
        if (selected != total) {
            this.updateMenuItems();
        }
    }

    /**
     * Flips one conversation. Removing it drops it from both maps. Adding it builds a
     * SelectedConversation snapshot and also records it as open-group when its type says so. An
     * emptied selection exits selection mode instead of refreshing the menu.
     */
    public void toggleSelection(ConversationListData cursor, ConversationInfo conversation, ActionMode mode) {
        Preconditions.checkNotNull(conversation);
        this.recipientNumbers = cursor.getRecipientNumbers();
        String id = conversation.conversationId;
        if (this.selectedConversations.containsKey(id)) {
            this.selectedConversations.remove(id);
            this.openGroupConversations.remove(id);
        } else {
            SelectedConversation selectedConversation = new SelectedConversation(conversation);
            this.selectedConversations.put(id, selectedConversation);
            if (UiConstants.ConversationType.isOpenGroup(selectedConversation.conversationType)) {
                this.openGroupConversations.put(selectedConversation.conversationId, selectedConversation);
            }
        }

        if (this.selectedConversations.isEmpty()) {
            this.actionHost.exitSelection();
        } else {
            this.updateMenuItems();
        }

        this.updateTitle(mode);
    }

    /**
     * Without selectAll, the selection is cleared and refreshed at once. With selectAll, a
     * ProgressTask is built with a please-wait message and the refresh runnable, then executes the
     * collecting runnable. The mode captured here is the one that refresh uses.
     */
    public void loadSelection(final ActionMode mode, Activity context,
                              final Cursor cursor, boolean selectAll) {
        if (!selectAll) {
            this.selectedConversations.clear();
            this.openGroupConversations.clear();
            this.refreshSelection(mode);
        } else {
            ProgressTaskRunner taskRunner = new ProgressTaskRunner(context);
            Runnable validateId = () -> {
                try {
                    // moveToFirst starts the walk at the first row whatever the cursor's current
                    // position. A null or empty cursor adds nothing. Rows with an id already in
                    // the map replace the earlier entry.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String id = cursor.getString(cursor.getColumnIndex("_id"));
                            // Rows whose id isSpecialId are left out of the selection.
                            if (!ConversationInfo.isSpecialId(id)) {
                                SelectedConversation selectedConversation = SelectedConversation
                                        .fromCursor(cursor);
                                this.selectedConversations.put(id, selectedConversation);
                                // The null check is needed because fromCursor returns null when
                                // cloning fails.
                                if (selectedConversation != null && UiConstants.ConversationType.isOpenGroup(selectedConversation.conversationType)) {
                                    this.openGroupConversations.put(selectedConversation.conversationId, selectedConversation);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    Logger.error("POOS-4547", "Collect all the conversation id fail: " + e, e);
                }

            };
            Runnable refreshSelection = () -> {
                this.refreshSelection(mode);
            };
            ProgressTaskRunner.ProgressTask task = taskRunner.new ProgressTask
                    (R.string.please_wait, refreshSelection);
            task.execute(validateId);
        }
    }

    public boolean isSelected(String conversationId) {
        return this.selectedConversations.containsKey(conversationId);
    }

    public final void updateMenuItems() {
        if (!this.actionModeActive) {
            return;
        }
        // Block is shown only for a single selection, and only when the block capability is on,
        // the conversation has a number, and that number is not in recipientNumbers.
        boolean canBlock = FeatureFlags.isEnabled(FeatureFlags.Capability.BLOCK);
        if (this.selectedConversations.size() == 1) {
            SelectedConversation conversation = this.selectedConversations.valueAt(0);
            TextUtils.isEmpty(conversation.displayName);
            // Add contact stays hidden in both branches.
            this.addContactItem.setVisible(false);
            this.blockItem.setVisible(canBlock && conversation.number != null
                    && !this.recipientNumbers.contains(conversation.number));
        } else {
            this.blockItem.setVisible(false);
            this.addContactItem.setVisible(false);
        }

        // One pass sets the four some* flags. It stops as soon as all four are true, because later
        // rows cannot change them.
        final boolean hasConversation = this.selectedConversations.size() > 0;
        boolean someUnmuted = false;
        boolean someMuted = false;
        boolean someArchived = false;
        boolean someUnarchived = false;
        for (SelectedConversation c : this.selectedConversations.values()) {
            if (c.isMuted) {
                someMuted = true;
            } else {
                someUnmuted = true;
            }

            if (c.isArchived) {
                someArchived = true;
            } else {
                someUnarchived = true;
            }

            if (someUnmuted && someMuted && someArchived && someUnarchived) {
                break;
            }
        }

        // For example, 3 selected of 10 selectable shows select all. 10 of 10 shows select none,
        // and the next tap then passes false to the host.
        this.shouldSelectAll = selectedConversations.size() < this.actionHost.getSelectableCount();
        if (this.shouldSelectAll) {
            this.selectAllItem.setIcon(R.drawable.ic_select_all);
            this.selectAllItem.setTitle(R.string.select_all);
        } else {
            this.selectAllItem.setIcon(R.drawable.ic_deselect_all);
            this.selectAllItem.setTitle(R.string.select_none);
        }

        // Worked example: for a pinned item followed by an unpinned one, the loop sets false, then
        // true and breaks, so Top on shows. If every item is pinned, the loop ends on false and
        // Top off shows.
        if (topEnabled) {
            // "Top on" is offered as long as any selected conversation is not pinned yet.
            for (MultiSelectActionModeCallback.SelectedConversation c : this.selectedConversations.values()) {
                if (c.isPinned) {
                    allPinned = false;
                } else {
                    allPinned = true;
                    break;
                }
            }

            if (allPinned) {
                this.topOnItem.setVisible(true);
                this.topOnItem.setEnabled(hasConversation);
                this.topOffItem.setVisible(false);
            } else {
                this.topOffItem.setVisible(true);
                this.topOffItem.setEnabled(hasConversation);
                this.topOnItem.setVisible(false);
            }
        } else {
            this.topOnItem.setVisible(false);
            this.topOffItem.setVisible(false);
        }

        // Archive shows when any selected item is unarchived, and unarchive shows when any is
        // archived. A mixed selection shows both, and both stay hidden when the capability is off.
        boolean canArchive = FeatureFlags.isEnabled(FeatureFlags.Capability.ARCHIVE);
        this.archiveItem.setVisible(canArchive && someUnarchived);
        this.unarchiveItem.setVisible(canArchive && someArchived);

        // The delete menu item is enabled to match the selection but kept hidden, so delete is
        // reached through the bottom action view's button when the host has one.
        this.deleteItem.setEnabled(hasConversation);
        this.deleteItem.setVisible(false);

        // Both notification items are hidden on every recompute.
        this.notificationOffItem.setVisible(false);
        this.notificationOnItem.setVisible(false);
    }

    /**
     * Snapshot of the fields the menu and host need for one selected conversation. It is filled
     * either from a ConversationInfo or from a list cursor row.
     */
    public static class SelectedConversation implements Cloneable {
        /**
         * Template cloned by fromCursor. readFromCursor then overwrites every field of the shallow
         * copy.
         */
        public static SelectedConversation prototype = new SelectedConversation();
        public String conversationId, number, title;
        public CharSequence displayName;
        public long conversationType;
        public boolean isPinned, isArchived, isMuted;
        public long threadId, sortTimestamp;

        public SelectedConversation() {
            super();
        }

        public SelectedConversation(ConversationInfo conversation) {
            super();
            this.conversationId = conversation.conversationId;
            this.threadId = conversation.sortTimestamp;
            this.title = conversation.getIconPath();
            this.number = conversation.participantDestination;
            this.displayName = conversation.participantLookupKey;
            conversation.isGroup();
            this.isPinned = conversation.top;
            this.isArchived = conversation.archiveStatus;
            this.isMuted = conversation.notificationEnabled;
            this.sortTimestamp = conversation.extraLong;
            this.conversationType = conversation.conversationType;
        }

        /**
         * Returns null instead of throwing if clone is refused. The class implements Cloneable, so
         * Object.clone accepts it.
         */
        public static SelectedConversation fromCursor(Cursor cursor) {
            try {
                SelectedConversation copy = (SelectedConversation)
                        SelectedConversation.prototype.clone();

                copy.readFromCursor(cursor);
                return copy;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                Preconditions.reportError(e);

                return null;
            }
        }

        /**
         * Reads columns by fixed position, so the cursor must use the projection these indices
         * match. A flag column counts as true only when its stored value is exactly 1.
         */
        public final void readFromCursor(Cursor cursor) {
            this.conversationId= cursor.getString(0);
            this.threadId = cursor.getLong(4);
            this.title = cursor.getString(2);
            this.number = cursor.getString(10);
            this.displayName = cursor.getString(9);
            cursor.getInt(11);
            this.isPinned = cursor.getInt(30) == 1;
            this.isArchived = cursor.getInt(22) == 1;
            this.isMuted = cursor.getInt(13) == 1;
            this.sortTimestamp = cursor.getLong(39);
            this.conversationType = cursor.getLong(40);
        }
    }

    /**
     * Callbacks supplied by the list screen. The bulk actions receive the values view of the
     * selection map, so they see any later change to the selection.
     */
    public interface ActionModeHost {
        void selectAll(ActionMode mode, Collection<MultiSelectActionModeCallback.SelectedConversation> selectedConversations, boolean selectAll);

        int getSelectableCount();

        void deleteConversations(Collection<MultiSelectActionModeCallback.SelectedConversation> selectedConversations);

        void setTopEnabled(Collection<MultiSelectActionModeCallback.SelectedConversation> selectedConversations, boolean enabled);

        void setArchived(Iterable<MultiSelectActionModeCallback.SelectedConversation> conversations, boolean archived);

        void deleteWithMessages(@Nullable ConversationInfo conversation);

        void exitSelection();

        void onSelectionUpdated();

        void onActionModeDestroyed();

        void addContact(MultiSelectActionModeCallback.SelectedConversation conversation);

        void blockConversation(MultiSelectActionModeCallback.SelectedConversation conversation);

        void setNotificationsEnabled(Iterable<MultiSelectActionModeCallback.SelectedConversation> conversations, boolean enabled);

        BottomActionModeView getActionModeView();
    }
}
