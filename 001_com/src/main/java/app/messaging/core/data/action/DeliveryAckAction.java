package app.messaging.core.data.action;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.conversation.list.DraftData;
import app.log.Logger;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Records the delivery ACK of a sent network message: the stored message of the URI becomes
 * delivered (result 0) or failed (any other result).
 */
public class DeliveryAckAction extends BaseAction implements Parcelable {

    /**
     * The uri and result travel in actionParameters, so they survive parceling when the action is
     * started.
     */
    public static void handleAck(Uri messageUri, int resultCode) {
        DeliveryAckAction action = new DeliveryAckAction();
        action.actionParameters.putParcelable("message_uri", messageUri);
        action.actionParameters.putInt("result_code", resultCode);
        action.start();
    }

    public DeliveryAckAction() {
    }

    @Override
    public Object executeAction() {
        Uri messageUri = actionParameters.getParcelable("message_uri");
        // Any result other than 0, negative ones included, marks the message failed. A missing
        // result reads as 0, the Bundle default, and means delivered.
        int status = actionParameters.getInt("result_code") == 0
                ? DraftData.STATUS_OUTGOING_DELIVERED : DraftData.STATUS_OUTGOING_FAILED;
        Database database = ComponentFactory.current().getSession();
        DraftData message = MessageDao.getMessageByUri(database, messageUri, false);
        // An ACK for a message deleted in the meantime is logged and dropped.
        if (message == null) {
            Logger.warn("NMS", "DeliveryAck message:" + messageUri + " is missing. Might be deleted?");
            return null;
        }
        ContentValues values = new ContentValues(1);
        // Only message_status is changed on the stored message.
        values.put("message_status", status);
        MessageDao.updateMessageStatus(database, message.messageId, values);
        // Only the conversation's message views are told. The conversation list is not notified.
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        return null;
    }

    public DeliveryAckAction(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeliveryAckAction> CREATOR = new Parcelable.Creator<DeliveryAckAction>() {
        public DeliveryAckAction createFromParcel(Parcel in) {
            return new DeliveryAckAction(in);
        }

        public DeliveryAckAction[] newArray(int size) {
            return new DeliveryAckAction[size];
        }
    };
}
