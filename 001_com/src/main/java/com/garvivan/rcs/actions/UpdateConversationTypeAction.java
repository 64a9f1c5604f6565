/*
 * Changes the stored type of one conversation and tells list and metadata observers about it. Two
 * static helpers create and start the action: one takes any type, and the other uses the
 * INVALID_OPEN_GROUP type from UiConstants. The constructor checks the id and stores id and type
 * in actionParameters. executeAction writes the type through MessageDao and notifies observers
 * only after the transaction has ended.
 */
package com.garvivan.rcs.actions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.action.BaseAction;
import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.constans.UiConstants;

/**
 * Update conversation type for a conversation
 *
 */
public class UpdateConversationTypeAction extends BaseAction {

    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_CONVERSATION_TYPE = "conversation_type";

    public static void updateConversationType(String conversationId, int conversationType) {
        new UpdateConversationTypeAction(conversationId, conversationType).start();
    }

    public static void updateConversationTypeToInvalid(String conversationId) {
        new UpdateConversationTypeAction(
                conversationId, UiConstants.ConversationType.INVALID_OPEN_GROUP.toInt()).start();
    }

    public UpdateConversationTypeAction(final String conversationId,
                final int conversationType) {
        // An empty or null conversation id fails here, on the caller's thread, before the action
        // is started.
        Preconditions.checkArgument(!TextUtils.isEmpty(conversationId));
        actionParameters.putString(KEY_CONVERSATION_ID, conversationId);
        actionParameters.putInt(KEY_CONVERSATION_TYPE, conversationType);
    }

    /**
     * This constructor does no check, because the parameters come back from the Parcel exactly as
     * they were stored.
     */
    public UpdateConversationTypeAction(final Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        String conversationId = actionParameters.getString(KEY_CONVERSATION_ID);
        // The type arrives as an int, such as INVALID_OPEN_GROUP.toInt(), and is passed to
        // MessageDao unchanged.
        int type = actionParameters.getInt(KEY_CONVERSATION_TYPE);
        // The update runs inside a transaction that is begun here and ended below.
        Database database = app.messaging.model.ComponentFactory.current().getSession();
        database.beginTransaction();
        try {
            // If the update throws, finally still ends the transaction and the exception skips
            // both notifications.
            MessageDao.updateConversationType(database, conversationId, type);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The conversation list is notified before the single conversation's metadata.
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyConversationMetadataChanged(conversationId);
        return null;
    }

    public static final Parcelable.Creator<UpdateConversationTypeAction> CREATOR =
            new Parcelable.Creator<UpdateConversationTypeAction>() {
                @Override
                public UpdateConversationTypeAction createFromParcel(Parcel source) {
                    return new UpdateConversationTypeAction(source);
                }

                @Override
                public UpdateConversationTypeAction[] newArray(int size) {
                    return new UpdateConversationTypeAction[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
