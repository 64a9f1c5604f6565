package app.messaging.core.ui.contact;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.ActivationManager;

import com.ixlalor.mms.R;

/**
 * Asks whether to add the conversation's number to the contacts, then opens the contacts app's
 * insert-or-edit screen with it.
 */
public class AddContactAction {
    public final Context context;
    public final Uri avatarUri;
    public final String number;

    public AddContactAction(Context context, Uri avatarUri, String number) {
        this.context = context;
        this.avatarUri = avatarUri;
        this.number = number;
    }

    /** Shows the confirmation; the anchor view is not needed for a dialog. */
    public void run(View anchor) {
        // Nothing is inserted until the positive button is pressed. Cancel has no listener and
        // only closes the dialog. The number is the message, so the user sees what will be added.
        new AlertDialog.Builder(context)
                .setTitle(R.string.action_add_contact)
                .setMessage(number)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.action_add_contact,
                        (dialog, which) -> ActivationManager.get().insertContact(context, number))
                .create()
                .show();
    }
}
