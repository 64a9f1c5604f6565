/*
 * Handles the choice made in the contact-type dialog that OtherAttachmentChooser opens. Choice 0
 * starts a multi-pick contacts activity for a result, and choice 1 asks the chooser's media picker
 * for picker type 8. Any other choice only closes the dialog. Every branch dismisses the dialog
 * first, then one tracking event is reported, carrying a null value for the default branch.
 */
package app.attach.picker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.Contacts;
import android.widget.Toast;

import app.cache.task.MmsConfig;
import app.file.ToastUtils;
import app.messaging.action.ReportAction;
import app.tracking.TrackingKey;

import com.android.mms.ui.conversation.ConversationActivity;
import com.ixlalor.mms.R;

/**
 * Used as the item listener of the contact-type AlertDialog, so `which` is the position in the
 * select_contact_type string array.
 */
public class ContactTypeClickListener implements DialogInterface.OnClickListener {
    /*
     * The Host
     */
    public final OtherAttachmentChooser picker;
    /**
     * Keeps the chooser so that its context and media picker can be reached through
     * OtherAttachmentChooser's static accessors.
     */
    public ContactTypeClickListener(OtherAttachmentChooser picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackingKey value = null;
        switch (which) {
        case 0: {
            dialog.dismiss();
            value = TrackingKey.VALUE_INSERT_CONTACTS;
            Context context = OtherAttachmentChooser.contextFrom(picker);
            final Intent contactIntent = new Intent("com.ixlalor.contacts.action.MULTI_PICK");
            contactIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contactIntent.addCategory(Intent.CATEGORY_DEFAULT);
            contactIntent.putExtra("com.ixlalor.contacts.extra.CUSTOM_COLOR",
                    context.getResources().getColor(R.color.oos11_primary_color_dark, null));
            contactIntent.putExtra("com.ixlalor.contacts.extra.ACTION_BAR_COLOR",
                    context.getResources().getColor(R.color.oos11_primary_color, null));
            contactIntent.putExtra("com.ixlalor.contacts.extra.REQUEST_TAB", 1);
            // The contact picker limit is the configured recipient limit, capped at 50: a limit of
            // 100 sends 50, and a limit of 20 sends 20.
            MmsConfig config = MmsConfig.get(-1);
            int preferMax = config.getRecipientLimit();
            int max = preferMax >= 50 ? 50 : preferMax;
            contactIntent.putExtra("com.ixlalor.contacts.extra.LIMIT_NUMBER", max);
            contactIntent.setType(Contacts.CONTENT_TYPE);
            try {
                // Only a ConversationActivity host can start the picker, with request code 100, so
                // that its result comes back to that activity. Any other context starts nothing
                // and shows no toast.
                if (context instanceof ConversationActivity) {
                    ((ConversationActivity) context).startActivityForResult(contactIntent, 100);
                }
            } catch (ActivityNotFoundException e) {
                // Shown only when no activity answers the multi-pick action.
                ToastUtils.show(R.string.uc_startapk_failed, Toast.LENGTH_LONG);
            }
        }
            break;
        case 1: {
            dialog.dismiss();
            value = TrackingKey.VALUE_INSERT_VCARD;
            OtherAttachmentChooser.mediaPickerFrom(picker).launchPickerForType(8);
        }
            break;
        default: {
            dialog.dismiss();
        }
            break;
        }
        // Runs after every branch, so even a dismissed dialog with an unknown choice reports an
        // event with a null value.
        ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_EDIT, TrackingKey.LABEL_MMS_TYPE_USED,
                value);
    }
}
