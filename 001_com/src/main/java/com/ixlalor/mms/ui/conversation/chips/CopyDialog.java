/*
 * Shows a dialog whose title is the string passed under the "text" argument, with Copy and Cancel
 * buttons. Copy places that same string on the clipboard as plain text.
 */
package com.ixlalor.mms.ui.conversation.chips;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class CopyDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public String titleText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments bundle must be set before the dialog is shown. The text is kept in a field
        // so that onClick copies exactly what the title shows.
        titleText = getArguments().getString("text");
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleText)
                .setPositiveButton(android.R.string.copy, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ClipboardManager clipboard = (ClipboardManager) getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, titleText);
            clipboard.setPrimaryClip(clip);
        }
    }
}
