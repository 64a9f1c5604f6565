/*
 * List adapter for a dialog listing a conversation source's recipients, which tracks checked
 * entries in three sets. checkedContacts starts as the source's selected recipients plus any the
 * listener reports as selected by number. preselectedContacts starts as the same selected
 * recipients. uncheckedContacts is created lazily and holds entries removed from checkedContacts.
 * In multi-select mode a click moves an entry between these sets; in single-select mode it hands
 * the entry to the listener and closes the dialog. isItemChecked reports an entry as checked when
 * it is in either checkedContacts or preselectedContacts.
 */
package app.contact.picker.ui;

import app.log.Logger;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.conversation.list.ConversationSource;
import app.file.Preconditions;
import app.platform.contacts.picker.selection.entry.ParticipantEntry;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.contact.ContactDialogListItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiContactsDialogAdapter extends BaseAdapter implements ContactDialogListItemView.Listener {
    public ContactSelectionListener selectionListener;
    public Set<ParticipantEntry> checkedContacts;
    public List<ParticipantEntry> contacts;
    public Set<ParticipantEntry> uncheckedContacts;
    public boolean multiSelect;
    public Set<ParticipantEntry> preselectedContacts;

    public interface ContactSelectionListener {
        boolean isContactSelected(String str);
        boolean selectParticipants(List<ParticipantEntry> list, List<ParticipantEntry> list2);
        void selectParticipant(ParticipantEntry entry);
        void addParticipant(ParticipantEntry entry);
        void dismissDialog();
        boolean isLimitReached(int i);
    }

    public MultiContactsDialogAdapter(ContactSelectionListener selectionListener, ConversationSource source, boolean multiSelect) {
        this.selectionListener = selectionListener;
        // Copies the recipient list, so later changes to the source's list do not change this
        // adapter's rows.
        this.contacts = new ArrayList(source.recipients);
        this.preselectedContacts = new HashSet(source.getSelectedRecipients());
        this.multiSelect = multiSelect;
        populate(source);
    }

    public final void populate(ConversationSource initialContacts) {
        Preconditions.checkNotNull(initialContacts);
        if (initialContacts != null) {
            // Each call replaces the checked set rather than adding to it; entries added from the
            // loop that are already present are ignored by the set.
            this.checkedContacts = new HashSet(initialContacts.getSelectedRecipients());
            List<ParticipantEntry> set = initialContacts.recipients;
            if (set != null) {
                for (ParticipantEntry entry : set) {
                    if (this.selectionListener.isContactSelected(entry.number)) {
                        this.checkedContacts.add(entry);
                    }
                }
            }
        }
    }

    public final boolean isSelected(ParticipantEntry contact) {
        if (this.checkedContacts == null || contact == null) {
            return false;
        }
        return this.checkedContacts.contains(contact);
    }

    public final boolean isPreselected(ParticipantEntry contact) {
        if (this.preselectedContacts == null || contact == null) {
            return false;
        }
        return this.preselectedContacts.contains(contact);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return this.contacts == null ? 0 : this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts != null ? this.contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactDialogListItemView view = (ContactDialogListItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_dialog_list_item_view, null);
        ParticipantEntry info = null;
        if (this.contacts != null) {
            info = this.contacts.get(position);
        }
        // Passes this adapter as the row's listener, along with the current selection mode; with a
        // null list the row is bound to null.
        view.bind(info, this, this.multiSelect);
        return view;
    }

    @Override
    public void onItemClicked(ParticipantEntry entry, ContactDialogListItemView view) {
        if (this.multiSelect) {
            // An unchecked row that was unchecked earlier in this dialog goes back into
            // checkedContacts; any other goes into preselectedContacts.
            if (!view.isChecked()) {
                boolean wasUnchecked = this.uncheckedContacts != null && this.uncheckedContacts.remove(entry);
                if (wasUnchecked) {
                    this.checkedContacts.add(entry);
                } else {
                    this.preselectedContacts.add(entry);
                }
            } else if (isSelected(entry)) {
                this.checkedContacts.remove(entry);
                if (this.uncheckedContacts == null) {
                    this.uncheckedContacts = new HashSet();
                }
                this.uncheckedContacts.add(entry);
            } else if (isPreselected(entry)) {
                this.preselectedContacts.remove(entry);
            } else {
                Logger.log(Log.ERROR, "MultipleContactsDialogListAdapter", "Error :The removed item not in the new Selected  or the Already Selected collection.");
            }
        } else {
            // Single-select: a checked row calls addParticipant; otherwise the entry is passed on
            // through one of the two paths below.
            if (view.isChecked()) {
                this.selectionListener.addParticipant(entry);
            } else if (RcsApiInitController.getRcsRegisterState()) {
                // With RCS registered, the entry is offered through selectParticipants as the
                // second list, with null as the first; selectParticipant is called only when that
                // returns false.
                List<ParticipantEntry> removeIterator = new ArrayList();
                removeIterator.add(entry);
                if (!this.selectionListener.selectParticipants(null, removeIterator)) {
                    this.selectionListener.selectParticipant(entry);
                }
            } else if (!this.selectionListener.isLimitReached(1)) {
                this.selectionListener.selectParticipant(entry);
            }
            // The dialog is dismissed on every single-select click, whichever branch ran.
            this.selectionListener.dismissDialog();
        }
    }

    @Override
    public boolean isItemChecked(ParticipantEntry entry) {
        // A null entry or null sets give false.
        if ((this.checkedContacts != null && entry != null && this.checkedContacts.contains(entry)) || (this.preselectedContacts != null && entry != null && this.preselectedContacts.contains(entry))) {
            return true;
        }
        return false;
    }
}
