/*
 * Stores an incoming message through a fixed sequence in executeAction and leaves the
 * message-specific steps to subclasses through loadMessageData, insertMessage, buildMessageInfo
 * and finishReceive. It loads the request, stops if it is ignored, and resolves the sender and
 * self participants, the thread and the conversation. Unless the user is secondary, it writes to
 * the telephony store and the subclass store outside any transaction. If the request is marked
 * inserted, one transaction then creates the participants, saves the conversation, inserts the
 * message row and updates conversation metadata, calling finishReceive last. Notifications and
 * change signals follow for every request that is not ignored.
 */
package app.messaging.action;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.mms.spam.MessageHelper;
import app.hey.dotting.MessageDotting;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;
import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.conversation.list.ShareItem;
import app.cache.task.ConversationTypeUtils;
import app.file.Features;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.OPDefaultItemAnimator;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

/**
 * Base action for storing a received NMS message.
 */
public abstract class ReceiveNmsMessageActionBase extends BaseAction implements Parcelable {
    /**
     * The base version inserts nothing and returns null; it is reached only when the request is
     * not enabled, so in that case no telephony row or telephonyId is recorded unless a subclass
     * overrides it.
     */
    public Uri insertSms(String address, String text, long timestamp, int subId) {
        return null;
    }

    public Uri buildSmsUri(String address, long threadId, String body, String subject, String serviceCenter, long timestamp, boolean read, int subId) {
        // The serviceCenter argument is not passed on; an empty one is used instead
        return MessageHelper.insertInboxSms(address, threadId, body, subject, "", timestamp, read, subId);
    }

    @NonNull
    public abstract ShareItem loadMessageData(Database database);

    public abstract Uri insertMessage(ShareItem item, long timestamp, long threadId, Integer subId);

    @NonNull
    public abstract DraftData buildMessageInfo(@NonNull ShareItem item, String senderId,
                                               String selfId, boolean showNotification, boolean addMessageToRecycler);

    public abstract void finishReceive(@NonNull ShareItem item, DraftData messageInfo,
                                       String conversationId);

