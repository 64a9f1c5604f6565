/*
 * Asks the user to turn on automatic message deletion, filling the dialog text with four retention
 * periods read from integer resources. Either button records that the prompt was shown, and stores
 * the choice both as the enabled setting and as the agreement. Turning the feature on also
 * schedules the job through AutoDeleteScheduler and starts AutoDeleteService, so a deletion run
 * begins immediately instead of waiting for the first job. An optional listener is told the
 * result. The context captured in onAttach is used by onCreateDialog and by both click handlers,
 * so those must run while the fragment is attached.
 */
package com.ixlalor.mms.ui;

import app.log.Logger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.file.Preconditions;
import app.autodelete.AutoDeleteScheduler;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.service.AutoDeleteService;

public class AutoDeleteDialogFragment extends DialogFragment {
    /**
     * Set only in onAttach and null before then.
     */
    public Context context;
    /**
     * Null when the framework recreates the fragment through the no-arg constructor, so in that
     * case the choice reaches only the stored settings.
     */
    public final MessageUtils.AutoDeleteListener listener;

    public AutoDeleteDialogFragment() {
        this.listener = null;
    }

    public AutoDeleteDialogFragment(MessageUtils.AutoDeleteListener listener) {
        this.listener = listener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override // androidx.fragment.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int verifyDays = getResources().getInteger(R.integer.auto_delete_verify_days);
        int classifiedDays = getResources().getInteger(R.integer.auto_delete_classified_days);
        int courierDays = getResources().getInteger(R.integer.auto_delete_courier_days);
        int ticketDays = getResources().getInteger(R.integer.auto_delete_ticket_days);
        // The format string receives the day counts in this fixed order: verify, classified,
        // courier, ticket. Reordering the arguments would pair the wrong numbers with the text.
        String message = String.format(getResources().getText(R.string.dialog_message_auto_delete_v2).toString(), Integer.valueOf(verifyDays), Integer.valueOf(classifiedDays), Integer.valueOf(courierDays), Integer.valueOf(ticketDays));
        return new AlertDialog.Builder(this.context).setTitle(R.string.dialog_title_auto_delete_v2).setMessage(message).setPositiveButton(R.string.turn_on_auto_delete, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoDeleteDialogFragment.this.onTurnOnClicked(dialogInterface, i);
            }
        }).setNegativeButton(R.string.not_now_auto_delete, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                AutoDeleteDialogFragment.this.onNotNowClicked(dialogInterface, i);
            }
        }).create();
    }

    private void onTurnOnClicked(DialogInterface dialog, int which) {
        Logger.log(Log.INFO, "Mms", "User agree to turn on auto delete.");
        MessageUtils.markAutoDeleteShown();
        MessageUtils.setAutoDeleteEnabled(true);
        MessageUtils.setAgreementAutoDelete(true);
        Preconditions.ensureInitialized(this.context);
        // The application context is passed so the scheduled job is not tied to the host activity.
        AutoDeleteScheduler.scheduleAutoDeleteJob(this.context.getApplicationContext());
        Intent intent = new Intent(this.context, AutoDeleteService.class);
        // The service's onStartCommand calls runAutoDelete(true), which starts deletion now.
        this.context.startService(intent);
        if (this.listener != null) {
            this.listener.onAutoDeleteResult(true);
        }
    }

    private void onNotNowClicked(DialogInterface dialog, int which) {
        Logger.log(Log.INFO, "Mms", "User not agree to turn on auto delete.");
        // Declining still marks the prompt as shown, so it counts as answered.
        MessageUtils.markAutoDeleteShown();
        MessageUtils.setAutoDeleteEnabled(false);
        MessageUtils.setAgreementAutoDelete(false);
        if (this.listener != null) {
            this.listener.onAutoDeleteResult(false);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // By onStart the dialog's views exist, so the message view can be looked up. The null
        // check covers a layout without that id, and START gravity aligns the multi-line text to
        // the reading direction.
        TextView textView = (TextView) getDialog().findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.START);
        }
    }
}
