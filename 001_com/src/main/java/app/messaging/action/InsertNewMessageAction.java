package app.messaging.action;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.ConversationTypeUtils;
import app.cache.task.MmsPdu;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.log.Logger;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;
import app.messaging.model.SyncException;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.receiver.MmsSentReceiver;

import java.util.ArrayList;

/**
 * Sends a draft as SMS. executeAction stores the outgoing message (in the telephony outbox and
 * the app's database, status "sending") once per recipient of the conversation and asks for the
 * background work that hands each one to SmsManager; the response then marks it sent, a failure
 * marks it failed. A draft with attachments goes as MMS, marked on the platform's sent result.
 * In a group MMS conversation it goes once, as one MMS to all recipients.
 */
public class InsertNewMessageAction extends BaseAction implements Parcelable {
    private static final String TAG = "MessagingAppDataModel";

    static final String KEY_MESSAGE = "message";
    static final String KEY_RECIPIENT = "recipient";
    static final String KEY_RECIPIENTS = "recipients";
    static final String KEY_MESSAGE_ID = "message_id";
    static final String KEY_MESSAGE_URI = "message_uri";
    static final String KEY_SUB_ID = "sub_id";
    static final String KEY_SERVICE_CENTER = "sms_service_center";
    /** In a background response: the MMS is with the platform, its sent result comes later. */
    static final String KEY_MMS_HANDED_OVER = "mms_handed_over";

    /** All recipients of a draft that goes as one group MMS; null when it goes to each. */
    private ArrayList<String> groupAddresses;

    public InsertNewMessageAction() {
    }

    public InsertNewMessageAction(DraftData draft) {
        actionParameters.putParcelable(KEY_MESSAGE, draft);
    }

    public InsertNewMessageAction(Parcel in) {
        super(in);
    }

    /** Sends the draft (its conversation id set) to the conversation's participants. */
    public static void startAction(DraftData draft) {
        new InsertNewMessageAction(draft).start();
    }

    public static void execute(DraftData draft) {
        startAction(draft);
    }

    /** The send action of a stored message, to take the platform's sent result of its MMS. */
    public static InsertNewMessageAction forSentMessage(String messageId, Uri messageUri) {
        InsertNewMessageAction action = new InsertNewMessageAction();
        action.actionParameters.putString(KEY_MESSAGE_ID, messageId);
        action.actionParameters.putParcelable(KEY_MESSAGE_URI, messageUri);
        return action;
    }

    @Override
    public Object executeAction() {
        DraftData draft = actionParameters.getParcelable(KEY_MESSAGE);
        if (draft == null || TextUtils.isEmpty(draft.conversationId)) {
            // Only the send step of an already stored message (background work) uses no draft.
            return null;
        }
        Database db = ComponentFactory.current().getSession();
        GroupParticipant self = resolveSelf(db, draft.conversationId, draft);
        ArrayList<GroupParticipant> recipients =
                MessageDao.getParticipantsForConversation(db, draft.conversationId);
        long now = System.currentTimeMillis();
        // A draft falling back from RCS (or a network message) goes as SMS/MMS only.
        DraftData last = draft.isFallback() ? null : sendByRcs(db, draft, self, recipients, now);
        if (last != null) {
            return last;
        }
        // In a group MMS conversation with the group messaging setting on (what its description row
        // says), the draft goes once, as one MMS to all recipients; else to each of them.
        Context context = ((AppContext) AppHolder.instance).context;
        if (ConversationTypeUtils.isGroupMmsEnabled(com.garvivan.rcs.utils.DatabaseHelperUtils.getConversationType(
                db, draft.conversationId)) && app.file.PreferenceStore.getInstance().getBoolean(context.getString(
                com.ixlalor.mms.R.string.group_mms_pref_key), context.getResources().getBoolean(
                com.ixlalor.mms.R.bool.group_mms_pref_default))) {
            draft.protocol = DraftData.PROTOCOL_MMS;
            groupAddresses = new ArrayList<>();
            for (GroupParticipant recipient : recipients) {
                groupAddresses.add(recipient.address);
            }
        }
        for (GroupParticipant recipient : recipients) {
            draft.toAddress = recipient.address;
            DraftData message = insertSendingTextMessage(draft, self.subId, recipient.address, now,
                    draft.conversationId);
            if (message == null) {
                continue;
            }
            InsertNewMessageAction send = new InsertNewMessageAction();
            send.actionParameters.putString(KEY_RECIPIENT, recipient.address);
            ArrayList<String> addresses = new ArrayList<>();
            addresses.add(recipient.address);
            send.actionParameters.putStringArrayList(KEY_RECIPIENTS, groupAddresses != null ? groupAddresses : addresses);
            send.actionParameters.putString(KEY_MESSAGE_ID, message.messageId);
            send.actionParameters.putParcelable(KEY_MESSAGE_URI, message.uri);
            send.actionParameters.putParcelable(KEY_MESSAGE, message);
            send.actionParameters.putInt(KEY_SUB_ID, self.subId);
            send.actionParameters.putString(KEY_SERVICE_CENTER,
                    MessageDao.getSmscForThread(db, MessageDao.findThreadId(db, draft.conversationId)));
            requestBackgroundWork(send);
            last = message;
            if (groupAddresses != null) {
                break;
            }
        }
        return last;
    }