    @Override
    public Object executeAction() {
        Context context = ((AppContext) AppHolder.instance).context;
        Database database = ComponentFactory.current().getSession();
        ShareItem request = loadMessageData(database);
        DraftData messageInfo = null;
        // An ignored request returns before any conversation lookup, insert or notification.
        if (request.ignored) {
            return null;
        }
        Conversation conversation = request.conversation;
        // The request's sortOrder field carries the subscription id used for the self participant
        // and for both inserts.
        int subId = request.sortOrder;
        GroupParticipant from = GroupParticipant.create(conversation.getDisplayId(), conversation.name, conversation.logoUrl);
        GroupParticipant self = GroupParticipant.getSelf(subId);
        String subject = request.subject;
        String body = request.description;
        String address = request.subtitle;
        long threadId = ConversationTypeUtils.getThreadId(context, address);
        // Low-ranked status is looked up once and reused for conversation creation, the
        // notification flag and the metadata update.
        boolean isLowRankedParticipant = MessageDao.isLowRankedDestination(database, from.destination);
        long receivedTimestamp = request.timestamp;
        Logger.log(Log.DEBUG, "MessagingAppDataModel", "execution received_timestamp = " + receivedTimestamp);
        ((AppComponentImpl) ComponentFactory.current()).timerRegistry.setReceivedTime(receivedTimestamp);
        String conversationId = MessageDao.getOrCreateConversation(database, threadId, isLowRankedParticipant, from, true);
        // The conversation id is stored on the request so that subclass hooks called later can
        // read it.
        request.conversationId = conversationId;
        boolean inFocusedConversation = ComponentFactory.current().matchesAddress(conversationId);
        boolean inObservableConversation = ComponentFactory.current().hasParticipant(conversationId);
        // Example: a message for a conversation that is neither focused nor observed, from a
        // sender who is not low-ranked, gives false, and that value reaches buildMessageInfo as
        // showNotification.
        boolean showNotification = inFocusedConversation || inObservableConversation || isLowRankedParticipant;
        if (!Features.isSecondaryUser()) {
            Uri insertSms;
            if (request.enabled) {
                // inFocusedConversation is passed as the read flag, so a message that arrives in
                // the open conversation is stored as read.
                insertSms = buildSmsUri(address, threadId, body, subject, "", receivedTimestamp, inFocusedConversation, subId);
            } else {
                insertSms = insertSms(address, "", receivedTimestamp, subId);
                if (insertSms != null) {
                    request.telephonyId = ConversationTypeUtils.getIdFromUri(insertSms);
                }
            }
            // The subclass insert runs even when the telephony insert returned null; that outcome
            // is only logged.
            Uri insertMessage = insertMessage(request, receivedTimestamp, threadId, Integer.valueOf(subId));
            if (insertSms != null) {
                Logger.debug("MessagingAppDataModel", "NMS", "ReceiveNmsMessageActionBase: Inserted SMS message into telephony, uri = " + insertSms);
            } else {
                Logger.error("MessagingAppDataModel", "NMS", "ReceiveNmsMessageActionBase: Failed to insert SMS into telephony!");
            }
            request.telephonyUri = insertSms;
            request.messageUri = insertMessage;
            request.inserted = true;
        } else {
            Logger.debug("MessagingAppDataModel", "NMS", "ReceiveNmsMessageActionBase: Not inserting received SMS message for secondary user.");
        }
        // The transaction runs only for requests marked inserted; the branch above sets the flag,
        // and for a secondary user it stays as loadMessageData left it.
        if (request.inserted) {
            String senderId;
            try {
                database.beginTransaction();
                senderId = MessageDao.getOrCreateParticipant(database, from);
                String selfId = MessageDao.getOrCreateParticipant(database, self);
                conversation.setConversationId(conversationId);
                conversation.participantId = senderId;
                MessageDao.saveConversation(database, conversation);
                // inFocusedConversation is also passed as addMessageToRecycler.
                messageInfo = buildMessageInfo(request, senderId, selfId, showNotification, inFocusedConversation);
                MessagePart part = messageInfo.getPart();
                // 14 is the same parsed_source value that VerificationAction selects; parts with
                // it trigger an extra report.
                if (part != null && part.parsedSource == 14) {
                    MessageHelper.reportOtpMessage();
                }
                OPDefaultItemAnimator.lastMessageTimestamp = messageInfo.timestamp;
                MessageDao.insertMessage(database, messageInfo);
                MessageDao.updateConversationMetadata(database, conversationId, messageInfo.messageId, messageInfo.timestamp, isLowRankedParticipant, "", true);
                Logger.logReceivedMessage(conversationId, MessageDao.getParticipant(database, senderId), messageInfo);
                // finishReceive runs inside the transaction, so its writes commit or roll back
                // with the message row.
                finishReceive(request, messageInfo, conversationId);
                database.setTransactionSuccessful();
                // The dotting report is sent only when a message_type parameter is present, and it
                // uses the message_data parcelable.
                if (!TextUtils.isEmpty(actionParameters.getString("message_type"))) {
                    MessageDotting.saveSuccess((HeyMessage) actionParameters.getParcelable("message_data"));
                }
                Logger.info("MessagingAppDataModel", "NMS", "ReceiveNmsMessageAction: Received SMS message " + messageInfo.messageId + " in conversation " + messageInfo.conversationId + ", uri = " + messageInfo.uri);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(actionParameters.getString("message_type"))) {
                    MessageDotting.saveFailed((HeyMessage) actionParameters.getParcelable("message_data"));
                }
            } finally {
                database.endTransaction();
            }
            // Scheduled only on the inserted path, after the transaction has closed.
            PendingMessagesAction.schedule(false, this);
        }
        // Runs whether or not anything was inserted; the last argument is whether the address
        // matches "911" under PhoneNumberUtils comparison.
        MessageNotifier.update(false, conversationId, 3, PhoneNumberUtils.compare("911", address));
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyPartsChanged();
        MessagingContentProvider.notifyConversationMetadataChanged(conversationId);
        // Null when no message was built, for example for an ignored request or one not marked
        // inserted.
        return messageInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeActionToParcel(parcel, i);
    }

    public ReceiveNmsMessageActionBase() {
    }

    public ReceiveNmsMessageActionBase(Parcel parcel) {
        super(parcel);
    }
}
