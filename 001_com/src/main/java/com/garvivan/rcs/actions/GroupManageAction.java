/*
 * Applies a group management event to the participant list of one conversation, then tells
 * observers that the conversation changed. The caller packs the event into ContentValues, which
 * the constructor stores in actionParameters. executeAction reads them back, maps the thread id to
 * a conversation id, and updates each listed address inside one database transaction. The Parcel
 * constructor and CREATOR rebuild the action from the same parameters, so every key read in
 * executeAction must be in the values given at construction.
 */
package com.garvivan.rcs.actions;

import app.log.Logger;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.messaging.model.MessageDao;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.utils.DatabaseHelperUtils;

/**
 * Updates the participants of a group conversation from a group management event.
 */
public class GroupManageAction extends BaseAction implements Parcelable {
    public static final String TAG = "RCS_TAG";

    public static final String KEY_MESSAGE_VALUES = "message_values";

    public static final Creator<GroupManageAction> CREATOR =
            new Creator<GroupManageAction>() {
                @Override
                public GroupManageAction createFromParcel(Parcel source) {
                    return new GroupManageAction(source);
                }

                @Override
                public GroupManageAction[] newArray(int size) {
                    return new GroupManageAction[size];
                }
            };

    public GroupManageAction(ContentValues messageValues) {

        actionParameters.putParcelable(KEY_MESSAGE_VALUES, messageValues);
    }

    private GroupManageAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {

        ContentValues messageValues = actionParameters.getParcelable(KEY_MESSAGE_VALUES);
        Database db = ComponentFactory.current().getSession();
        // id is kept boxed so that a missing key can be caught below. threadId and type are
        // unboxed, so a missing threadId or type key throws NullPointerException here.
        Long id = messageValues.getAsLong("id");
        long threadId = messageValues.getAsLong("threadId");
        String number = messageValues.getAsString("number");
        int type = messageValues.getAsInteger("type");
        boolean errorGroupEvent = false;
        // The failure flag is optional and stays false when the key is absent.
        if (messageValues.containsKey("group_manager_fail")) {
            errorGroupEvent = messageValues.getAsBoolean("group_manager_fail");
        }
        boolean isErrorGroupEvent = errorGroupEvent;
        String conversationId = DatabaseHelperUtils.getConversationFromThreadId(db, String.valueOf(threadId));
        if (id == null) {
            Logger.log(Log.VERBOSE, TAG, "GroupManagerAction: Data id is null");
            return null;
        }

        try {
            db.beginTransaction();
            // number holds comma-separated addresses. For example, "a,b" updates a and then b with
            // the same type and failure flag, while an empty or null number goes straight to the
            // conversation refresh.
            if (!TextUtils.isEmpty(number)) {
                String[] addresses = number.split(",");
                for (String address : addresses) {
                    DatabaseHelperUtils.updateParticipantToConversation(db,
                            conversationId, address, type, isErrorGroupEvent);
                }
            }
            MessageDao.refreshConversation(db, conversationId);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.log(Log.ERROR, TAG, ex.getMessage());
            return null;
        } finally {
            db.endTransaction();
        }

        MessagingContentProvider.notifyConversationMetadataChanged(conversationId);
        MessagingContentProvider.notifyParticipantsChanged(conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