    /**
     * Sends a text draft (or a lone attachment, as a file transfer) as an RCS message, into the
     * conversation's group chat for a group, when the RCS send policy chooses RCS for the
     * conversation (stack registered, the contact or this device capable), and stores it with the
     * stack's message as its uri and the stack's status, which the stack's status broadcasts then
     * update. Null when it goes as SMS/MMS instead (not chosen, or the RCS send fell back).
     */
    public DraftData sendByRcs(Database db, DraftData draft, GroupParticipant self,
            ArrayList<GroupParticipant> recipients, long now) {
        int conversationType = com.garvivan.rcs.utils.DatabaseHelperUtils.getConversationType(db, draft.conversationId);
        // In an RCS group conversation the draft goes into its group chat (1004), else one-to-one.
        draft.messageType = com.garvivan.rcs.constans.UiConstants.ConversationType.isRcsGroup(conversationType)
                ? com.garvivan.rcs.constans.UiConstants.GroupStatusConstants.RCS_EXISTS_GROUP
                : com.garvivan.rcs.constans.UiConstants.GroupStatusConstants.RCS_NO_GROUP;
        // The controller sends one part a message: a lone attachment goes as a file transfer.
        if (draft.protocol == DraftData.PROTOCOL_MMS && draft.parts.size() != 1
                || new com.garvivan.rcs.controller.RcsCapabilityController().getRcsSendMessagePolicy(
                        recipients, draft.messageType, conversationType,
                        true) != com.garvivan.rcs.constans.UiConstants.CONST_SEND_WAY_CHAT) {
            return null;
        }
        long threadId = MessageDao.findThreadId(db, draft.conversationId);
        com.garvivan.rcs.data.RcsSendingMessage sending = new com.garvivan.rcs.data.RcsSendingMessage();
        sending.setMessageData(draft);
        sending.setRecipients(MessageDao.getRecipients(db, draft.conversationId));
        sending.setThreadId(threadId);
        Object sent = com.garvivan.rcs.controller.RcsSendMessageController.sendRcsMessage(db, sending);
        if (!(sent instanceof com.garvivan.services.rcs.chat.ChatMessage
                || sent instanceof com.garvivan.services.rcs.filetransfer.FileTransfer)) {
            return null;
        }
        DraftData message = DraftData.createSms(draft.conversationId, recipients.get(0).address, null);
        message.parts.addAll(draft.parts);
        message.participantId = self.participantId;
        message.selfId = self.participantId;
        message.subId = self.subId;
        message.threadId = threadId;
        message.status = com.garvivan.services.rcs.constant.Message.Status.QUEUED.toInt();
        try {
            message.update(draft.conversationId, sent instanceof com.garvivan.services.rcs.filetransfer.FileTransfer
                    ? android.content.ContentUris.withAppendedId(
                            com.garvivan.rcs.data.FileTransferMessage.FILE_TRANSFER_MESSAGE_URI,
                            ((com.garvivan.services.rcs.filetransfer.FileTransfer) sent).getId())
                    : android.content.ContentUris.withAppendedId(
                            com.garvivan.rcs.data.ChatTextMessage.CHAT_MESSAGE_URI,
                            ((com.garvivan.services.rcs.chat.ChatMessage) sent).getId()), now);
        } catch (com.garvivan.services.rcs.exception.RcsGenericException e) {
            Logger.e(TAG, "InsertNewMessageAction: RCS message sent but its id is unknown", e);
            return null;
        }
        storeOutgoing(db, message, draft.conversationId, now);
        return message;
    }

