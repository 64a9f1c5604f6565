/*
 * Restores a message that was stored as RCS spam. The constructor stores the spam message
 * ContentValues. executeAction reads them back, converts them with
 * RcsSpamMessage.getFromContentValue, and passes the result to
 * RcsSpamMessageUtils.recoverRcsSpamMessage along with the application context from AppHolder.
 */
package com.garvivan.rcs.actions;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.BaseAction;

import com.garvivan.rcs.data.RcsSpamMessage;
import com.garvivan.rcs.utils.RcsSpamMessageUtils;

/**
 * Recover Action of spam message
 */
public class RecoverSpamMessageAction extends BaseAction implements Parcelable {
    /**
     * The key text is the same one other actions in this package use for their message values. It
     * only needs to be unique within this action's own parameters.
     */
    public static final String KEY_SPAM_MESSAGE_VALUES = "message_values";

    public RecoverSpamMessageAction(ContentValues spamMessageValues) {
        actionParameters.putParcelable(KEY_SPAM_MESSAGE_VALUES, spamMessageValues);
    }

    private RecoverSpamMessageAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        ContentValues messageValues = actionParameters.getParcelable(KEY_SPAM_MESSAGE_VALUES);
        // Null values, as when the action was built with null, end the action without any recovery
        // attempt.
        if(messageValues == null)
            return null;
        RcsSpamMessage spamMessage = RcsSpamMessage.getFromContentValue(messageValues);
        RcsSpamMessageUtils.recoverRcsSpamMessage(((AppContext) AppHolder.instance).context, spamMessage);
        return null;
    }

    public static final Creator<RecoverSpamMessageAction> CREATOR =
            new Creator<RecoverSpamMessageAction>() {
                @Override
                public RecoverSpamMessageAction createFromParcel(Parcel source) {
                    return new RecoverSpamMessageAction(source);
                }

                @Override
                public RecoverSpamMessageAction[] newArray(int size) {
                    return new RecoverSpamMessageAction[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
