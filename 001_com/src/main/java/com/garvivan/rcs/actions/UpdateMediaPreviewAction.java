/*
 * Updates the stored image preview of one RCS message, then tells the messaging content provider
 * that this message's conversation and the conversation list have changed. The constructor puts a
 * ContentValues into actionParameters. executeAction reads it back and resolves the thread id to a
 * conversation id and the RCS id plus type to a local database id. It then looks up the picture
 * file name for that message and writes it as the preview, all inside one transaction. The Parcel
 * constructor and writeToParcel carry the parameters when the action is passed around.
 */
package com.garvivan.rcs.actions;

import app.log.Logger;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.messaging.model.Database;
import app.messaging.model.ComponentFactory;
import app.messaging.action.BaseAction;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.utils.DatabaseHelperUtils;

public class UpdateMediaPreviewAction extends BaseAction implements Parcelable {

    public static final String TAG = "RCS_TAG";

    public static final String KEY_MESSAGE_VALUES = "message_values";

    /**
     * Creator is responsible for creating the UpdateMediaPreviewAction from its Parcelable representation.
     */
    public static final Parcelable.Creator<UpdateMediaPreviewAction> CREATOR = new Parcelable.Creator<UpdateMediaPreviewAction>() {

        /**
         * Create the UpdateMediaPreviewAction from a parcel.
         *
         * @param in The parcel from which to read the message
         * @return The new UpdateMediaPreviewAction
         */
        @Override
        public UpdateMediaPreviewAction createFromParcel(Parcel in) {
            return new UpdateMediaPreviewAction(in);
        }

        /**
         * @return An array of UpdateMediaPreviewAction of the desired size.
         */
        @Override
        public UpdateMediaPreviewAction[] newArray(int size) {
            return new UpdateMediaPreviewAction[size];
        }
    };

    /**
     * The values must hold "id", "status", "messageType" and "threadId". executeAction unboxes the
     * last three into primitives, so a missing key throws NullPointerException before any database
     * work starts.
     */
    public UpdateMediaPreviewAction(ContentValues msgValues) {
        actionParameters.putParcelable(KEY_MESSAGE_VALUES, msgValues);
    }

    @Override
    public Object executeAction() {
        final ContentValues messageValues = actionParameters.getParcelable(KEY_MESSAGE_VALUES);
        final Database db = ComponentFactory.current().getSession();
        int row = 0;
        long threadId;
        String conversationId;
        Long messageDbId;
        String preview = null;
        final Long messageId = messageValues.getAsLong("id");
        final int rcsMsgStatus = messageValues.getAsInteger("status");
        final int messageType = messageValues.getAsInteger("messageType");
        threadId = messageValues.getAsLong("threadId");
        // The two id lookups, the file-name lookup and the update share one transaction.
        // setTransactionSuccessful is reached only if none of them throws, and endTransaction in
        // finally closes the transaction either way.
        db.beginTransaction();
        try {
            conversationId = DatabaseHelperUtils.getConversationFromThreadId(db, String.valueOf(threadId));
            messageDbId = DatabaseHelperUtils.getDbIdFromRcsDbId(db, messageId, messageType);
            preview = DatabaseHelperUtils.getPicFileNameFromMessageId(db, messageDbId);
            row = DatabaseHelperUtils.updateImagePreviewUri(db, preview, messageDbId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Logger.log(Log.INFO, TAG, "ReceiveRcsPicturePreviewAction: Update Image PreviewUri " + messageDbId
                + ", PreviewUri= " + Logger.sanitize(preview)
                + ", row = " + row
                + ", conversationId" + conversationId + ")");
        // These notifications run after the transaction has ended and do not depend on row. They
        // fire even when the update touched no row.
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        return null;
    }

    /*
     * Write the action to a Parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Pairs with writeToParcel, which delegates to writeActionToParcel; the base class reads back
     * what that wrote.
     */
    public UpdateMediaPreviewAction(Parcel in) {
        super(in);
    }
}
