package app.messaging.action;

import android.content.ContentValues;
import android.net.Uri;

import app.conversation.list.DraftData;
import app.log.Logger;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Actions on stored messages; updateMessageStatus stores the outcome of a send.
 */
public class MessageAction extends BaseAction {
    private static final String TAG = "MessagingAppDataModel";

    /**
     * Stores the outcome of a send: status 0 marks the message sent, any other value failed (and
     * unseen, so the user is told). The new telephony uri (when given), the raw status and the
     * retry count go to the row too; resultCode and subId are only logged.
     */
    public static void updateMessageStatus(String messageId, Uri updatedMessageUri, int status,
            int resultCode, int retryCount, BaseAction processingAction, int subId, int rawStatus) {
        Database db = ComponentFactory.current().getSession();
        DraftData message = MessageDao.getMessageById(db, messageId);
        // The message may have been deleted in the meantime. Its status is then dropped and
        // nothing is notified.
        if (message == null) {
            Logger.w(TAG, "MessageAction: message " + messageId + " is gone, status " + status + " dropped");
            return;
        }
        // Only 0 counts as sent; for example 1 or -1 both mark the message failed.
        boolean sent = status == 0;
        ContentValues values = new ContentValues();
        values.put("message_status", sent ? DraftData.STATUS_OUTGOING_COMPLETE : DraftData.STATUS_OUTGOING_FAILED);
        values.put("raw_status", rawStatus);
        values.put("retry_count", retryCount);
        if (!sent) {
            // Clearing seen makes the failed message count as unseen.
            values.put("seen", 0);
        }
        // A null uri keeps the stored telephony uri.
        if (updatedMessageUri != null) {
            values.put("sms_message_uri", updatedMessageUri.toString());
        }
        MessageDao.updateMessageStatus(db, messageId, values);
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        if (!sent) {
            MessageNotifier.notifyStatus(false, 2);
        }
        Logger.i(TAG, "MessageAction: " + messageId + (sent ? " sent" : " failed") + " by "
                + processingAction.getKey() + " on sub " + subId + ", result " + resultCode);
    }
}
