/*
 * Finds RCS messages still marked as sending, looks up which of them have an error status, writes
 * those statuses back, and refreshes message observers when any row changed. Callers use the
 * static updateSendingStatus, which creates a fresh action and starts it. executeAction then
 * chains three DatabaseHelperUtils calls, each fed by the previous result.
 */
package com.garvivan.rcs.actions;

import app.log.Logger;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.messaging.action.BaseAction;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.utils.DatabaseHelperUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Updates the status of RCS messages that are still marked as sending.
 */
public class InitSendingRcsMessageAction extends BaseAction implements Parcelable {
    public static final String TAG = "RCS_TAG";

    public static void updateSendingStatus() {
        new InitSendingRcsMessageAction().start();
    }

    @Override
    public Object executeAction() {
        ArrayList<String> allSendingRcsMsgList = DatabaseHelperUtils.getAllSendingUriList();
        // With no sending messages there is nothing to check, so the action stops before any
        // status lookup.
        if (allSendingRcsMsgList == null || allSendingRcsMsgList.isEmpty()) {
            Logger.log(Log.VERBOSE, "Mms", "allSendingRcsMsgList is null");
            return null;
        }
        HashMap<String, Integer> allErrorStatusMsg = DatabaseHelperUtils.getAllErrorStatusMsg(
                allSendingRcsMsgList);
        // A null or empty map means no status to write, so updateSendMsgs is never reached.
        if (allErrorStatusMsg == null || allErrorStatusMsg.isEmpty()) {
            Logger.log(Log.INFO, TAG, "allErrorStatusMsg is null");
            return null;
        }
        // updateSendMsgs returns how many rows it changed, and observers are notified only when
        // that count is nonzero.
        int row = DatabaseHelperUtils.updateSendMsgs(allErrorStatusMsg);
        if (row != 0) {
            MessagingContentProvider.notifyAllMessagesChanged();
        }
        return null;
    }

    public static final Creator<InitSendingRcsMessageAction> CREATOR =
            new Creator<InitSendingRcsMessageAction>() {
                @Override
                public InitSendingRcsMessageAction createFromParcel(Parcel source) {
                    return new InitSendingRcsMessageAction(source);
                }

                @Override
                public InitSendingRcsMessageAction[] newArray(int size) {
                    return new InitSendingRcsMessageAction[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    /**
     * The no-argument constructor stores no parameters, since executeAction reads none.
     */
    public InitSendingRcsMessageAction() {
        super();
    }

    private InitSendingRcsMessageAction(Parcel in) {
        super(in);
    }
}
