package com.android.mms.datamodel.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.messaging.core.datamodel.binding.BindableData;
import app.messaging.core.datamodel.binding.Binding;

import com.android.mms.datamodel.BoundCursorLoader;
import com.android.mms.util.ContactUtil;
import com.ixlalor.mms.ui.conversation.ContactBoundCursorLoader;

/**
 * Data of the contact picker: loads all phone contacts (one row per contact, with the address-book
 * index) and the frequently contacted ones, and hands the cursors to the host that shows them.
 */
public class ContactPickerData extends BindableData implements LoaderManager.LoaderCallbacks<Cursor> {
    public interface Listener {
        void onAllContactsCursorUpdated(Cursor cursor);

        void onFrequentContactsCursorUpdated(Cursor cursor);

        void onContactPickerDataChanged(ContactPickerData data);
    }

    /**
     * Loader ids. deliver uses them to route each cursor to its listener method.
     */
    public static final int ALL_CONTACTS_LOADER = 1;
    public static final int FREQUENT_CONTACTS_LOADER = 2;
    public static final String BINDING_ID = "bindingId";

    public final Context context;
    public Listener listener;
    public final boolean isTwoPanel;
    public LoaderManager loaderManager;

    public ContactPickerData(Context context, Listener listener, boolean isTwoPanel) {
        this.context = context;
        this.listener = listener;
        this.isTwoPanel = isTwoPanel;
    }

    /** Starts both loaders for the bound host. */
    public void start(LoaderManager loaderManager, Binding<ContactPickerData> binding) {
        this.loaderManager = loaderManager;
        Bundle args = new Bundle();
        // The binding id travels with the loader, so late cursors can be matched to the binding
        // that asked for them.
        args.putString(BINDING_ID, binding.getBindingId());
        // initLoader keeps an existing loader with the same id, along with the binding id it was
        // created with.
        loaderManager.initLoader(ALL_CONTACTS_LOADER, args, this);
        loaderManager.initLoader(FREQUENT_CONTACTS_LOADER, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Args always come from start, and the id in them is required.
        String bindingId = args.getString(BINDING_ID);
        if (id == ALL_CONTACTS_LOADER) {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon()
                    .appendQueryParameter(ContactsContract.Contacts.EXTRA_ADDRESS_BOOK_INDEX, "true")
                    .build();
            return new ContactBoundCursorLoader(bindingId, context, uri, ContactUtil.PhoneQuery.PROJECTION,
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, true);
        }
        // Only phones contacted at least once, the most contacted first.
        return new BoundCursorLoader(bindingId, context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactUtil.PhoneQuery.PROJECTION, ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED + " > 0",
                null, ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        deliver(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A null cursor on reset lets the host let go of the old cursor.
        deliver(loader, null);
    }

    private void deliver(Loader<Cursor> loader, Cursor cursor) {
        // Cursors of a binding that has ended are dropped.
        if (listener == null || !isBound(((BoundCursorLoader) loader).getBindingId())) {
            return;
        }
        if (loader.getId() == ALL_CONTACTS_LOADER) {
            listener.onAllContactsCursorUpdated(cursor);
        } else {
            listener.onFrequentContactsCursorUpdated(cursor);
        }
    }

    @Override
    public void unregisterListeners() {
        // The listener is cleared first, so cursors delivered while the loaders are destroyed go
        // nowhere.
        listener = null;
        if (loaderManager != null) {
            loaderManager.destroyLoader(ALL_CONTACTS_LOADER);
            loaderManager.destroyLoader(FREQUENT_CONTACTS_LOADER);
            loaderManager = null;
        }
    }
}
