/*
 * Stores an outgoing message locally and hands it to the pending-message scheduler, either as a
 * plain SMS or as a network message that also carries a JSON extension payload. executeAction
 * reads the "tid" and "message" parameters, finds the conversation and the self participant, and
 * then picks one of two paths. On the text path, insertSendingTextMessage writes the telephony
 * row, then an optional extension row, and then the local row. On the media path, each sendable
 * part gets its own telephony row and extension row, and all local rows are then inserted in one
 * transaction. Both paths end by notifying the content provider, and lastTimestamp records the
 * most recent delayed text timestamp.
 */
package app.messaging.action;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import app.autodelete.Analytics;
import app.cache.task.ConversationTypeUtils;
import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.file.Preconditions;
import app.file.StringUtils;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.nms.NmsHelper;
import app.nms.hey.HeyUtil;
import app.log.Logger;
import com.google.gson.Gson;
import nms.engine.NmsEngineManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.nms.service.entity.LocationInfo;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.service.entity.mont.MontMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Send message action
 */
public class SendMessageAction extends InsertNewMessageAction implements Parcelable {

    /**
     * Rebuilds the action through the Parcel constructor, which restores only the inherited action
     * state written by writeToParcel.
     */
    public static final Parcelable.Creator<SendMessageAction> CREATOR =
            new Parcelable.Creator<SendMessageAction>() {
                @Override
                public SendMessageAction createFromParcel(final Parcel in) {
                    return new SendMessageAction(in);
                }

                @Override
                public SendMessageAction[] newArray(final int size) {
                    return new SendMessageAction[size];
                }
            };

    /** The time of the last text message stored for sending, its delay included. */
    public long lastTimestamp;

