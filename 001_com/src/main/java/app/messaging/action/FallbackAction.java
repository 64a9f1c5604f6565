/*
 * Resends a message through a fallback path on a background thread. executeAction reloads the
 * message by its stored id, or by its URI when no id was stored. It stops when the message is
 * missing, already fallen back or not eligible, then picks a subscription and hands the message to
 * queueFallback. queueFallback updates the message's status and timestamp, passes it to
 * SendMessageAction.send, and queues a SendMessageAction carrying the recipient, message and
 * subscription through the requesting action's requestBackgroundWork.
 */
package app.messaging.action;

import app.log.Logger;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.DraftData;
import app.file.AddressBook;
import app.file.Preconditions;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import java.util.ArrayList;

public class FallbackAction extends BaseAction implements Parcelable {


    public FallbackAction() {

    }

    public FallbackAction(Parcel in) {
        super(in);
    }

    /**
     * Marks the message as falling back and queues a background action that resends it.
     *
     * @param requestor The action used to requestBackgroundWork this action.
     * @param message   The message to fall back.
     * @param subId     The subscription to send with.
     * @param recipient The single recipient of the message.
     */
    public static boolean queueFallback(BaseAction requestor, DraftData message, int subId, String recipient) {
        BaseAction action = new SendMessageAction();
        Logger.debug("NMS", "queueFallbackAction");
        long timestamp = System.currentTimeMillis();
        // Status and timestamp are changed on the passed object itself, so both the send call
        // below and the copy stored in the queued action's parameters see the new values.
        message.status = 11;
        message.timestamp = timestamp;
        SendMessageAction.send(message.type, message, null, false, 1);

        // The recipient goes in twice, as a plain string and below as a one-element recipients
        // list, next to the id, the URI and the whole message.
        action.actionParameters.putString("recipient", recipient);
        action.actionParameters.putString("message_id", message.messageId);
        action.actionParameters.putParcelable("message_uri", message.uri);
        action.actionParameters.putParcelable("message", message);
        action.actionParameters.putInt("sub_id", subId);
        final ArrayList<String> recipientsList = new ArrayList<>();
        recipientsList.add(recipient);
        action.actionParameters.putStringArrayList("recipients", recipientsList);
        // The thread's service center is looked up on every call but stored only when the
        // subscription reports one available; otherwise the key is still written with a null
        // value.
        String serviceCenter = MessageDao.getSmscForThread(ComponentFactory.current().getSession(), message.threadId);
        AddressBook address = AddressBook.forSubscription(subId);
        if (address.isSmscAvailable()) {
            action.actionParameters.putString("sms_service_center", serviceCenter);
        } else {
            action.actionParameters.putString("sms_service_center", null);
        }
        requestor.requestBackgroundWork(action);
        // Always returns true, so the result tells callers nothing about whether queuing worked.
        return true;
    }

    @Override
    public Object executeAction() {
        String messageId = actionParameters.getString("message_id");
        Uri messageUri = actionParameters.getParcelable("message_uri");
        int subId = actionParameters.getInt("sub_id");
        Database database = ComponentFactory.current().getSession();
        DraftData message;
        if (messageId != null) {
            message = MessageDao.getMessageById(database, messageId);
        } else {
            message = MessageDao.getMessageByUri(database, messageUri, true);
        }
        if (message == null) {
            Logger.warn("NMS", "HeyMessageFallbackAction aborts. Message(" + messageId + ") is missing. Might be deleted?");
            return null;
        }
        // Both an already fallen back message and one that cannot fall back end the action without
        // queuing anything.
        if (message.isFallback() || !message.canFallback()) {
            Logger.warn("NMS", "HeyMessageFallbackAction aborts. Message(" + messageId + ") has already been fallback.");
            return null;
        }
        int orgSubId = MessageDao.getConversationSubId(database, message.conversationId);
        ArrayList<String> recipients = MessageDao.getRecipients(database, message.threadId);
        // Fallback is done only for single-recipient threads whose conversation has a positive
        // subscription id; Preconditions.checkTrue enforces both before any sending.
        Preconditions.checkTrue(recipients.size() == 1);
        Preconditions.checkTrue(orgSubId > 0);

        // The conversation's own subscription wins if active, then the stored one, then the
        // default. For example, original 2 inactive and stored 1 active gives 1; if both are
        // inactive the default's id is used, and a non-positive id stops the action below.
        if (AddressBook.forSubscription(orgSubId).isActive()) {
            subId = orgSubId;
        } else if (!AddressBook.forSubscription(subId).isActive()) {
            // Both original and given subscriptions are invalid. Try using the default sub.
            subId = AddressBook.getDefault().getId();
        }

        if (subId > 0) {
            queueFallback(this, message, subId, recipients.get(0));
        } else {
            Logger.warn("NMS", "HeyMessageFallbackAction aborts. Can't find an effective subscription for sending");
        }
        return null;
    }

    public static final Parcelable.Creator<FallbackAction> CREATOR
            = new Parcelable.Creator<FallbackAction>() {
        @Override
        public FallbackAction createFromParcel(Parcel p) {
            return new FallbackAction(p);
        }

        @Override
        public FallbackAction[] newArray(int size) {
            return new FallbackAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeActionToParcel(dest, flags);
    }
}
