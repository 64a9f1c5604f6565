/*
 * Declares what a contact list needs from its selection owner: the mode, per-contact selected and
 * selectable checks, bulk select or deselect of a set, and binding a contact into a row.
 */
package app.contacts.picker;

import app.conversation.list.ConversationSource;

import com.android.mms.ui.contact.ContactListItemView;

import java.util.Set;

public interface SelectionCallback {
    int getSelectionMode();

    boolean isSelected(ConversationSource entry);

    boolean setContactsSelected(Set<ConversationSource> contacts, boolean selected, boolean fireClosedCallback);

    void bindContact(ConversationSource entry, ContactListItemView view);

    boolean isContactSelectable(ConversationSource entry);
}
