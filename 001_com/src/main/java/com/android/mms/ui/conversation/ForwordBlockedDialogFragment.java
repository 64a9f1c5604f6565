/*
 * Explains why a media part cannot be forwarded yet, based on the "key_part" and
 * "key_in_downloading" arguments. If the part is still downloading, the dialog only informs with
 * OK; otherwise it offers Download, which asks the fragment tagged "conversation" to forward the
 * part.
 */
package com.android.mms.ui.conversation;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.conversation.list.MessagePart;

import com.ixlalor.mms.R;

public class ForwordBlockedDialogFragment extends DialogFragment{

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both arguments must be supplied; getArguments is used without a null check.
        MessagePart part = getArguments().getParcelable("key_part");
        boolean isInDownloading = getArguments().getBoolean("key_in_downloading");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        if (isInDownloading) {
            builder.setTitle(R.string.forword_downloading_media)
                    .setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setTitle(R.string.forword_undownload_media)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.action_download, (dialog, which) -> {
                        // If there is no fragment manager or no conversation fragment is found,
                        // Download does nothing.
                        ConversationFragment conversationFragment = null;
                        if (getFragmentManager() != null) {
                            conversationFragment = (ConversationFragment) getFragmentManager()
                                    .findFragmentByTag("conversation");
                        }
                        if (conversationFragment != null) {
                            conversationFragment.forwardPart(part);
                        }
                    });
        }
        return builder.create();
    }
}
