package com.garvivan.rcs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixlalor.mms.R;

/**
 * Asks before a new conversation is started with the chosen participants. When the arguments
 * name an existing group chat ("group_id"), it says that the group chat stays as it is. Only the
 * positive button reports to the listener.
 */
public class CreateNewConversationDialog extends DialogFragment {
    public Context mHostContext;
    public DialogInterface.OnClickListener mListener = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onCreateDialog, which runs after onAttach.
        mHostContext = context;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Only the key's presence counts. Its value is not read.
        final boolean fromGroup = args != null && args.containsKey("group_id");
        AlertDialog.Builder builder = new AlertDialog.Builder(mHostContext);
        builder.setTitle(R.string.create_new_conversation_title);
        builder.setMessage(fromGroup ? R.string.create_new_conversation_from_group_message
                : R.string.create_new_conversation_message);
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        // mListener is read at build time. A null listener makes OK only close the dialog.
        builder.setPositiveButton(android.R.string.ok, mListener);
        return builder.create();
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
    }
}
