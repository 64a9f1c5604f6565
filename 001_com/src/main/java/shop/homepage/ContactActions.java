/*
 * Starts phone actions from a Context: dial opens the dialer and sendSms opens an SMS composer;
 * loadState is an observable that subclasses set to report load results.
 */
package shop.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.file.AddressBook;

public class ContactActions {

    public ObservableInt loadState;

    public ContactActions() {
        loadState = new ObservableInt();
        new ObservableField<>("!");
    }

    public void dial(Context context, String phone) {
        // A null or empty number opens nothing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // The new-task flag lets this start from a non-activity Context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void sendSms(Context context, String phone) {
        // The number must also pass AddressBook.isValidNumber, or nothing opens.
        if (TextUtils.isEmpty(phone) || !AddressBook.isValidNumber(phone)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        context.startActivity(i);
    }

}
