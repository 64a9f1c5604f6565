/*
 * Shows a toast on the main thread when a group kick-out or invite has failed, naming the numbers
 * involved. The constructor stores an operation type and a number list in actionParameters.
 * executeAction joins the display names from TotalUtils.getShowName with commas, picks a string
 * resource by type, and posts the toast through MainHandler.
 */
package com.garvivan.rcs.actions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.action.BaseAction;
import app.file.MainHandler;
import app.file.ToastUtils;

import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class UpdateMemberOperationAction extends BaseAction {

    /**
     * Creator is responsible for creating the UpdateMemberOperationAction from its Parcelable representation.
     */
    public static final Parcelable.Creator<UpdateMemberOperationAction> CREATOR = new Parcelable.Creator<UpdateMemberOperationAction>() {

        /**
         * Create the UpdateMemberOperationAction from a parcel.
         *
         * @param in The parcel from which to read the message
         * @return The new UpdateMemberOperationAction
         */
        @Override
        public UpdateMemberOperationAction createFromParcel(Parcel in) {
            return new UpdateMemberOperationAction(in);
        }

        /**
         * @return An array of UpdateMemberOperationAction of the desired size.
         */
        @Override
        public UpdateMemberOperationAction[] newArray(int size) {
            return new UpdateMemberOperationAction[size];
        }
    };

    /**
     * Only type 11 (kick-out failed) or 10 (invite failed) produces a message; any other value
     * leads to no toast.
     */
    public UpdateMemberOperationAction(int type, ArrayList<String> numberList) {
        actionParameters.putInt("type", type);
        actionParameters.putStringArrayList("numberList",numberList);
    }

    @Override
    public Object executeAction() {
        String message = null;
        // A missing "type" defaults to -1, which falls to the default branch, so nothing is shown.
        int type = actionParameters.getInt("type", -1);
        ArrayList<String> numberList = actionParameters.getStringArrayList("numberList");
        // A null list skips everything. An empty list still formats the message, with an empty
        // name string.
        if (numberList != null) {
            StringBuffer number = new StringBuffer();
            // The separator is added after every name except the last. For example, ["a", "b"]
            // gives "<name of a>,<name of b>" with no trailing comma.
            for (int i = 0; i < numberList.size(); i++) {
                String element = numberList.get(i);
                String name = TotalUtils.getShowName(element);
                number.append(name);
                if (i != numberList.size() - 1) {
                    number.append(",");
                }
            }

            // 11: kick-out failed, 10: invite failed
            switch (type) {
                case 11:
                    message = ((AppContext) AppHolder.instance).context.getString(R.string.rcs_group_kickout_fail,
                            number);
                    break;
                case 10:
                    message = ((AppContext) AppHolder.instance).context.getString(R.string.rcs_group_invite_failed,
                            number);
                    break;
                default:
                    break;
            }
            // message stays null for unmatched types, so this check is what suppresses the toast
            // in that case.
            if (!TextUtils.isEmpty(message)) {
                // The lambda needs an effectively final variable, and message is reassigned in the
                // switch, so it is copied here.
                String finalMessage = message;
                MainHandler.handler.post(() -> ToastUtils.show(finalMessage));
            }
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

    /**
     * Used only by CREATOR to rebuild the action from a Parcel.
     */
    private UpdateMemberOperationAction(Parcel in) {
        super(in);
    }
}
