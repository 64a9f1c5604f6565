/*
 * Marks an incoming SMS as read in the local message store, given the row id of that SMS in the
 * telephony provider. executeAction builds the SMS content URI from that id and finds the newest
 * local message stored under it. It then looks for the newest message in the same conversation
 * that is still unread or unseen. When the found message is that newest unread one, or nothing is
 * unread, the whole conversation goes to MarkAsReadAction.markSingleAsRead; otherwise a
 * MarkAsReadAction is started for that one message. The Boolean result tells whether the local
 * message was found.
 */
package app.messaging.action2;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import app.messaging.action.BaseAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.log.Logger;

public class MarkReadAction extends BaseAction {

    @Override
    public Object executeAction() {
        // "-1" stands for a missing id, both as the initial value and as the getString fallback;
        // it returns false before any query.
        String messageId = "-1";
        boolean isLast = false;
        messageId = this.actionParameters.getString(
                "message_id", "-1");
        if (messageId.equals("-1"))
            return Boolean.valueOf(false);
        // Example: id 42 gives the telephony SMS content URI with 42 appended, and that string is
        // matched against the sms_message_uri column.
        String smsMsgUri = ContentUris.withAppendedId(
                Telephony.Sms.CONTENT_URI,
                Long.valueOf(messageId)).toString();
        Pair<String, String> mMessageConversationIds = null;
        if (!TextUtils.isEmpty(smsMsgUri)) {
            Database db = ComponentFactory.current().getSession();
            // Ordering by _id DESC makes the first row the newest local copy when several share
            // the URI. Any exception here is logged and swallowed, which leaves the pair null so
            // the action returns false.
            try (Cursor localCursor = db.query(
                        "messages",
                        new String[]{
                                "_id",
                                "conversation_id"
                        },
                        "sms_message_uri=?",
                        new String[]{
                                smsMsgUri
                        },
                        null, null, "_id DESC")) {
                if (localCursor != null
                        && localCursor.getCount() > 0) {
                    localCursor.moveToFirst();
                    mMessageConversationIds = Pair.create(
                            localCursor.getString(0),
                            localCursor.getString(1));
                    Logger.info("CAR_MODE", "Local db. Message Id = "
                            + localCursor.getString(0) + " \t conversation Id = "
                            + localCursor.getString(1));

                    Logger.info("CAR_MODE",
                            "Get messageid and conversation id from local db. Success.");
                }
            } catch (Exception ex) {
                Logger.error("CAR_MODE",
                        "Get messageid and conversation id from local db. Failure.", ex);
            }
        }

        boolean successOrNot = false;
        if (mMessageConversationIds != null) {
            // From here on messageId holds the local _id, not the provider id that was passed in.
            messageId = mMessageConversationIds.first;
            String conversationId = mMessageConversationIds.second;
            String unReadMessageId = null;
            if (!TextUtils.isEmpty(conversationId)) {
                Database db = ComponentFactory.current().getSession();
                // Picks the newest message in the conversation whose read or seen value is not 1;
                // unlike the lookup above, a failure here is logged and rethrown.
                try (Cursor mMessageIdCursor = db.query(
                            "messages",
                            new String[]{
                                    "_id"
                            },
                            "(read !=1 OR " + "seen !=1 ) AND conversation_id=?",
                            new String[]{
                                    conversationId
                            },
                            null, null, "_id DESC")) {
                    if (mMessageIdCursor != null &&
                            mMessageIdCursor.getCount() > 0) {
                        mMessageIdCursor.moveToFirst();
                        unReadMessageId = mMessageIdCursor.getString(0);
                        Logger.info("CAR_MODE", "MarkRead:message Id = " + unReadMessageId);
                    }

                    Logger.info("CAR_MODE", "MarkRead:get unread message ids Success.");
                } catch (Exception ex) {
                    Logger.error("CAR_MODE", "MarkRead:get unread message ids Failure.", ex);
                    throw ex;
                }
            }
            // Example: local message 15 with newest unread 20 gives isLast false and only message
            // 15 is marked; if the newest unread is 15 itself, the whole conversation is marked
            // read.
            if (unReadMessageId != null) {
                isLast = messageId.equals(unReadMessageId);
            } else {
                // With nothing left unread the message counts as the last one, so the
                // conversation-wide path is taken.
                isLast = true;
            }

            Logger.info("CAR_MODE", "Message from car mode: Id is Last = " + isLast);
            if (isLast) {
                MarkAsReadAction.markSingleAsRead(conversationId);
            } else {
                new MarkAsReadAction(
                        1, messageId,
                        null)
                        .start();
            }
            // True once the local message was found, whichever of the two mark-read paths ran.
            successOrNot = true;
        }
        Logger.info("CAR_MODE", "Sync message come from car mode read Status. result = "
                + successOrNot);
        return Boolean.valueOf(successOrNot);
    }

    /**
     * Null or empty ids are dropped before an action is created; "-1" still passes here and is
     * rejected later in executeAction.
     */
    public static void markAsRead(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        new MarkReadAction(messageId).start();
    }

    public MarkReadAction(String messageId) {
        this.actionParameters.putString("message_id", messageId);
    }

    public MarkReadAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MarkReadAction> CREATOR = new Parcelable.Creator<MarkReadAction>() {
        public MarkReadAction createFromParcel(Parcel in) {
            return new MarkReadAction(in);
        }

        public MarkReadAction[] newArray(int size) {
            return new MarkReadAction[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }
}
