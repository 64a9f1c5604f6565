/*
 * Applies a reported status change to a local RCS message row and notifies observers when a row
 * actually changed. executeAction first drops the message's entry from the file progress cache. A
 * media message that the remote side rejected is handed to RejectedTransferAction instead of being
 * updated here. Otherwise the conversation id is resolved, the status is written in a transaction,
 * and the change is logged. The messages and conversation-list notifications follow only if the
 * update touched a row.
 */
package com.garvivan.rcs.actions;

import app.log.Logger;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.action.BaseAction;
import messaging.core.app.datamodel.action.RejectedTransferAction;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.FilePorgressCacheUtils;
import com.garvivan.services.rcs.filetransfer.FileTransfer;

public class UpdateMessageStatusAction extends BaseAction implements Parcelable {

    public static final String TAG = "RCS_TAG";

    public static final String KEY_MESSAGE_VALUES = "message_values";

    /**
     * Creator is responsible for creating the UpdateMessageStatusAction from its Parcelable representation.
     */
    public static final Parcelable.Creator<UpdateMessageStatusAction> CREATOR = new Parcelable.Creator<UpdateMessageStatusAction>() {

        /**
         * Create the UpdateMessageStatusAction from a parcel.
         *
         * @param in The parcel from which to read the message
         * @return The new UpdateMessageStatusAction
         */
        @Override
        public UpdateMessageStatusAction createFromParcel(Parcel in) {
            return new UpdateMessageStatusAction(in);
        }

        /**
         * @return An array of UpdateMessageStatusAction of the desired size.
         */
        @Override
        public UpdateMessageStatusAction[] newArray(int size) {
            return new UpdateMessageStatusAction[size];
        }
    };

    public UpdateMessageStatusAction(ContentValues msgValues) {
        actionParameters.putParcelable(KEY_MESSAGE_VALUES, msgValues);
    }

    @Override
    public Object executeAction() {
        final ContentValues messageValues = actionParameters.getParcelable(KEY_MESSAGE_VALUES);
        final Database db = ComponentFactory.current().getSession();
        int row = 0;
        Long messageId;
        Long threadId;
        String conversationId;
        // The conversation id from the values is a fallback; the block at the thread-id check
        // replaces it when a usable thread id is present.
        conversationId = messageValues.getAsString("conversationId");
        messageId = messageValues.getAsLong("id");
        // "status" and "messageType" are unboxed to int, so they must be present. "id" and
        // "threadId" stay boxed and may be null.
        final int rcsMsgStatus = messageValues.getAsInteger("status");
        threadId = messageValues.getAsLong("threadId");
        int type = messageValues.getAsInteger("messageType");
        // "code" is optional; absent means 0, which can never satisfy the remote-rejection check
        // unless that reason code is itself 0.
        int code = messageValues.containsKey("code") ? messageValues.getAsInteger("code") : 0;
        // The cache entry is removed before the branch, so both the rejection path and the update
        // path clear it.
        FilePorgressCacheUtils.getInstance().remove(messageId);
        // All three conditions must hold. An image message with REJECTED status but another reason
        // code still goes down the normal status update below.
        if (DatabaseHelperUtils.isMediaType(type) && FileTransfer.State.REJECTED.toInt() == rcsMsgStatus &&
            FileTransfer.ReasonCode.REJECTED_BY_REMOTE.toInt() == code){
            // This path returns without a transaction, log line or change notification from this
            // action; the database id is passed on as a string.
            long dbId = DatabaseHelperUtils.getDbIdFromRcsDbId(db, messageId, type);
            RejectedTransferAction.execute(String.valueOf(dbId));
            return null;
        }
        db.beginTransaction();
        try {
            // A null or -1 thread id keeps the conversation id from the values.
            if (threadId != null && threadId != -1) {
                conversationId = DatabaseHelperUtils.getConversationFromThreadId(db, String.valueOf(threadId));
            }
            // The returned count is what decides, further down, whether observers are notified.
            row = DatabaseHelperUtils.updateRcsMessageStatus(db, conversationId,
                    messageId, rcsMsgStatus, type, code);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Logger.log(Log.INFO, TAG, "ReceiveRcsMessageStatusAction: update RCS message " + messageId
                + ", status= " + rcsMsgStatus
                + ", row = " + row
                + ", conversationId" + conversationId + ")");
        // A status for a message that matched no row triggers no refresh.
        if (row > 0) {
            MessagingContentProvider.notifyMessagesChanged(conversationId);
            MessagingContentProvider.notifyConversationListChanged();
        }
        return null;
    }

    /*
     * Write the action to a Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    private UpdateMessageStatusAction(Parcel in) {
        super(in);
    }
}
