/*
 * Contact list item listener that reports no selection, no header and nothing selectable, ignores
 * clicks and has no search text; its constructor takes the owning adapter but keeps no reference
 * to it.
 */
package app.contact.picker.ui;

import app.conversation.list.ConversationSource;

import com.android.mms.ui.contact.ContactListItemView;

public class NullContactItemListener implements ContactListItemView.Listener {
    public NullContactItemListener(ContactRecipientAdapter contactRecipientAdapter) {
    }

    @Override
    public boolean isSelected(ConversationSource item) {
        return false;
    }

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public boolean canSelect(ConversationSource item) {
        return false;
    }

    @Override
    public void onItemClick(ConversationSource item, ContactListItemView view) {
    }

    @Override
    public String getSearchText() {
        // Returns null, not an empty string.
        return null;
    }
}