    /** The self participant (SIM) that sends: the draft's, else the default subscription's. */
    public GroupParticipant resolveSelf(Database database, String conversationId, DraftData draft) {
        if (draft.selfId != null) {
            GroupParticipant self = MessageDao.getParticipant(database, draft.selfId);
            if (self != null && self.isSelf()) {
                return self;
            }
        }
        return MessageDao.findParticipant(database, SubscriptionManager.getDefaultSmsSubscriptionId());
    }

    /**
     * Stores one outgoing SMS: in the telephony outbox and in the app's database, as the
     * conversation's latest message, with the status "sending".
     */
    public DraftData insertSendingTextMessage(DraftData draft, int subId, String toNumberRaw,
            long now, String conversationId) {
        Context context = ((AppContext) AppHolder.instance).context;
        ((AppComponentImpl) ComponentFactory.current()).timerRegistry.schedule(now);
        Database database = ComponentFactory.current().getSession();
        String text = draft.getText();
        long threadId = MessageDao.findThreadId(database, conversationId);
        // A draft with attachments goes with its text as one MMS.
        boolean mms = draft.protocol == DraftData.PROTOCOL_MMS;
        Uri messageUri = mms
                ? ConversationTypeUtils.buildMessageUri(context, groupAddresses != null ? groupAddresses
                        : java.util.Collections.singletonList(toNumberRaw),
                        draft, subId, draft.subject, now, threadId, Telephony.Mms.MESSAGE_BOX_OUTBOX)
                : ConversationTypeUtils.buildSmsUri(context, Telephony.Sms.Outbox.CONTENT_URI,
                subId, toNumberRaw, text, now, -1, Telephony.Sms.MESSAGE_TYPE_OUTBOX, threadId);
        GroupParticipant self = MessageDao.findParticipant(database, subId);
        DraftData message = DraftData.createSms(conversationId, toNumberRaw, text);
        if (mms) {
            message.protocol = DraftData.PROTOCOL_MMS;
            for (app.conversation.list.MessagePart part : draft.parts) {
                if (!part.isText()) {
                    message.addPart(part);
                }
            }
        }
        message.participantId = self.participantId;
        message.selfId = self.participantId;
        message.subId = subId;
        message.threadId = threadId;
        message.update(conversationId, messageUri, now);
        storeOutgoing(database, message, conversationId, now);
        return message;
    }

