/*
 * Carries a read report request for one message through the action framework. The static
 * sendReadReportByAttachment builds the action from the message URI, conversation id and
 * direction, then starts it. The public constructor stores those three values in actionParameters
 * under the KEY_ constants, and executeAction reads them back by the same keys. The Parcel
 * constructor and CREATOR rebuild the action from those parameters, so the keys used for storing
 * and reading must stay identical.
 */
package com.garvivan.rcs.actions;

import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.action.BaseAction;

/**
 * send Action of ReadReport
 *
 */
public class RcsSendReadReportAction extends BaseAction implements Parcelable {
    public static final String TAG = "MessagingAppDataModel";

    public static final String KEY_SMS_MMS_URI = "smsMmsUri";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_IS_INCOMING = "isIncoming";

    public static void sendReadReportByAttachment(final String smsMmsUri,
            final String conversationId, boolean isIncoming) {
        new RcsSendReadReportAction(smsMmsUri, conversationId, isIncoming).start();
    }

    /**
     * Null strings are stored as given, and nothing here checks the URI or conversation id.
     */
    public RcsSendReadReportAction(String smsmmsuri, String conversationId, boolean isIncoming) {
        actionParameters.putString(KEY_SMS_MMS_URI, smsmmsuri);
        actionParameters.putString(KEY_CONVERSATION_ID, conversationId);
        actionParameters.putBoolean(KEY_IS_INCOMING, isIncoming);
    }

    private RcsSendReadReportAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        // The parameters are read back and handed to RcsSendReadedController, which marks the
        // message read and sends (or offers) the read report; the action returns null.
        String smsmmsuri = actionParameters.getString(KEY_SMS_MMS_URI);
        String conversationId = actionParameters.getString(KEY_CONVERSATION_ID);
        // getBoolean would return false for an absent key, but the public constructor always
        // stores this one.
        boolean isIncoming = actionParameters.getBoolean(KEY_IS_INCOMING);
        com.garvivan.rcs.controller.RcsSendReadedController.sendReadReportByAttachment(smsmmsuri, conversationId, isIncoming);
        return null;
    }

    public static final Creator<RcsSendReadReportAction> CREATOR =
            new Creator<RcsSendReadReportAction>() {
                @Override
                public RcsSendReadReportAction createFromParcel(Parcel source) {
                    return new RcsSendReadReportAction(source);
                }

                @Override
                public RcsSendReadReportAction[] newArray(int size) {
                    return new RcsSendReadReportAction[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
