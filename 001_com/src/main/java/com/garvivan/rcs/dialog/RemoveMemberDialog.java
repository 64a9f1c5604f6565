/*
 * Shows a confirmation dialog before a member is removed from a group. The title comes from the
 * application-wide context, while the builder uses the host context saved in onAttach. OK passes
 * the click to the listener given through setListener, and Cancel only dismisses.
 */
package com.garvivan.rcs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.mms.R;

public class RemoveMemberDialog extends DialogFragment {
    public Context mHostContext;
    public DialogInterface.OnClickListener mListener = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mHostContext = context;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        String msg = ((AppContext) AppHolder.instance).context.getResources()
                .getString(R.string.remove_member_for_group);
        AlertDialog.Builder builder = new AlertDialog.Builder(mHostContext);
        builder.setTitle(msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        // mListener is read here, so setListener must run before the dialog is created; with a
        // null listener OK just dismisses.
        builder.setPositiveButton(android.R.string.ok, mListener);
        return builder.create();
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
    }
}
