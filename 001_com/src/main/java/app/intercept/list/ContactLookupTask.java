/*
 * Finds the contact name for one intercepted message's address and writes it into the list row's
 * name view, if that row still shows the same address. doInBackgroundTimed does the lookup and
 * supplies a display name when none is found. onPostExecute applies the result through the row
 * item's loadAsyncContact.
 */
package app.intercept.list;

import app.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.cache.task.PhoneNumbers;
import app.file.AddressBook;
import app.file.TimedAsyncTask;
import app.intercept.model.InterceptEntry;
import app.mms.spam.ContactSmsHelper;
import app.mms.spam.SpamRestoreHelper;

import com.ixlalor.hijacker.ui.InterceptListItemView;

public class ContactLookupTask extends TimedAsyncTask {
    public final String address;
    public final Context context;
    public final String displayName;
    public final InterceptListItemView listItemView;

    public ContactLookupTask(InterceptListItemView interceptListItemView, Context context, String address, String displayName) {
        this.listItemView = interceptListItemView;
        this.context = context;
        this.address = address;
        this.displayName = displayName;
    }

    @Override
    public Object doInBackgroundTimed(Object[] params) {
        try {
            // Any exception here is caught below and turned into a null result, including one from
            // dereferencing a null lookup result.
            InterceptEntry contact = ContactSmsHelper.lookupContactByNumber(this.context, this.address, this.displayName, false);
            if (TextUtils.isEmpty(contact.recordValue)) {
                String name;
                // Without a contact name, the row's existing display name is kept, and the raw
                // address is used only when that name is empty. For example, an address that is
                // neither a network label nor a special address is normalized with the address
                // book's country code and then formatted.
                if (TextUtils.isEmpty(this.listItemView.item.displayName)) {
                    name = this.address;
                    // Plain numbers are formatted for display.
                    if (!SpamRestoreHelper.isNetworkLabel(name) && !PhoneNumbers.isSpecialAddress(name)) {
                        AddressBook addressBook = AddressBook.getInstance();
                        name = AddressBook.getInstance().formatNumber(addressBook.normalizeNumber(name, addressBook.getCountryCode()), name);
                    }
                } else {
                    name = this.listItemView.item.displayName;
                }
                contact.recordValue = name;
            }
            return contact;
        } catch (Exception e) {
            Logger.error("Mms", "Error in getting contact.", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (result == null) {
            Logger.println(Log.ERROR, "Mms", "Contact is null.");
            return;
        }
        String currentAddress = this.listItemView.getAddress();
        InterceptEntry interceptEntry = (InterceptEntry) result;
        // The address check drops a result for a row that now shows another address. The text is
        // refreshed only when loadAsyncContact accepted a non-empty name.
        if (interceptEntry.recordKey.equals(currentAddress) && this.listItemView.item.loadAsyncContact(interceptEntry)) {
            this.listItemView.nameView.setText(this.listItemView.item.getDisplayText());
        }
    }
}