    /**
     * Writes the telephony SMS row first and the optional extension row second, then the local row
     * inside a transaction. It returns the local message, or null when the telephony uri is
     * missing or no local row could be built. The timer, the telephony row and the local row all
     * use the delayed time.
     */
    @Override
    public DraftData insertSendingTextMessage(DraftData draft, int subId, String toNumberRaw, long now, String conversationId) {
        // The draft's delay shifts every timestamp. For example, now 1000 with delay 500 gives
        // 1500 for lastTimestamp, the scheduled timer, the telephony row and the local row.
        now += draft.getDelay();
        lastTimestamp = now;
        Context appContext = ((AppContext) AppHolder.instance).context;
        ((AppComponentImpl) ComponentFactory.current()).timerRegistry.schedule(now);

        Database database = ComponentFactory.current().getSession();
        String newConversationId = conversationId;
        long threadId;
        // With no conversation yet, the thread id is derived from the recipient number and a
        // conversation with that single participant is created. Otherwise, the existing
        // conversation's thread id is looked up.
        if (conversationId == null) {
            threadId = ConversationTypeUtils.getThreadId(appContext, toNumberRaw);
            newConversationId = MessageDao.createConversation(database, threadId, false,
                    GroupParticipant.create(toNumberRaw, subId), false);
        } else {
            threadId = MessageDao.findThreadId(database, conversationId);
        }
        final String textText = draft.getText();
        // This telephony uri is what ties the local row to the provider row. If it is null or
        // empty, the method stops at the check further down, before any local row is written.
        Uri messageUri = ConversationTypeUtils.buildSmsUri(
                appContext, Telephony.Sms.CONTENT_URI, subId,
                toNumberRaw, textText, now,
                -1, 2, threadId);

        // Finds an earlier message in this conversation for the draft's address. Only the type 10
        // path uses it, as the message whose mont payload is rewritten.
        String telegramMessageId = MessageDao.findExistingMessageId(database, newConversationId, draft.toAddress);
        String quotedMessage = "";
        String extensionMessage = null;
        Uri extUri = null;
        if (draft.type == 10) {
            if (telegramMessageId != null) {
                DraftData existingOutgoingMessage = MessageDao.getMessageById(database,
                        telegramMessageId);
                // A missing target, or one whose text part is not a mont message, leaves
                // extensionMessage and extUri null. Type 10 then falls back to a plain SMS row
                // below.
                if (existingOutgoingMessage == null || existingOutgoingMessage.getTextPart() == null || !existingOutgoingMessage.getTextPart().isMontMessage()) {
                    Logger.log(Log.WARN, "MessagingAppDataModel", "insertSendingTextMessage target message whose ID is " + telegramMessageId + " is missing");
                } else {
                    MontMessage montMessage = NmsHelper.parseMontMessage(existingOutgoingMessage.getTextPart().content);
                    // The target's payload is modified with the draft text and marked outgoing. It
                    // is then serialized to JSON for the extension row.
                    montMessage.modify(null, null, null, quotedMessage, textText);
                    montMessage.setOutgoing(true);
                    extensionMessage = new Gson().toJson(montMessage);
                    extUri = Analytics.insertNmsUri(appContext, extensionMessage, now, 100, 0,
                            String.valueOf(subId), String.valueOf(threadId), 1, null, null);
                    Logger.log(Log.DEBUG, "MessagingAppDataModel", "insertSendingTextMessage extUri = " + extUri);

                }
            }
        } else if (draft.type == 11) {
            // Type 11 needs the conversation's chat details to build the outgoing Hey message.
            Conversation conversation = MessageDao.getConversationById(database, newConversationId);
            if (conversation != null) {
                ChatInfo heyGroupInfo = toChatInfo(conversation);
                HeyMessage networkMessage = HeyMessage.createOutgoingMessage(heyGroupInfo, messageUri, textText);
                if (networkMessage != null) {
                    extensionMessage = new Gson().toJson(networkMessage);
                } else {
                    // When no Hey message can be built, extensionMessage stays null. No extension
                    // row is written, and the type 11 branch below builds no local row.
                    Preconditions.reportError(1, ConversationTypeUtils.describeUri(messageUri));
                }

                // A non-empty extensionMessage can only come from a non-null networkMessage, so
                // getMediaType is reached only with a built message.
                if (!TextUtils.isEmpty(extensionMessage)) {
                    extUri = Analytics.insertNmsUri(appContext, extensionMessage, now, 200, networkMessage.getMediaType(),
                            String.valueOf(subId), String.valueOf(threadId), 1, null, null);
                }
            } else {
                Logger.log(Log.WARN, "MessagingAppDataModel", "insertSendingTextMessage networkRecipient is null");
            }
        }
        // This check runs after any extension row has already been inserted.
        if (messageUri == null || TextUtils.isEmpty(messageUri.toString())) {
            Logger.log(Log.ERROR, "MessagingAppDataModel", "InsertNewMessageAction: No uri for SMS inserted into " +
                    "telephony DB");
            return null;
        }
        DraftData messageAlive = null;
        // setTransactionSuccessful is reached only when a local message was built, so a null
        // result leaves the transaction unmarked.
        database.beginTransaction();
        try {
            if (draft.type == 10) {
                if (Analytics.isValidUri(extUri)) {
                    messageAlive = DraftData.createNms(newConversationId, draft.toAddress, textText);
                    // The mont part carries the JSON payload and the extension row's uri.
                    messageAlive.addPart(MessagePart.create(extensionMessage, StringUtils.MONT_TYPE, extUri));
                } else {
                    Logger.log(Log.ERROR, "MessagingAppDataModel", "insertSendingTextMessage sms instead of nms");
                    // Without a valid extension uri, type 10 still stores the text, but as a plain
                    // SMS row.
                    messageAlive = DraftData.createSms(newConversationId, draft.toAddress, textText);
                }
            } else if (draft.type == 11) {
                if (Analytics.isValidUri(extUri)) {
                    String text = draft.getText();
                    if (text == null) {
                        // The same text already went into the telephony row. A null here throws
                        // out of the transaction.
                        throw new IllegalStateException("Both of text and mmsPart are null!");
                    }
                    messageAlive = DraftData.createFromText(newConversationId, draft.toAddress, text);
                    if (!TextUtils.isEmpty(extensionMessage) && Analytics.isValidUri(extUri)) {
                        messageAlive.addPart(MessagePart.create(extensionMessage, StringUtils.textType, extUri));
                    }
                } else {
                    // No local row is built, so the method returns null after sending the change
                    // notifications.
                    Logger.log(Log.ERROR, "MessagingAppDataModel", "insertSendingTextMessage nms has no ext uri");
                }
            }
            if (messageAlive != null) {
                // Binds the local message to its conversation and telephony uri, and sets the
                // delayed timestamp.
                messageAlive.update(newConversationId, messageUri, now);
                Logger.log(Log.DEBUG, "MessagingAppDataModel", "updateSendingMessage timestamp = " + now);
                MessageDao.insertMessage(database, messageAlive);
                // Only an existing conversation has its latest-message reference moved to this
                // row.
                if (conversationId != null) {
                    MessageDao.updateConversationMessage(
                            database, newConversationId, messageAlive.messageId, messageAlive.timestamp, false, false);
                }
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }
        if (messageAlive != null && Logger.isLoggable("MessagingAppDataModel", Log.DEBUG)) {
            Logger.log(Log.DEBUG, "MessagingAppDataModel", "InsertNewMessageAction: Inserted SMS message "
                    + messageAlive.messageId
                    + " (uri = " + messageAlive.uri + ", timestamp = " + messageAlive.timestamp
                    + ")");
        }

        // These notifications run whether or not a local row was inserted.
        MessagingContentProvider.notifyMessagesChanged(newConversationId);
        MessagingContentProvider.notifyPartsChanged();
        MessagingContentProvider.notifyConversationListChanged();
        return messageAlive;
    }

    @Override
    public GroupParticipant resolveSelf(Database database, String conversationId, DraftData draft) {
        // Type 10 uses the inherited lookup; type 11 needs the Hey service and then uses the self
        // participant of its SIM. Any other type yields null, which executeAction rejects through
        // checkNotNull.
        switch (draft.type) {
            case 10:
                return super.resolveSelf(database, conversationId, draft);
            case 11:
                // Type 11 looks up the self participant by the Hey account's subscription id.
                nms.engine.Account heyAccount = HeyUtil.getHeyService();
                if (heyAccount != null) {
                    return MessageDao.findParticipant(database, heyAccount.getSubId());
                }
                // falls through: no Hey service, no self participant
            default:
                return null;
        }
    }

    /**
     * Copies the conversation's identity, branding and destination number into a ChatInfo used to
     * address Hey messages. Agents are taken from the conversation's parsed extra data.
     */
    public static ChatInfo toChatInfo(Conversation conversation) {
        ChatInfo chatInfo = new ChatInfo();

        String message = conversation.transactionId;
        chatInfo.setChatId(conversation.getUserId());
        chatInfo.setShopId(conversation.menuId);
        chatInfo.setLogo(conversation.logoUrl);
        chatInfo.setName(conversation.name);
        chatInfo.setDescription(conversation.description);

        // The destination becomes the chat's number.
        String nativeId = conversation.getDestination();
        chatInfo.setNumber(nativeId);

        NmsHelper.copyAgents(chatInfo, conversation.parseExtra());
        return chatInfo;
    }

    /**
     * Creates an empty action. executeAction takes all of its input from actionParameters under
     * "tid" and "message".
     */
    public SendMessageAction() {
    }

    /**
     * Saves the message's new status and time (and retry count, raised by retries) to its row,
     * with its telephony uri when one is given; true when the row was updated. notify tells the
     * conversation's listeners.
     */
    public static boolean send(int type, DraftData message, Uri messageUri, boolean notify, int retries) {
        message.type = type;
        // Retries add to the stored count. A count of 2 with retries 1 is saved as 3.
        message.retryCount += retries;
        ContentValues values = new ContentValues();
        values.put("message_status", message.status);
        values.put("received_timestamp", message.timestamp);
        values.put("retry_count", message.retryCount);
        // A null uri leaves the message's uri and the sms_message_uri column unchanged.
        if (messageUri != null) {
            message.uri = messageUri;
            values.put("sms_message_uri", messageUri.toString());
        }
        // Returns true only when at least one row matched the message id.
        boolean updated = MessageDao.updateMessage(ComponentFactory.current().getSession(),
                message.messageId, values) > 0;
        if (notify) {
            MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        }
        return updated;
    }

    @Override
    public Object executeAction() {
        // A non-empty transaction id takes precedence over the draft's own conversation id. If
        // neither finds a conversation, the action returns null and schedules nothing.
        String transactionId = actionParameters.getString("tid");
        DraftData draft = actionParameters.getParcelable("message");
        Database database = ComponentFactory.current().getSession();

        Conversation conversation = null;
        if (!TextUtils.isEmpty(transactionId)) {
            conversation = MessageDao.getConversationByTransactionId(database, transactionId);
        } else {
            conversation = MessageDao.getConversationById(database, draft.conversationId);
        }

        if (conversation != null) {
            draft.conversationId = conversation.conversationId;
        } else {
            return null;
        }

        // For draft types other than 10 and 11, resolveSelf yields null, so checkNotNull stops the
        // action here.
        GroupParticipant self = resolveSelf(database, draft.conversationId, draft);
        Preconditions.checkNotNull(self, "Cannot get self for sending network message");
        // The sender and recipient addresses are both set to the self address, which is why the
        // equality check that follows holds.
        draft.fromAddress = draft.toAddress = self.address;
        Preconditions.checkEquals(draft.fromAddress, draft.toAddress);

        long now = System.currentTimeMillis();
        final int subId = self.subId;
        // The conversation's display id is used as the recipient number for the telephony rows.
        String toNumberRaw = conversation.getDisplayId();
        final String threadKey = conversation.conversationId;

        MessagePart textPart = draft.getAttachment();
        // A delay of exactly 1 together with a text part takes the text-only path, and the
        // conversation is then marked with flag 1. A type 11 draft without that pair takes the
        // media path. Any other draft inserts nothing here but is still scheduled below.
        if (draft.getDelay() == 1 && textPart != null) {
            insertSendingTextMessage(draft, subId, toNumberRaw, now, threadKey);
            MessageDao.markConversation(database, threadKey, null, 1);
        } else if (draft.type == 11) {

            // The media path requires at least one part.
            Preconditions.checkNotNull(draft.getPart());
            Context appContext = ((AppContext) AppHolder.instance).context;
            Database session = ComponentFactory.current().getSession();
            ((AppContext) AppHolder.instance).nmsManager.getAccount(subId).isOnline();

            List<String> addresses = new ArrayList<>(1);
            addresses.add(toNumberRaw);

            // The part timestamps below are built from this base.
            long timestamp = now;

            ((AppComponentImpl) ComponentFactory.current()).timerRegistry.schedule(now + draft.getDelay());
            long threadId;
            // Create the conversation if needed.
            String conversationId = conversation.conversationId;
            // Mirrors insertSendingTextMessage: a missing id creates the conversation, and an
            // existing one supplies its thread id.
            if (conversationId == null) {
                threadId = ConversationTypeUtils.getThreadId(appContext, toNumberRaw);
                conversationId = MessageDao.createConversation(session, threadId, false,
                        GroupParticipant.create(toNumberRaw, subId), false);
            } else {
                threadId = MessageDao.findThreadId(session, conversationId);
            }

            // The conversation is reloaded by id to build the chat info shared by every part's Hey
            // message.
            Conversation conversationData = MessageDao.getConversationById(session, conversationId);
            ChatInfo chatInfo = SendMessageAction.toChatInfo(conversationData);
            List<DraftData> sendList = new ArrayList<>();
            int count = 1;
            // Each sendable part becomes its own draft, and parts that cannot be sent use no
            // count. With now 1000 and three sendable parts, the timestamps are 1001, 1002 and
            // 1003, which keeps the parts ordered and distinct.
            for (MessagePart sentPart : draft.parts) {
                if (sentPart.isSendable()) {
                    DraftData partDraft = DraftData.createFromPart(conversationId, draft.toAddress,
                            sentPart);
                    partDraft.update(conversationId, null, timestamp + count);
                    count += 1;

                    sendList.add(partDraft);
                }
            }

            // These arrays run parallel to sendList, indexed by position. The first loop fills
            // them and the transaction loop reads them. A slot stays null when its step did not
            // produce a value.
            Uri[] messageUriList = new Uri[sendList.size()];
            Uri[] extUriList = new Uri[sendList.size()];
            String[] extensionMessageList = new String[sendList.size()];
            DraftData[] partDraftList = new DraftData[sendList.size()];
            HeyMessage[] heyMessageList = new HeyMessage[sendList.size()];

            int index = 0;
            for (DraftData sentDraft : sendList) {
                String subject = null;
                String contentType = null;
                Uri contentUri = null;
                int width = -1;
                int height = -1;
                LocationInfo locationInfo = null;
                int audioDuration = 0;
                String extensionMessage = null;
                Uri extUri = null;

                // Each part gets its own telephony row first. createDraft then builds the outgoing
                // draft from that uri.
                Uri messageUri = ConversationTypeUtils.buildMessageUri(appContext, addresses,
                        sentDraft, subId, subject, sentDraft.timestamp, threadId, 2);
                messageUriList[index] = messageUri;
                DraftData createdDraft = ConversationTypeUtils.createDraft(messageUri, conversationId, draft.fromAddress, draft.toAddress, true /*isOutgoing*/);
                partDraftList[index] = createdDraft;

                // Media metadata is read from the created draft's part content, not from the
                // original draft.
                MessagePart part = createdDraft.getPart();
                contentUri = part.uri;
                if (part.isImage()) {
                    contentType = "image";
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the image bounds are decoded, not the pixels. An IOException is
                    // printed, and whatever the options hold is used as the width and height.
                    options.inJustDecodeBounds = true;
                    try (InputStream in = NmsEngineManager
                            .getContext().getContentResolver()
                            .openInputStream(contentUri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    width = options.outWidth;
                    height = options.outHeight;
                } else if (part.isVoice()) {
                    contentType = "voice";
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(NmsEngineManager.getContext(), contentUri);
                    // The retriever's duration in milliseconds becomes whole seconds, with
                    // anything under a second counted as 1. For example, 2500 gives 2 and 400
                    // gives 1.
                    audioDuration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    audioDuration = audioDuration < 1000 ? 1 : audioDuration / 1000;
                } else if (part.isVideo()) {
                    contentType = "video";
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(NmsEngineManager.getContext(), contentUri);
                    audioDuration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    audioDuration = audioDuration < 1000 ? 1 : audioDuration / 1000;
                    // Video also reports its frame width and height from the retriever.
                    width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } else if (part.isVcard()) {
                    contentType = "vcard";
                } else if (part.isLocation()) {
                    contentType = "location";
                    locationInfo = new LocationInfo(part.latitude, part.longitude, part.locationName, part.locationAddress);
                } else {
                    // Any other content type throws before the local transaction begins.
                    throw new RuntimeException("TODO sending " + part.contentType);
                }

                // The part id from the sent draft is carried into the Hey message and copied onto
                // the created part.
                String partId = sentDraft.getPart().partId;
                String text = createdDraft.subject;
                // The file length argument is passed as -1.
                HeyMessage networkMessage = HeyMessage.createOutgoingMessage(chatInfo, messageUri,
                        contentType,
                        null,
                        contentUri,
                        width,
                        height,
                        audioDuration,
                        locationInfo,
                        partId,
                        -1L /* file length: not known here */);
                part.partId = partId;
                // A null Hey message is reported, and all of this part's extension slots stay
                // null, so the insert loop skips it.
                if (networkMessage != null) {
                    Gson mParser = new Gson();
                    extensionMessage = mParser.toJson(networkMessage);
                    // An extension row is written only for a non-empty JSON payload.
                    if (!TextUtils.isEmpty(extensionMessage)) {
                        extUri = Analytics.insertNmsUri(appContext, extensionMessage, createdDraft.timestamp, 200,
                                networkMessage.getMediaType(),
                                String.valueOf(subId), String.valueOf(threadId), 1, null, null);
                        extensionMessageList[index] = extensionMessage;
                        extUriList[index] = extUri;
                    }
                    heyMessageList[index] = networkMessage;
                } else {
                    Preconditions.reportError(1, ConversationTypeUtils.describeUri(messageUri));
                }

                index += 1;
            }
            // All part rows are inserted in a single transaction.
            session.beginTransaction();
            try {
                DraftData messageAlive = null;
                int count_insert = 0;
                for (DraftData draft_insert : sendList) {

                    Uri messageUri = messageUriList[count_insert];
                    Uri extUri = extUriList[count_insert];
                    String extensionMessage = extensionMessageList[count_insert];
                    DraftData createdDraft = partDraftList[count_insert];
                    HeyMessage networkMessage = heyMessageList[count_insert];

                    // A part is stored only when it has a valid extension uri, a telephony uri and
                    // a built Hey message. Otherwise, a null telephony uri throws through
                    // checkNotNull, and any other gap is only logged.
                    if (Analytics.isValidUri(extUri) && messageUri != null && networkMessage != null) {
                        // Builds the local row from the Hey message, the telephony uri, the
                        // extension JSON and its uri, and the created draft's timestamp and
                        // content uri.
                        messageAlive = HeyUtil.buildReceivedMessage(networkMessage, conversationId, conversationData.getParticipantId(), draft_insert.toAddress, true, true,
                                messageUri, null, createdDraft.timestamp, createdDraft.timestamp, 4, extensionMessage,
                                extUri, createdDraft.getPart().uri);
                        messageAlive.update(conversationId, messageUri, createdDraft.timestamp);

                        MessageDao.insertMessage(session, messageAlive);
                        if (Logger.isLoggable("MessagingAppDataModel", Log.DEBUG)) {
                            Logger.log(Log.DEBUG, "MessagingAppDataModel", "InsertNewMessageAction: Inserted " +
                                    "NMS message " + messageAlive.messageId + " (uri = " +
                                    messageAlive.uri + ", timestamp = " + messageAlive.timestamp + ")");
                        }
                    } else {
                        Preconditions.checkNotNull(messageUri, "InsertNewMessageAction: No uri for SMS inserted into telephony DB");
                        Logger.log(Log.ERROR, "MessagingAppDataModel", "InsertNewMessageAction: Inserted NMS message fail " + messageUri + " (extUri = " + extUri + ", extMessage = " + extensionMessage + ")");
                    }
                    count_insert += 1;
                }
                // messageAlive holds the last part inserted. The conversation's latest message
                // points to it with the base time now, and the transaction is marked successful
                // only when at least one part was inserted.
                if (messageAlive != null) {
                    if (conversationId != null) {
                        MessageDao.updateConversationMessage(
                                session, conversationId, messageAlive.messageId, now, false, false);
                    }
                    session.setTransactionSuccessful();
                }
            } finally {
                session.endTransaction();
            }
            // Listeners are notified even when no part was stored.
            MessagingContentProvider.notifyMessagesChanged(conversationId);
            MessagingContentProvider.notifyPartsChanged();
            MessagingContentProvider.notifyConversationListChanged();
            // A text part in the same draft is stored after the media parts, through the text path
            // with the same base time plus the draft's delay.
            if (textPart != null) {
                insertSendingTextMessage(draft, subId, toNumberRaw, now, threadKey);
            }
        }
        // Pending sending is scheduled on every path that reaches here. The returned draft carries
        // the resolved conversation id and the self addresses.
        PendingMessagesAction.schedule(false, this);
        return draft;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the inherited action state is written. The Parcel constructor reads back exactly
        // that state.
        writeActionToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    public SendMessageAction(final Parcel in) {
        // The superclass restores the action parameters from the parcel.
        super(in);
    }
}
