package com.garvivan.rcs.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixlalor.mms.R;

/**
 * Asks to block (argument "isBlock" true) or unblock the chatbot named by the "serviceName"
 * argument; only the confirming button reports to the listener.
 */
public class ChatbotBlockChatbotDialog extends DialogFragment {
    public DialogInterface.OnClickListener mListener = null;

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set.
        Bundle args = requireArguments();
        // A missing "isBlock" reads as false, which means unblock.
        boolean isBlock = args.getBoolean("isBlock");
        String serviceName = args.getString("serviceName");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(isBlock ? R.string.rcs_chatbot_block_dialog_title
                : R.string.rcs_chatbot_unblock_dialog_title, serviceName));
        builder.setNegativeButton(android.R.string.cancel, null);
        // mListener is read when the dialog is built, so a listener set later does not reach this
        // button.
        builder.setPositiveButton(isBlock ? R.string.rcs_chatbot_detail_block
                : R.string.rcs_chatbot_detail_unblock, mListener);
        return builder.create();
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
    }
}
