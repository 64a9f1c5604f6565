package app.messaging.action;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.bugle.RegionMode;
import app.cache.store.CacheStore;
import app.cache.store.LoadResult;
import app.cache.task.ConversationTypeUtils;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.file.FeatureFlags;
import app.log.Logger;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;

import com.android.mms.datamodel.MessagingContentProvider;
import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.SmsEntity;

/**
 * Stores a received SMS (that passed the spam check): in the telephony inbox, then in the app's
 * database, in the conversation of its sender, and notifies.
 */
public class SmsMessageAction extends BaseAction implements Parcelable {
    private static final String TAG = "MessagingAppDataModel";
    private static final String KEY_MESSAGE_VALUES = "message_values";

    public SmsMessageAction(ContentValues values) {
        actionParameters.putParcelable(KEY_MESSAGE_VALUES, values);
    }

    public SmsMessageAction(Parcel in) {
        super(in);
    }

    @Override
    public Object executeAction() {
        Context context = ((AppContext) AppHolder.instance).context;
        ContentValues values = actionParameters.getParcelable(KEY_MESSAGE_VALUES);
        Database db = ComponentFactory.current().getSession();

        String address = values.getAsString(Telephony.Sms.ADDRESS);
        String body = values.getAsString(Telephony.Sms.BODY);
        Integer sub = values.getAsInteger(Telephony.Sms.SUBSCRIPTION_ID);
        // A missing subscription id becomes -1.
        int subId = sub == null ? -1 : sub;
        Long sent = values.getAsLong(Telephony.Sms.DATE_SENT);
        // DATE must be present: unboxing a null Long throws here.
        long received = values.getAsLong(Telephony.Sms.DATE);
        ((AppComponentImpl) ComponentFactory.current()).timerRegistry.record(received);

        GroupParticipant sender = GroupParticipant.create(address, subId);
        // Read once and used three times: for the conversation flag, for read and seen, and to
        // skip the notification.
        boolean blocked = MessageDao.isLowRankedDestination(db, address);
        long threadId = ConversationTypeUtils.getThreadId(context, address);
        // The thread id goes into the values before the insert, so the inbox row joins the
        // platform's thread for this address.
        values.put(Telephony.Sms.THREAD_ID, threadId);
        // As the default SMS app, the app writes the message into the platform's inbox itself.
        Uri messageUri = context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
        // With SMS identification on, the classifier's result (its data and type) is kept with the
        // text part, where the conversation's card views read it: in India the card engine's, else
        // the SMS parser's card (its entity and card type).
        LoadResult parsed = LoadResult.EMPTY;
        if (FeatureFlags.isEnabled(FeatureFlags.Capability.IDENTIFY_SMS)) {
            if (((AppContext) AppHolder.instance).mode.currentMode() == RegionMode.Mode.INDIA) {
                parsed = CacheStore.instance.createEntry(-1L, body, address, received);
            } else {
                SmsParserEngine parser = SmsParserEngine.getInstance(context);
                if (!SmsParserEngine.isReady(parser)) {
                    // initSync blocks until the parser is ready. It runs on the action thread, not
                    // the main thread.
                    parser.initSync();
                }
                SmsEntity entity = parser.parseMessage(-1L, body, address, received);
                // Without a card, parsed stays EMPTY and the part gets no parsed data.
                if (entity.getCardBase() != null) {
                    parsed = new LoadResult(CacheStore.Provider.TD_CN, entity.toJSONString(),
                            entity.getCardBase().getCardBaseType());
                }
            }
        }

        DraftData message;
        String conversationId;
        db.beginTransaction();
        try {
            GroupParticipant self = MessageDao.findParticipant(db, subId);
            conversationId = MessageDao.getOrCreateConversation(db, threadId, blocked, sender, true);
            String senderId = MessageDao.getOrCreateParticipant(db, sender);
            // A message from a blocked sender counts as read: it is kept but not announced.
            message = DraftData.createIncomingSms(conversationId, senderId, self.participantId, body,
                    messageUri, received, sent == null ? received : sent, blocked, blocked);
            message.subId = subId;
            // Only the first part, the text, carries the parsed data, and only when a provider
            // produced it.
            if (parsed.provider != CacheStore.Provider.NONE) {
                message.parts.get(0).mParsedData = parsed.key;
                message.parts.get(0).parsedSource = parsed.status;
            }
            MessageDao.insertMessage(db, message);
            // Set in the same transaction as the insert, so the conversation list and the message
            // always agree.
            MessageDao.updateConversationMessage(db, conversationId, message.messageId,
                    message.timestamp, blocked, true);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Logger.i(TAG, "SmsMessageAction: received SMS " + message.messageId + " in conversation "
                + conversationId);

        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyPartsChanged();
        MessagingContentProvider.notifyConversationListChanged();
        // Blocked senders are stored and observers are told, but no notification is shown.
        if (!blocked) {
            MessageNotifier.update(false, conversationId, 3, false);
        }
        // The stored message becomes the result for the request's listener.
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<SmsMessageAction> CREATOR =
            new Parcelable.Creator<SmsMessageAction>() {
                @Override
                public SmsMessageAction createFromParcel(Parcel in) {
                    return new SmsMessageAction(in);
                }

                @Override
                public SmsMessageAction[] newArray(int size) {
                    return new SmsMessageAction[size];
                }
            };
}
