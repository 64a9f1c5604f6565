/*
 * Sets the status of one message to the value 100 and then notifies observers of the conversation
 * that holds it. The message id is stored in actionParameters, which is how it survives parceling:
 * the Parcel constructor and writeToParcel hand the state to the base class, and CREATOR rebuilds
 * instances from a Parcel.
 */
package app.messaging.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.conversation.list.DraftData;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Action to update the status of a message
 *
 */
public class MessageStatusAction extends BaseAction implements Parcelable {

    public MessageStatusAction(String messageId) {
        actionParameters.putString("message_id", messageId);
    }

    @Override
    public Object executeAction() {

        String messageId = actionParameters.getString("message_id");
        Database db = ComponentFactory.current().getSession();
        String threadId;
        try {
            db.beginTransaction();

            ContentValues cv = new ContentValues(1);
            cv.put("message_status", 100);
            MessageDao.updateMessageStatus(db, messageId, cv);

            // Read back inside the same transaction, only to get the conversation id that the
            // notification after the commit needs.
            DraftData m = MessageDao.getMessage(db, messageId);
            threadId = m.conversationId;

            db.setTransactionSuccessful();

        } finally {
            // This runs on every exit path; if an exception comes before setTransactionSuccessful,
            // it propagates from here and the notification is skipped.
            db.endTransaction();
        }

        MessagingContentProvider.notifyMessagesChanged(threadId);

        return super.executeAction();
    }

    /**
     * Restores the stored parameters, including message_id, through the base class.
     */
    public MessageStatusAction(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessageStatusAction> CREATOR = new Parcelable.Creator<MessageStatusAction>() {
        public MessageStatusAction createFromParcel(Parcel in) {
            return new MessageStatusAction(in);
        }

        public MessageStatusAction[] newArray(int size) {
            return new MessageStatusAction[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeActionToParcel(dest, flags);
    }
}
