/*
 * Sends a text command to a conversation's remote user through the network engine and reports a
 * failed window submission to the user. executeAction runs first: it loads the conversation,
 * stores it in the parameters and requests background work. doBackgroundWork then reads that
 * stored conversation to build the send options and call the engine, whose result Bundle comes
 * back to processBackgroundResponse. That last stage reacts only to a failure when the send extra
 * is "windowSubmit".
 */
package app.messaging.action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.messaging.common.text.TextBuilder;

import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.messaging.action2.MessageStatusUpdater;
import app.file.ToastUtils;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.model.SendExtra;

public class SendCommandAction extends BaseAction implements Parcelable {
    /**
     * Bundle keys through which the three stages share their data in actionParameters.
     */
    public static String conversationIdKey = "conversation_id";
    public static String commandKey = "command";
    public static String sendExtraKey = "send_extra";
    public static String msgIdKey = "msg_id";
    public static String networkRecipientKey = "network_recipient";
    public static final Parcelable.Creator<SendCommandAction> CREATOR = new Parcelable.Creator() {
        @Override
        public SendCommandAction createFromParcel(final Parcel parcel) {
            return new SendCommandAction(parcel);
        }

        @Override
        public SendCommandAction[] newArray(final int size) {
            return new SendCommandAction[size];
        }
    };

    /**
     * basicMode is stored as the send extra string, which both fills the SendExtra and selects the
     * failure handling in processBackgroundResponse.
     */
    public SendCommandAction(String conversationId, String text, String basicMode) {
        actionParameters.putString(conversationIdKey, conversationId);
        actionParameters.putString(commandKey, text);
        actionParameters.putString(sendExtraKey, basicMode);
    }

    @Override
    public Bundle doBackgroundWork() {
        String command = actionParameters.getString(commandKey);
        String sendExtra = actionParameters.getString(sendExtraKey);
        // Put there by executeAction before it requests background work; this stage relies on it
        // being present.
        Conversation conversation = actionParameters.getParcelable(networkRecipientKey);
        // The scene is fixed to a click in the compose view and the method to TEDDY_BMX; the
        // conversation's transactionId is carried along.
        SendExtra sendExtraObject = new SendExtra(sendExtra, null, 0, SendExtra.Scene.CLICK_IN_COMPOSE_VIEW.toInt(), SendExtra.SendMethod.TEDDY_BMX.toInt(), conversation.transactionId);
        // The id is "CMD" followed by the current time in milliseconds, so two commands built in
        // the same millisecond get the same id.
        String msgId = TextBuilder.start("CMD").append(System.currentTimeMillis()).toString();
        return ((AppContext) AppHolder.instance).nmsManager.getHtEngine().sendMessage(conversation.getUserId(), command, sendExtraObject, msgId);
    }

    @Override
    public Object executeAction() {
        String conversationId = actionParameters.getString(conversationIdKey);
        final Database dr = ComponentFactory.current().getSession();
        Conversation conversation = MessageDao.getConversationById(dr, conversationId);
        // When no conversation is found, the action ends with no background work and no response.
        if (conversation != null) {
            actionParameters.putParcelable(networkRecipientKey, conversation);
            requestBackgroundWork();
        }
        return null;
    }

    @Override
    public Object processBackgroundResponse(final Bundle response) {
        // A Bundle lacking the code reads as -2, which takes the failure path like any other
        // nonzero value.
        int result = response.getInt("extra_result_code", -2);
        if ("windowSubmit".equals(actionParameters.getString(sendExtraKey))) {
            if (result != 0) {
                String msgId = actionParameters.getString(msgIdKey);
                DraftData message = MessageDao.getMessageById(ComponentFactory.current().getSession(), msgId);
                if (message == null) {
                    return null;
                }
                // Only a message with an attachment gets its status updated with false and the
                // request-failed toast.
                MessagePart draftData = message.getAttachment();
                if (draftData != null) {
                    MessageStatusUpdater.updateStatus(draftData, false);
                    ToastUtils.show(R.string.request_failed, 1);
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // All state lives in actionParameters, which the base class writes.
        super.writeActionToParcel(parcel, flags);
    }

    public SendCommandAction(final Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
