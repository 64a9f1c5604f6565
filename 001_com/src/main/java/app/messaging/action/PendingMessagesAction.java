package app.messaging.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.log.Logger;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

/**
 * Hands the network messages that wait to be sent (outgoing NMS messages in the "sending" state
 * of conversations with a network recipient) to SendNmsMessageAction, oldest first, marking them
 * 5 (being sent), and the received MMS that wait to be downloaded at once (104) to
 * DownloadMmsAction, marking them 105 (downloading).
 */
public class PendingMessagesAction extends BaseAction implements Parcelable {
    private static final String TAG = "MessagingAppDataModel";

    /**
     * Processes the pending messages once the calling action has stored its message; after a
     * failed send nothing more is sent from here.
     */
    public static void schedule(boolean failed, BaseAction processingAction) {
        if (failed) {
            Logger.w(TAG, "PendingMessagesAction: " + processingAction.getKey()
                    + " failed, pending messages wait for the next send");
            return;
        }
        new PendingMessagesAction().start();
    }

    public PendingMessagesAction() {
    }

    public PendingMessagesAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        Database db = ComponentFactory.current().getSession();
        int queued = 0;
        try (Cursor cursor = db.query("messages", new String[] {"_id", "conversation_id"},
                "message_protocol = ? AND message_status = ?",
                new String[] {String.valueOf(DraftData.PROTOCOL_NMS),
                        String.valueOf(DraftData.STATUS_OUTGOING_SENDING)},
                null, null, "received_timestamp ASC")) {
            while (cursor.moveToNext()) {
                Conversation recipient = MessageDao.getConversationById(db, cursor.getString(1));
                DraftData message = MessageDao.getMessageById(db, cursor.getString(0));
                if (recipient == null || message == null) {
                    continue;
                }
                SendNmsMessageAction send = new SendNmsMessageAction();
                send.actionParameters.putString("message_id", message.messageId);
                send.actionParameters.putParcelable("message", message);
                send.actionParameters.putParcelable("message_uri", message.uri);
                send.actionParameters.putParcelable("networkRecipient", recipient);
                send.actionParameters.putInt("sub_id", message.subId);
                ContentValues sending = new ContentValues(1);
                sending.put("message_status", 5); // handed over: a later run does not send it again
                MessageDao.updateMessage(db, message.messageId, sending);
                requestBackgroundWork(send);
                queued++;
            }
        }
        try (Cursor cursor = db.query("messages", new String[] {"_id", "sub_id", "mms_content_location"},
                "message_protocol = ? AND message_status = ?",
                new String[] {String.valueOf(DraftData.PROTOCOL_MMS), "104"},
                null, null, "received_timestamp ASC")) {
            while (cursor.moveToNext()) {
                ContentValues downloading = new ContentValues(1);
                downloading.put("message_status", 105);
                MessageDao.updateMessage(db, cursor.getString(0), downloading);
                requestBackgroundWork(new DownloadMmsAction(cursor.getString(0), cursor.getInt(1),
                        cursor.getString(2)));
            }
        }
        Logger.i(TAG, "PendingMessagesAction: " + queued + " network message(s) queued");
        return null;
    }

    public static final Parcelable.Creator<PendingMessagesAction> CREATOR =
            new Parcelable.Creator<PendingMessagesAction>() {
                @Override
                public PendingMessagesAction createFromParcel(Parcel in) {
                    return new PendingMessagesAction(in);
                }

                @Override
                public PendingMessagesAction[] newArray(int size) {
                    return new PendingMessagesAction[size];
                }
            };
}