    /** Stores an outgoing message as the conversation's latest message, and tells the screens. */
    private static void storeOutgoing(Database database, DraftData message, String conversationId, long now) {
        database.beginTransaction();
        try {
            MessageDao.insertMessage(database, message);
            MessageDao.updateConversationMessage(database, conversationId, message.messageId, now,
                    false, false);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyConversationListChanged();
    }

    /** Hands the stored message to the radio. */
    @Override
    public Bundle doBackgroundWork() throws SyncException {
        String recipient = actionParameters.getString(KEY_RECIPIENT);
        DraftData message = actionParameters.getParcelable(KEY_MESSAGE);
        int subId = actionParameters.getInt(KEY_SUB_ID, -1);
        SmsManager manager = SubscriptionManager.isValidSubscriptionId(subId)
                ? SmsManager.getSmsManagerForSubscriptionId(subId) : SmsManager.getDefault();
        if (message.protocol == DraftData.PROTOCOL_MMS) {
            return sendMms(manager, message);
        }
        ArrayList<String> parts = manager.divideMessage(message.getText());
        manager.sendMultipartTextMessage(recipient,
                actionParameters.getString(KEY_SERVICE_CENTER), parts, null, deliveryIntents(parts.size()));
        Logger.i(TAG, "InsertNewMessageAction: SMS " + actionParameters.getString(KEY_MESSAGE_ID) + " handed to the radio in "
                + parts.size() + " part(s)");
        return new Bundle();
    }

    /** With the delivery reports setting on, the last part asks for the report of the message. */
    private ArrayList<android.app.PendingIntent> deliveryIntents(int partCount) {
        Context context = ((AppContext) AppHolder.instance).context;
        if (!app.file.PreferenceStore.getInstance().getBoolean(context.getString(
                com.ixlalor.mms.R.string.app_delivery_reports_pref_key), context.getResources()
                .getBoolean(com.ixlalor.mms.R.bool.delivery_reports_pref_default))) {
            return null;
        }
        ArrayList<android.app.PendingIntent> intents =
                new ArrayList<>(java.util.Collections.nCopies(partCount, null));
        intents.set(partCount - 1, com.android.mms.receiver.SmsDeliveryReportReceiver.makeDeliveryIntent(
                context, actionParameters.getString(KEY_MESSAGE_ID), actionParameters.getParcelable(KEY_MESSAGE_URI)));
        return intents;
    }

    /**
     * Composes the M-Send.req of the stored MMS into a scratch file and hands it to the platform,
     * whose sent result goes to MmsSentReceiver.
     */
    private Bundle sendMms(SmsManager manager, DraftData message) throws SyncException {
        Context context = ((AppContext) AppHolder.instance).context;
        String messageId = actionParameters.getString(KEY_MESSAGE_ID);
        Uri pduUri;
        try {
            pduUri = ConversationTypeUtils.writePdu(MmsPdu.buildSendRequest(context,
                    actionParameters.getStringArrayList(KEY_RECIPIENTS), message.subject, message.parts));
        } catch (java.io.IOException e) {
            Logger.e(TAG, "InsertNewMessageAction: MMS " + messageId + " not composed", e);
            throw (SyncException) new SyncException().initCause(e);
        }
        manager.sendMultimediaMessage(context, pduUri, null, null, MmsSentReceiver.makeSentIntent(
                context, messageId, actionParameters.getParcelable(KEY_MESSAGE_URI), pduUri));
        Logger.i(TAG, "InsertNewMessageAction: MMS " + messageId + " handed to the radio");
        Bundle response = new Bundle();
        response.putBoolean(KEY_MMS_HANDED_OVER, true);
        return response;
    }

    @Override
    public Object processBackgroundResponse(Bundle response) {
        if (response != null && response.getBoolean(KEY_MMS_HANDED_OVER)) {
            return null; // still sending, until MmsSentReceiver has the result
        }
        updateStatus(DraftData.STATUS_OUTGOING_COMPLETE, Telephony.Sms.MESSAGE_TYPE_SENT);
        return null;
    }

    @Override
    public Object processBackgroundFailure() {
        updateStatus(DraftData.STATUS_OUTGOING_FAILED, Telephony.Sms.MESSAGE_TYPE_FAILED);
        MessageNotifier.notifyStatus(false, 2);
        return null;
    }

    private void updateStatus(int status, int telephonyType) {
        String messageId = actionParameters.getString(KEY_MESSAGE_ID);
        Uri messageUri = actionParameters.getParcelable(KEY_MESSAGE_URI);
        DraftData message = actionParameters.getParcelable(KEY_MESSAGE);
        Database db = ComponentFactory.current().getSession();
        if (message == null) {
            message = MessageDao.getMessage(db, messageId); // an MMS's sent result
        }
        ContentValues values = new ContentValues();
        values.put("message_status", status);
        if (status == DraftData.STATUS_OUTGOING_FAILED) {
            // A failure is news to the user until they look at it ("message not sent").
            values.put("seen", 0);
        }
        MessageDao.updateMessageStatus(db, messageId, values);
        if (messageUri != null) {
            ContentValues telephony = new ContentValues();
            if (Telephony.Mms.CONTENT_URI.getAuthority().equals(messageUri.getAuthority())) {
                // A sent MMS moves to the sent box; a failed one stays in the outbox.
                telephony.put(Telephony.Mms.MESSAGE_BOX, status == DraftData.STATUS_OUTGOING_COMPLETE
                        ? Telephony.Mms.MESSAGE_BOX_SENT : Telephony.Mms.MESSAGE_BOX_OUTBOX);
            } else {
                telephony.put(Telephony.Sms.TYPE, telephonyType);
            }
            Context context = ((AppContext) AppHolder.instance).context;
            context.getContentResolver().update(messageUri, telephony, null, null);
        }
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        MessagingContentProvider.notifyConversationListChanged();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    public static final Parcelable.Creator<InsertNewMessageAction> CREATOR = new Parcelable.Creator<InsertNewMessageAction>() {
        @Override
        public InsertNewMessageAction createFromParcel(Parcel in) {
            return new InsertNewMessageAction(in);
        }

        @Override
        public InsertNewMessageAction[] newArray(int size) {
            return new InsertNewMessageAction[size];
        }
    };
}
