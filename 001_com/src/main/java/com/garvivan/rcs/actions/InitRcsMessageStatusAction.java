/*
 * Wraps an Intent in an action and, when the intent carries a non-empty string list extra, opens
 * and commits a database transaction and then notifies message observers. The public constructor
 * stores the intent in actionParameters, and executeAction reads it back, possibly after CREATOR
 * has rebuilt the action from a Parcel.
 */
package com.garvivan.rcs.actions;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.action.BaseAction;

import com.android.mms.datamodel.MessagingContentProvider;

import java.util.ArrayList;

/**
 * Notifies message observers when the given intent carries a non-empty list extra.
 */
public class InitRcsMessageStatusAction extends BaseAction implements Parcelable {

    public static final String KEY_MESSAGE_VALUES = "message_values";

    public InitRcsMessageStatusAction(Intent intent) {
        actionParameters.putParcelable(KEY_MESSAGE_VALUES, intent);
    }

    private InitRcsMessageStatusAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        Intent intent = (Intent) actionParameters.getParcelable(KEY_MESSAGE_VALUES);
        ArrayList<String> rejectList = intent.getStringArrayListExtra(
                "");
        // A missing or empty list ends the action before the database or any observer is touched.
        if (rejectList == null || rejectList.size() == 0) {
            return null;
        }
        // The session and the local address both come from the current ComponentFactory, and the
        // address is the value that notifyMessagesChanged receives.
        Database database = ComponentFactory.current().getSession();
        String myNumber = ComponentFactory.current().address;
        database.beginTransaction();
        try {
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        MessagingContentProvider.notifyMessagesChanged(myNumber);
        MessagingContentProvider.notifyAllMessagesChanged();
        return null;
    }

    public static final Creator<InitRcsMessageStatusAction> CREATOR =
            new Creator<InitRcsMessageStatusAction>() {
                @Override
                public InitRcsMessageStatusAction createFromParcel(Parcel source) {
                    return new InitRcsMessageStatusAction(source);
                }

                @Override
                public InitRcsMessageStatusAction[] newArray(int size) {
                    return new InitRcsMessageStatusAction[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
