/*
 * Cursor adapter that inflates contact list item rows and binds each one with a shared listener
 * and view mode. It implements SectionIndexer by delegating to a ContactSectionIndexer built from
 * the current cursor. When sections are on, each row is told whether it is the first row of its
 * section. swapCursor rebuilds the indexer before the cursor changes, so section lookups always
 * match the data being bound.
 */
package app.contact.picker.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import app.file.Preconditions;
import app.file.ToastUtils;

import com.android.mms.ui.contact.ContactListItemView;
import com.ixlalor.mms.R;

public class ContactsCursorAdapter extends CursorAdapter implements SectionIndexer {
    public final ContactListItemView.Listener listener;
    /**
     * Not final, because swapCursor replaces it for each new cursor.
     */
    public ContactSectionIndexer sectionIndexer;
    public final boolean showSections;
    public final ContactListItemView.ViewMode itemViewMode;


    public ContactsCursorAdapter(Context context, Cursor cursor, ContactListItemView.Listener listener, boolean showSections, ContactListItemView.ViewMode itemViewMode) {
        // Flag 0 turns off CursorAdapter's auto-requery and content observer, so new data arrives
        // only through swapCursor.
        super(context, cursor, 0);
        this.listener = listener;
        this.showSections = showSections;
        this.sectionIndexer = new ContactSectionIndexer(cursor);
        this.itemViewMode = itemViewMode;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ContactListItemView view = (ContactListItemView) LayoutInflater.from(context).inflate(R.layout.contact_list_item_view, parent, false);
        // The mode is set here at inflation and again in bindView on each bind.
        view.setItemViewMode(this.itemViewMode);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Preconditions.checkTrue(view instanceof ContactListItemView);
        ContactListItemView itemView = (ContactListItemView) view;
        String sectionText = null;
        if (this.showSections) {
            int position = cursor.getPosition();
            int section = getSectionForPosition(position);
            // Only the first item of a section shows the section header
            if (getPositionForSection(section) == position) {
                // For example, if section 2 starts at position 10, the row at position 10 gets
                // section 2's text, and the row at position 11 gets null.
                sectionText = (String) getSections()[section];
            }
        }
        itemView.setItemViewMode(this.itemViewMode);
        itemView.bind(cursor, this.listener, this.showSections, sectionText, cursor.getPosition());
        if (ToastUtils.needsLayoutAdjustment()) {
            ToastUtils.adjustLayout(view, 3);
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return this.sectionIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return this.sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        // Returns the indexer's array itself, so it changes when swapCursor builds a new indexer.
        return this.sectionIndexer.sections;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // The indexer is rebuilt before the base swap, because the base class notifies the list of
        // the change and rows may rebind at once; a null cursor also gets a fresh indexer.
        this.sectionIndexer = new ContactSectionIndexer(newCursor);
        return super.swapCursor(newCursor);
    }
}
