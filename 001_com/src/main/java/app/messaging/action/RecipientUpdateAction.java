/*
 * Writes a set of column values onto a stored network recipient and then tells content observers
 * what changed. The static helpers build the ContentValues (a blocked flag, or a menu with its
 * version) and start the action. The recipient id and the values are kept in actionParameters so
 * they survive parceling. executeAction applies them in one transaction. After the transaction
 * ends, it looks up a conversation by the same id and sends notifications for the service number
 * and the conversation list, plus conversation metadata when a conversation is found.
 */
package app.messaging.action;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.messaging.model.ComponentFactory;
import app.conversation.list.Conversation;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Action to update the stored data of a network recipient
 */
public class RecipientUpdateAction extends BaseAction {

    public static void setRecipientBlocked(String recipientId, boolean blocked) {

        ContentValues cv = new ContentValues(1);
        cv.put("server_blocked", blocked);

        RecipientUpdateAction action = new RecipientUpdateAction(recipientId, cv);
        action.start();
    }

    /**
     * The menu and its version go into the same ContentValues, so a single update writes both
     * columns together.
     */
    public static void setRecipientMenu(String recipientId, String menu, long menuVersion) {

        ContentValues cv = new ContentValues(2);
        cv.put("menu", menu);
        cv.put("menu_version", menuVersion);

        RecipientUpdateAction action = new RecipientUpdateAction(recipientId, cv);
        action.start();
    }

    /**
     * The recipient id doubles as the key that executeAction later uses to find the related
     * conversation.
     */
    public RecipientUpdateAction(String recipientId, ContentValues data) {
        actionParameters.putString("network_recipient_tid", recipientId);
        actionParameters.putParcelable("network_recipient_update_data", data);
    }

    @Override
    public Object executeAction() {

        String recipientId = actionParameters.getString("network_recipient_tid");
        ContentValues data = actionParameters.getParcelable("network_recipient_update_data");
        Database db = ComponentFactory.current().getSession();
        db.beginTransaction();
        try {
            MessageDao.updateRecipient(db, recipientId, data);
            db.setTransactionSuccessful();

        } finally {
            // An exception from updateRecipient propagates after this, so the lookup and all
            // notifications below are skipped.
            db.endTransaction();
        }

        // Notify conversation cursor that something changed
        Conversation c = MessageDao.getConversationByTransactionId(db, recipientId);
        MessagingContentProvider.notifyServiceNumberChanged(recipientId);
        MessagingContentProvider.notifyConversationListChanged();
        // c is null when no conversation matches the recipient id; only the service-number and
        // list notifications are sent then.
        if (c != null) {
            MessagingContentProvider.notifyConversationMetadataChanged(c.conversationId);
        }

        return null;
    }

    /**
     * Restores the recipient id and update data through the base class, so a parceled action can
     * still execute.
     */
    public RecipientUpdateAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RecipientUpdateAction> CREATOR = new Parcelable.Creator<RecipientUpdateAction>() {
        public RecipientUpdateAction createFromParcel(Parcel in) {
            return new RecipientUpdateAction(in);
        }

        public RecipientUpdateAction[] newArray(int size) {
            return new RecipientUpdateAction[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }
}
