/*
 * Shows a confirmation dialog offering to save either a person or a chatbot as a contact, with an
 * avatar and a name in the body. The constructor used fixes the mode through isChatbot. showDialog
 * reads that flag to choose the title, the positive button label, how the avatar loads and which
 * name is shown. When showDialog gets a null listener, this object handles the positive button
 * itself and onClick inserts the contact.
 */
package app.contact.picker.ui;

import app.log.Logger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.ActivationManager;
import com.bumptech.glide.Glide;

import com.android.mms.ui.ContactIconView;
import com.ixlalor.mms.R;

public class AddContactDialog implements DialogInterface.OnClickListener {
    public final Context context;
    public final Uri uri;
    public final String name;
    /**
     * Set only by the choice of constructor: false with a null chatbotName from the three-argument
     * one, true from the four-argument one.
     */
    public final boolean isChatbot;
    public final String chatbotName;

    public AddContactDialog(Context context, Uri uri, String name) {
        this.context = context;
        this.uri = uri;
        this.name = name;
        this.chatbotName = null;
        this.isChatbot = false;
    }

    public AddContactDialog(Context context, Uri uri, String name, String chatbotName) {
        this.context = context;
        this.uri = uri;
        this.name = name;
        this.chatbotName = chatbotName;
        this.isChatbot = true;
    }

    public void showDialog(DialogInterface.OnClickListener listener) {
        // The plain add-contact label is the default, and chatbot mode replaces it.
        int positiveButtonResourceId = R.string.add_contact_confirmation;
        if (this.isChatbot) {
            positiveButtonResourceId = R.string.rcs_chatbot_detail_save_contacts;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(this.isChatbot ? R.string.add_chatbot_to_contact_dialog_title : R.string.add_contact_confirmation_dialog_title);
        View messageView = LayoutInflater.from(this.context).inflate(R.layout.add_contacts_confirmation_dialog_body, null);
        ContactIconView photoView = (ContactIconView) messageView.findViewById(R.id.contact_icon);
        if (this.isChatbot) {
            // Chatbot avatars are loaded from the uri through Glide; people use the contact icon's
            // own uri loading.
            Glide.with(this.context).load(this.uri).into(photoView);
        } else {
            photoView.setImageResourceUri(this.uri);
        }
        TextView nameView = (TextView) messageView.findViewById(R.id.participant_name);
        // Chatbot mode shows chatbotName, but the spoken description below is always built from
        // name, in both modes.
        nameView.setText(this.isChatbot ? this.chatbotName : this.name);
        nameView.setContentDescription(com.android.mms.ui.AccessibilityText.vocalize(this.name));
        // A null listener makes this object the positive-button handler, so onClick runs; the
        // negative button gets no listener of its own.
        AlertDialog dialog = builder.setView(messageView).setPositiveButton(positiveButtonResourceId, listener == null ? this : listener).setNegativeButton(17039360, null).create();
        dialog.show();
        // The buttons are looked up only after show(), because an AlertDialog builds its button
        // views when it is shown; the null checks cover a button that was not created.
        Resources res = this.context.getResources();
        // -2 selects the negative button, and -1 below selects the positive one.
        Button negativeButton = dialog.getButton(-2);
        if (negativeButton != null) {
            negativeButton.setTextColor(res.getColor(R.color.oos11_contact_picker_button_text_color));
        }
        Button positiveButton = dialog.getButton(-1);
        if (positiveButton != null) {
            positiveButton.setTextColor(res.getColor(R.color.oos11_contact_picker_button_text_color));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Inserts by name only, even in chatbot mode; the uri and chatbotName are not passed on.
        ActivationManager.get().insertContact(this.context, this.name);
    }
}
