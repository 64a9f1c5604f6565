/*
 * Builds a contact list holder around a sectioned ContactsCursorAdapter that starts with a null
 * cursor, so no rows appear until a cursor is swapped into the adapter.
 */
package app.contact.picker.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import app.ui.ContactListHolder;

import com.android.mms.ui.contact.ContactListItemView;
import com.ixlalor.mms.ui.contact.QuickIndexBar;

public class ContactListFragment extends ContactListHolder implements QuickIndexBar.OnIndicatorSelectListener  {
    public ListView listView2;
    public ContactsCursorAdapter adapter2;
    public View headerView;

    public ContactListFragment(Context context, ContactListItemView.Listener listener) {
        super(context, new ContactsCursorAdapter(context, null, listener, true, ContactListItemView.ViewMode.DEFAULT));
        // Copies the superclass's adapter field into a field typed as ContactsCursorAdapter.
        this.adapter2 = this.adapter;
    }
}
