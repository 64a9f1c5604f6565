package app.messaging.core.datamodel.action;

import android.os.Parcel;
import android.os.Parcelable;

import app.conversation.list.DraftData;
import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Brings a message's conversation up to date after the message changed outside the conversation
 * (e.g. an RCS message resent as SMS): its newest message becomes its latest, and the screens are told.
 */
public class ConversationSyncAction extends BaseAction implements Parcelable {

    /** Syncs the conversation of the message with the given local id (messages._id). */
    public static void sync(String messageId) {
        // The conversation is found through the message, so only the local message id is needed.
        ConversationSyncAction action = new ConversationSyncAction();
        action.actionParameters.putString("message_id", messageId);
        action.start();
    }

    public ConversationSyncAction() {
    }

    public ConversationSyncAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        Database db = ComponentFactory.current().getSession();
        DraftData message = MessageDao.getMessageById(db, actionParameters.getString("message_id"));
        // The message may be gone by the time the action runs. Nothing is refreshed or notified
        // then, and null is the result.
        if (message == null) {
            return null;
        }
        MessageDao.refreshConversation(db, message.conversationId);
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        // The conversation id is returned so a listener knows which conversation was refreshed.
        return message.conversationId;
    }

    public static final Parcelable.Creator<ConversationSyncAction> CREATOR =
            new Parcelable.Creator<ConversationSyncAction>() {
                @Override
                public ConversationSyncAction createFromParcel(Parcel in) {
                    return new ConversationSyncAction(in);
                }

                @Override
                public ConversationSyncAction[] newArray(int size) {
                    return new ConversationSyncAction[size];
                }
            };
}
