/*
 * Builds the dialog shown when a message's media cannot be shared yet, using the message part and
 * a downloading flag from the fragment arguments. When no download is running, it offers a
 * download button that finds the conversation fragment by the tag "conversation" and asks it to
 * download the part. While a download is running, it only informs the user and offers OK.
 */
package com.android.mms.ui.conversation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.conversation.list.MessagePart;

import com.ixlalor.mms.R;

public class ShareBlockedDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Needs arguments holding a parcelable MessagePart under key_part. A missing
        // key_in_downloading reads as false, which selects the download prompt.
        final MessagePart part = getArguments().getParcelable("key_part");
        boolean mediaDownloading = getArguments().getBoolean("key_in_downloading");

        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        if (!mediaDownloading) {
            builder.setTitle(R.string.share_undownload_media)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.action_download, (dialog, which) -> {
                        ConversationFragment fragment;
                        // The fragment manager and the tagged fragment are looked up only when the
                        // button is tapped; if either is absent, the tap just closes the dialog.
                        if (getFragmentManager() != null) {
                            fragment = (ConversationFragment) getFragmentManager().
                                    findFragmentByTag("conversation");
                        } else {
                            fragment = null;
                        }
                        if (fragment != null) {
                            fragment.downloadAttachment(part);
                        }
                    });
        } else {
            builder.setTitle(R.string.share_downloading_media)
                    .setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
