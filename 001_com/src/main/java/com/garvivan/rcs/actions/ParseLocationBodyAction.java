/*
 * Stores an extended body received for an RCS message into the local message row, then notifies
 * message observers. The constructor saves the incoming ContentValues under one key. executeAction
 * reads id, threadId and extendBody, maps the thread to a conversation and the RCS id to the local
 * database id, and writes the body, all inside one transaction.
 */
package com.garvivan.rcs.actions;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.action.BaseAction;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.utils.DatabaseHelperUtils;

public class ParseLocationBodyAction extends BaseAction implements Parcelable {
    public static final String KEY_MESSAGE_BODY_VALUES = "message_body_values";

    public ParseLocationBodyAction(ContentValues messageBodyValues) {

        actionParameters.putParcelable(KEY_MESSAGE_BODY_VALUES, messageBodyValues);
    }

    private ParseLocationBodyAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        ContentValues messageBodyValues = actionParameters.getParcelable(KEY_MESSAGE_BODY_VALUES);
        Database db = ComponentFactory.current().getSession();
        Long rcsId = messageBodyValues.getAsLong("id");
        // threadId is boxed, so a missing key reaches String.valueOf as null and becomes the text
        // "null".
        Long threadId = messageBodyValues.getAsLong("threadId");
        String extendBody = messageBodyValues.getAsString("extendBody");
        String conversationId = null;
        db.beginTransaction();
        try {
            conversationId = DatabaseHelperUtils.getConversationFromThreadId(db, String.valueOf(threadId));
            // getDbIdFromRcsDbId runs first, and its result is the row id that
            // updateRcsMessageExtendBody writes the body into.
            DatabaseHelperUtils.updateRcsMessageExtendBody(db,
                    DatabaseHelperUtils.getDbIdFromRcsDbId(db, rcsId, 4), extendBody);
            // The transaction is marked successful only after both calls succeed, so a failure in
            // either leaves it unmarked when finally ends it.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // conversationId stays null if the lookup threw; in that case the exception propagates and these
        // notifications never run.
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyAllMessagesChanged();
        return null;
    }

    public static final Creator<ParseLocationBodyAction> CREATOR =
            new Creator<ParseLocationBodyAction>() {
                @Override
                public ParseLocationBodyAction createFromParcel(Parcel source) {
                    return new ParseLocationBodyAction(source);
                }

                @Override
                public ParseLocationBodyAction[] newArray(int size) {
                    return new ParseLocationBodyAction[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
