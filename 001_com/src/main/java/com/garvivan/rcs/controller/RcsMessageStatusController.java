/*
 * Maps an RCS message's numeric state onto a conversation bubble's status views, and drives its
 * file-transfer progress bar and action button. updateStatus picks the status text and then
 * decides which view shows it. When isOutgoing() is true it compares against FileTransfer.State
 * codes and those codes plus 50, 100 or 150; otherwise it compares against Message.Status codes.
 * updateProgressAndStatusButton takes a numeric id from the last path segment of the request's uri
 * and reads that id's percentage through showFileProgress. It then wires the action button to the
 * listener's cancel or resume callback. isIncomingRcsDownloading feeds updateStatus, both for the
 * fallback text and for deciding whether codes of 100 and up stay visible.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.file.StringUtils;
import app.messaging.common.text.TextBuilder;

import com.android.mms.ui.ConversationMessageStatus;
import com.android.mms.ui.conversation.ConversationMessageView;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.utils.FilePorgressCacheUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;

import java.util.Iterator;

public class RcsMessageStatusController {

    public static final String TAG = "RCS_TAG";

    /**
     * The first part with an empty content type makes the result whatever
     * TotalUtils.isUnDownloadStatus says for the whole request, and no later part is examined. A
     * null request, an empty item list, or parts that all have a content type give false.
     */
    public static boolean isIncomingRcsDownloading(CacheRequest cr) {
        if (cr != null && !cr.items.isEmpty()) {
            for (MessagePart part : cr.items) {
                if (TextUtils.isEmpty(part.contentType)) {
                    return TotalUtils.isUnDownloadStatus(cr);
                }
            }

        }
        return false;
    }


    /**
     * Passes a null status TextView, so the full overload skips every loading or failure label
     * update.
     */
    public static boolean updateProgressAndStatusButton(final ProgressBar progressBar,
                                                        ImageView actionButton, final CacheRequest data,
                                                        final ConversationMessageView.MessageActionListener host,
                                                        boolean vcard) {
        return updateProgressAndStatusButton(progressBar,
                actionButton, data, host, null, vcard);
    }

    /**
     * Every path leaves at most one of statusView and statusText visible: failure-type states use
     * statusText, and all others hide statusText and show or hide statusView.
     */
    public static void updateStatus(ConversationMessageStatus statusView, TextView statusText, CacheRequest data) {
        // The outgoing branch compares this value both against bare state codes and against those
        // codes plus 50, 100 or 150. For example, ABORTED and ABORTED+100 both map to the same
        // canceled text.
        final int rcsMsgState = data.status;
        boolean isOutgoing = data.isOutgoing();

        boolean incomingRcsDownload = isIncomingRcsDownloading(data);

        String statusStr;
        // Throws ClassCastException if AppHolder.instance is not an AppContext, since the string
        // lookup needs its Context.
        AppContext appContextHolder = (AppContext) AppHolder.instance;
        Resources resources = appContextHolder.context.getResources();

        // The branches are tested in order and the first equal code wins. An unmatched code is
        // logged, then shows downloading text when isIncomingRcsDownloading is true and sent text
        // otherwise.
        if (isOutgoing) {
            if (rcsMsgState == FileTransfer.State.DELIVERED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_delivered);
            } else if (rcsMsgState == FileTransfer.State.TRANSFERRED.toInt()) {
                statusStr = resources.getString(R.string.message_sent);
            } else if (rcsMsgState == FileTransfer.State.STARTED.toInt() ||
                    rcsMsgState == FileTransfer.State.QUEUED.toInt() ||
                    rcsMsgState == FileTransfer.State.INITIATING.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_sending);
            } else if (rcsMsgState == FileTransfer.State.ACCEPTING.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_downloading);
            } else if (rcsMsgState == FileTransfer.State.REJECTED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_status_declined);
            } else if (rcsMsgState == FileTransfer.State.ABORTED.toInt()
                    || rcsMsgState == FileTransfer.State.PAUSED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_canceled);
            } else if (rcsMsgState == FileTransfer.State.FAILED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_send_aborted);
            } else if (rcsMsgState == FileTransfer.State.DISPLAYED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_read);
            } else if (rcsMsgState == UiConstants.ABORTED_BY_REMOTE) {
                statusStr = resources.getString(R.string.rcs_message_receiver_canceled);
            } else if (rcsMsgState == 114) {
                statusStr = resources.getString(R.string.rcs_message_sender_canceled);
            } else if (rcsMsgState == FileTransfer.State.ABORTED.toInt() + 100 ||
                    rcsMsgState == FileTransfer.State.PAUSED.toInt() + 100) {
                statusStr = resources.getString(R.string.rcs_message_canceled);
            } else if (rcsMsgState == FileTransfer.State.FAILED.toInt() + 100 ||
                    rcsMsgState == FileTransfer.State.RECOVERED.toInt() + 100) {
                statusStr = resources.getString(R.string.rcs_message_download_aborted);
            } else if (rcsMsgState == FileTransfer.State.ABORTED.toInt() + 50) {
                statusStr = resources.getString(R.string.rcs_message_canceling_sending);
            } else if (rcsMsgState == FileTransfer.State.ABORTED.toInt() + 150) {
                statusStr = resources.getString(R.string.rcs_message_canceling_receiving);
            } else if (rcsMsgState == FileTransfer.State.STARTED.toInt() + 50) {
                statusStr = resources.getString(R.string.rcs_message_restarting_sending);
            } else if (rcsMsgState == FileTransfer.State.STARTED.toInt() + 150) {
                statusStr = resources.getString(R.string.rcs_message_restarting_receiving);
            } else {
                TextBuilder.logValue("rcsMsgState=", rcsMsgState, Log.INFO, TAG);
                if (incomingRcsDownload) {
                    statusStr = resources.getString(R.string.rcs_message_downloading);
                } else {
                    statusStr = resources.getString(R.string.message_sent);
                }
            }

            // RECOVERED and FAILED, with or without the +100 offset, are shown in the separate
            // statusText line instead of statusView.
            if (rcsMsgState == FileTransfer.State.RECOVERED.toInt() ||
                    rcsMsgState == FileTransfer.State.RECOVERED.toInt() + 100 ||
                    rcsMsgState == FileTransfer.State.FAILED.toInt() ||
                    rcsMsgState == FileTransfer.State.FAILED.toInt() + 100) {
                statusView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(statusStr);
            } else {
                statusText.setVisibility(View.GONE);
                // ABORTED+100, PAUSED+100 and 114 skip this filter, so they always show in
                // statusView just like codes below 100.
                if (rcsMsgState >= 100 && rcsMsgState != FileTransfer.State.ABORTED.toInt() + 100 &&
                        rcsMsgState != FileTransfer.State.PAUSED.toInt() + 100 && rcsMsgState != 114) {
                    // states from 100 up only show while downloading or in a temporary state
                    boolean incomingRcsDownloading = isIncomingRcsDownloading(data);
                    if (incomingRcsDownloading || TotalUtils.isRcsTempStatus(rcsMsgState)) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(statusStr);
                    } else {
                        statusView.setVisibility(View.GONE);
                    }
                } else {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(statusStr);
                }
            }
        } else {
            // Any Message.Status code not listed here is logged and shown as sent.
            if (rcsMsgState == Message.Status.DELIVERED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_delivered);
            } else if (rcsMsgState == Message.Status.SENT.toInt()) {
                statusStr = resources.getString(R.string.message_sent);
            } else if (rcsMsgState == Message.Status.SENDING.toInt() ||
                    rcsMsgState == Message.Status.QUEUED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_sending);
            } else if (rcsMsgState == Message.Status.FAILED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_send_chat_aborted);
            } else if (rcsMsgState == Message.Status.DISPLAYED.toInt()) {
                statusStr = resources.getString(R.string.rcs_message_read);
            } else {
                Logger.log(Log.INFO, TAG, "rcsMsgState=" + rcsMsgState);
                statusStr = resources.getString(R.string.message_sent);
            }

            // Only FAILED uses statusText. Other codes below 100 show in statusView, and codes of
            // 100 or more hide it.
            if (rcsMsgState == Message.Status.FAILED.toInt()) {
                statusView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(statusStr);
            } else {
                statusText.setVisibility(View.GONE);
                if (rcsMsgState < 100) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(statusStr);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Returns true while the action button has a job (in progress, paused or not yet downloaded).
     * It returns false for an empty uri, which touches no view, and when no case matches. The uri
     * must end in a number: for ".../42" the id is 42, and a non-numeric tail makes Long.valueOf
     * throw NumberFormatException.
     */
    public static boolean updateProgressAndStatusButton(final ProgressBar progressBar,
                                                        ImageView actionButton, final CacheRequest data,
                                                        final ConversationMessageView.MessageActionListener host,
                                                        TextView statusTextview,
                                                        boolean vcard) {
        if (TextUtils.isEmpty(data.uri)) {
            return false;
        }
        final String pa = data.uri;
        final long id = Long.valueOf(pa.substring(pa.lastIndexOf("/") + 1));
        // The button is made visible up front; only the final branch hides it again.
        actionButton.setVisibility(View.VISIBLE);

        boolean isInProgress = data.isInProgress();

        // An in-progress transfer shows cached progress and a close icon. A tap forwards the id
        // and request to host.onCancel, and does nothing when host is null.
        if (isInProgress) {
            showFileProgress(progressBar, id);
            actionButton.setImageResource(R.drawable.rcs_close);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        host.onCancel(id, data);
                    }
                }
            });

            // The label is the vcard text as soon as any part is a vcard; the loop stops at the
            // first match.
            if (statusTextview != null && !data.items.isEmpty()) {
                boolean hasVcardPart = false;

                Iterator<MessagePart> partIterator = data.items.iterator();
                while (partIterator.hasNext()) {
                    MessagePart part = partIterator.next();
                    if (part.isVcard()) {
                        hasVcardPart = true;
                        break;
                    }
                }

                if (hasVcardPart) {
                    statusTextview.setText(R.string.loading_vcard);
                } else {
                    statusTextview.setText(R.string.loading_file);
                }
            }

            return true;
        } else if (data.isPaused() || TotalUtils.isUnDownloadStatus(data)) {
            hideFileProgress(progressBar);
            if (TotalUtils.isUnDownloadStatus(data)) {
                actionButton.setImageResource(!data.items.isEmpty() && !vcard ? R.drawable.rcs_need_download_black : R.drawable.rcs_need_download);
            } else {
                actionButton.setImageResource(!data.items.isEmpty() && !vcard ? R.drawable.op_resume : R.drawable.rcs_resume);
                // Because && binds tighter than ||, the closed-group test needs non-empty items,
                // while either status match hides the button on its own. A hidden button still
                // receives the click listener below.
                boolean isClosedGroupChat = host != null && UiConstants.ConversationType.isClosedGroup(host.getConversationType());
                if (isClosedGroupChat && !data.items.isEmpty() || data.status == UiConstants.ABORTED_BY_REMOTE || data.status == 114) {
                    actionButton.setVisibility(View.GONE);
                }
            }

            // Paused and undownloaded requests both resume through host.onResume with the same id.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        host.onResume(id, data);
                    }

                }
            });
            if (statusTextview != null && !data.items.isEmpty()) {
                // The failure label is set whether or not a vcard part exists.
                statusTextview.setText(R.string.failed_loading_vcard);
            }

            return true;
        } else {
            hideFileProgress(progressBar);
            actionButton.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Accepts a null bar and does nothing.
     */
    public static void hideFileProgress(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The percentage comes from the FilePorgressCacheUtils singleton keyed by the message id. With
     * no cached entry, the bar is hidden. Otherwise the Long is narrowed with intValue() and
     * passed directly to setProgress, so it must already be on the bar's scale.
     */
    public static void showFileProgress(ProgressBar progressBar, long id) {
        Long percent = FilePorgressCacheUtils.getInstance().get(id);
        if (percent == null) {
            Logger.log(Log.INFO, TAG, "percent is null");
            hideFileProgress(progressBar);
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(percent.intValue());
        } else {
            Logger.log(Log.INFO, TAG, "mProgressBar is null");
        }
    }

}
