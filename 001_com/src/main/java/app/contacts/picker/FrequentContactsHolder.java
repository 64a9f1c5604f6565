/*
 * A page that inflates the frequent-contacts layout and feeds a cursor to its OPContactCardView,
 * hiding the header when there are no rows. createView must run before clearContacts or
 * updateCursor, since both use the header and list view it assigns; synchronizing on a null list
 * view throws NullPointerException. Both methods lock on the list view so a refresh and a rebind
 * cannot interleave across threads.
 */
package app.contacts.picker;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.BasePage;
import app.ui.TabTitled;

import com.android.mms.ui.contact.ContactListItemView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPContactCardView;

public class FrequentContactsHolder extends BasePage implements TabTitled {
    public final Context context;
    public final ContactListItemView.Listener hostInterface;
    public View header;
    
    public OPContactCardView contactListView;

    public FrequentContactsHolder(Context context, ContactListItemView.Listener listItemInterface) {
        this.context = context;
        this.hostInterface = listItemInterface;
    }

    @Override
    public CharSequence getTitle(Context context) {
        // No tab title is supplied.
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflated without a parent, so the parent argument is ignored and the root's XML layout
        // parameters are not applied.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.op_frequent_contacts_layout, null, false);
        this.header = view.findViewById(R.id.header);
        this.contactListView = (OPContactCardView) view.findViewById(R.id.op_contact_quick_add_list);
        this.contactListView.setClivHostInterface(this.hostInterface);
        return view;
    }

    public void clearContacts() {
        synchronized (this.contactListView) {
            this.contactListView.refreshItems();
        }
    }

    public void updateCursor(Cursor frequentContactsCursor) {
        // A null or empty cursor hides the header, but the cursor is still passed to bindCursor
        // below.
        if (frequentContactsCursor == null || frequentContactsCursor.getCount() == 0) {
            this.header.setVisibility(View.GONE);
        } else {
            this.header.setVisibility(View.VISIBLE);
        }
        synchronized (this.contactListView) {
            this.contactListView.bindCursor(frequentContactsCursor);
        }
    }

}
