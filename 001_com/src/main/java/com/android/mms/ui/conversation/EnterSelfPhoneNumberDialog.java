/*
 * Shows an alert with a text field for the user's own phone number and, on OK with non-empty text,
 * stores it in the preferences of subscription subId. After saving it refreshes participants and
 * shows a long toast; Cancel and an empty entry just close the dialog.
 */
package com.android.mms.ui.conversation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.file.PreferenceStore;
import app.file.ToastUtils;

import com.android.mms.datamodel.ParticipantRefresh;
import com.ixlalor.mms.R;

/**
 * Used to prompt the user to type in their own phone number.
 */
public class EnterSelfPhoneNumberDialog extends DialogFragment {
    public EditText mPhoneNumberEdit;
    /**
     * Selects the subscription whose preferences receive the number; 0 unless assigned before the
     * dialog runs.
     */
    public int subId;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.enter_phone_number_view, null, false);
        mPhoneNumberEdit = dialogView.findViewById(R.id.edittext_phone);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.enter_phone_number_title)
                .setMessage(R.string.enter_phone_number_text)
                .setView(dialogView)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read the entry before dismissing; an empty string saves nothing and
                        // shows no toast.
                        final String sphoneNumber = mPhoneNumberEdit.getText().toString();
                        dismiss();
                        if (!TextUtils.isEmpty(sphoneNumber)) {
                            // Saved under the phone-number preference key before the participant
                            // refresh runs.
                            PreferenceStore.forSubscription(subId).putString(
                                    getString(R.string.mms_phone_number_pref_key), sphoneNumber);
                            ParticipantRefresh.refresh();
                            ToastUtils.showToast(
                                    R.string.toast_after_setting_default_sms_app_for_message_send,
                                    Toast.LENGTH_LONG);
                        }
                    }
                });
        return builder.create();
    }
}
