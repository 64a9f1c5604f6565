package com.android.mms.datamodel.data;

import android.content.Context;

/**
 * Data of the contact picker: the host that shows it and whether it runs in two panels.
 */
public class ContactPickerData {
    public interface Listener {
    }

    public final Context context;
    public final Listener listener;
    public final boolean isTwoPanel;

    public ContactPickerData(Context context, Listener listener, boolean isTwoPanel) {
        this.context = context;
        this.listener = listener;
        this.isTwoPanel = isTwoPanel;
    }
}
