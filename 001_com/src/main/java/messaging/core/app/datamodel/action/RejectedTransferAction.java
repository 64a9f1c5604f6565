package messaging.core.app.datamodel.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.conversation.list.DraftData;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * An outgoing file transfer that the remote side rejected: its message is marked failed, so the
 * conversation shows it as not sent.
 */
public class RejectedTransferAction extends BaseAction implements Parcelable {

    public static void execute(String messageId) {
        new RejectedTransferAction(messageId).start();
    }

    public RejectedTransferAction(String messageId) {
        actionParameters.putString("message_id", messageId);
    }

    @Override
    public Object executeAction() {
        String messageId = actionParameters.getString("message_id");
        Database db = ComponentFactory.current().getSession();
        DraftData message = MessageDao.getMessageById(db, messageId);
        if (message == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("message_status", DraftData.STATUS_OUTGOING_FAILED);
        MessageDao.updateMessageStatus(db, messageId, values);
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        return null;
    }

    public RejectedTransferAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RejectedTransferAction> CREATOR =
            new Parcelable.Creator<RejectedTransferAction>() {
                @Override
                public RejectedTransferAction createFromParcel(Parcel in) {
                    return new RejectedTransferAction(in);
                }

                @Override
                public RejectedTransferAction[] newArray(int size) {
                    return new RejectedTransferAction[size];
                }
            };
}
