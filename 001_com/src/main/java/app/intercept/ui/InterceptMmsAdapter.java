/*
 * Binds cursor rows to intercepted-message list items: newView inflates the row layout and
 * bindView hands the cursor to the item view, with this adapter as its callback. SIM details are
 * read once at construction.
 */
package app.intercept.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import app.file.AddressBook;
import app.intercept.list.MessageItem;
import app.mms.spam.DateHeaderFormatter;

import com.ixlalor.hijacker.ui.InterceptListItemView;
import com.ixlalor.mms.R;

public class InterceptMmsAdapter extends CursorAdapter implements InterceptListItemView.ItemCallback {
    public LayoutInflater inflater;
    public DateHeaderFormatter dbHelper;
    public Callback callback;

    public String ownNumber;
    public boolean multiSim;
    public long subscriptionId;

    public interface Callback {
        void onItemViewClick(MessageItem messageItem, InterceptListItemView itemView);
        void onItemClick(MessageItem messageItem);
    }

    public InterceptMmsAdapter(Context context, Cursor cursor, int flags, Callback callback) {
        // Passing false turns off automatic requery.
        super(context, cursor, false);
        this.callback = callback;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dbHelper = new DateHeaderFormatter(context);
        // cache own phone number and check if multi-sim enabled
        this.ownNumber = AddressBook.getInstance().getOwnNumber();
        // More than one SIM marks the adapter as multi-SIM; the value is not refreshed if the SIMs
        // change later.
        this.multiSim = AddressBook.getInstance().getSimCount() > 1;
        // The flags argument is kept here rather than passed to the superclass.
        this.subscriptionId = flags;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        InterceptListItemView itemView = (InterceptListItemView) view;
        itemView.bind(cursor, this, 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The view is not attached to its parent; CursorAdapter calls bindView afterwards to fill
        // it.
        return this.inflater.inflate(R.layout.intercept_mms_item, parent, false);
    }
}
