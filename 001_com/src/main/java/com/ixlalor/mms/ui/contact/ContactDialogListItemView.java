package com.ixlalor.mms.ui.contact;

import android.content.Context;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.platform.contacts.picker.selection.entry.ParticipantEntry;

import com.ixlalor.mms.R;

/**
 * A row of the dialog that lists the numbers of one contact, with a check box that shows whether
 * the number is chosen.
 */
public class ContactDialogListItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Implemented by the dialog, which owns the chosen state; the row only mirrors it.
     */
    public interface Listener {
        void onItemClicked(ParticipantEntry entry, ContactDialogListItemView view);

        boolean isItemChecked(ParticipantEntry entry);
    }

    public ParticipantEntry entry;
    public Listener listener;
    public TextView numberView;
    public TextView typeView;
    public CheckBox checkBox;

    public ContactDialogListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        numberView = (TextView) findViewById(R.id.contact_details);
        typeView = (TextView) findViewById(R.id.contact_detail_type);
        checkBox = (CheckBox) findViewById(R.id.check_state);
    }

    public void bind(ParticipantEntry entry, Listener listener, boolean multiSelect) {
        this.entry = entry;
        this.listener = listener;
        numberView.setText(entry == null ? null : entry.number);
        typeView.setText(entry == null ? null : ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                getResources(), entry.numberType, entry.numberLabel));
        // The check state is asked of the listener on every bind, so a reused row never keeps the
        // previous entry's state. A null entry clears both texts but is still asked about.
        checkBox.setChecked(listener.isItemChecked(entry));
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /** The listener sees the state before the click, then the box shows the new state. */
    @Override
    public void onClick(View view) {
        listener.onItemClicked(entry, this);
        checkBox.setChecked(listener.isItemChecked(entry));
    }
}
