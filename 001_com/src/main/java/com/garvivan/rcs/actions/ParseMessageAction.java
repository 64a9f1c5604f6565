/*
 * Turns a received RCS message, described by ContentValues, into a stored message and updates its
 * conversation, read state, notification and observers. executeAction builds a DraftData from the
 * RCS record. Inside one transaction it inserts the message, sends a read report and a typing
 * update for incoming messages, updates conversation metadata and group aliases, and refreshes the
 * conversation. After the commit it reports the message source, decides whether the new-message
 * notification is muted, and notifies observers. It returns the DraftData, or null on any early
 * exit.
 */
package com.garvivan.rcs.actions;

import app.log.Logger;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;
import app.messaging.action.BaseAction;
import app.conversation.list.ConversationInfo;
import app.conversation.list.DraftData;
import app.file.AddressBook;
import app.file.MainHandler;
import app.messaging.common.text.TextBuilder;
import app.mms.spam.MessageHelper;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.util.ContactUtil;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsGroupNotifyController;
import com.garvivan.rcs.controller.RcsSendReadedController;
import com.garvivan.rcs.inputstatus.UserTypingController;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.services.rcs.chat.GroupChat;

/**
 * Stores a received RCS message and notifies the conversation about it.
 */
public class ParseMessageAction extends BaseAction implements Parcelable {

    public static final String TAG = "RCS_TAG";

    public static final String KEY_MESSAGE_VALUES = "message_values";

    public ParseMessageAction(ContentValues messageValues) {
        actionParameters.putParcelable(KEY_MESSAGE_VALUES, messageValues);
    }

    private ParseMessageAction(Parcel in) {
        super(in);
    }

    public static final Creator<ParseMessageAction> CREATOR = new Creator<ParseMessageAction>() {
        @Override
        public ParseMessageAction createFromParcel(Parcel source) {
            return new ParseMessageAction(source);
        }

        @Override
        public ParseMessageAction[] newArray(int size) {
            return new ParseMessageAction[size];
        }
    };

    @Override
    public Object executeAction() {
        Object messageValue = actionParameters.getParcelable(KEY_MESSAGE_VALUES);
        ContentValues messageValues = (ContentValues) messageValue;
        Database db = ComponentFactory.current().getSession();
        Long rcsId = messageValues.getAsLong("id");
        // threadId is unboxed and so must be present. A missing messageType falls back to 0, which
        // counts as a chat message.
        long threadId = messageValues.getAsLong("threadId");
        String number = messageValues.getAsString("number");
        String alias = messageValues.getAsString("alias");
        int messageType = 0;
        if (messageValues.containsKey("messageType")) {
            messageType = ((Integer)messageValues.getAsInteger("messageType")).intValue();
        }
        DraftData draftData;
        // Types 0, 4 and 15 are chat messages; every other value is a file transfer, which
        // createRcsMessage reads from the stack's file transfer log (the log's direction tells
        // incoming from outgoing).
        boolean isFileTransfer = messageType != 0 &&
                messageType != 4 &&
                messageType != 15;
        int subId = AddressBook.getInstance().getSubId();

        if (rcsId != null) {
            db.beginTransaction();
            try {
                draftData = DatabaseHelperUtils.createRcsMessage(threadId, subId,
                        rcsId, isFileTransfer);
                // Returning here skips setTransactionSuccessful, so the transaction ends without
                // being marked successful.
                if (draftData == null) {
                    Logger.log(Log.ERROR, TAG, "Create received RCS message failed !");
                    return null;
                }

                boolean isIncomingMessage = ComponentFactory.current().matchesAddress(
                        draftData.conversationId);

                boolean hasParticipantChanged = ComponentFactory.current().hasParticipant(
                        draftData.conversationId);
                // A message is marked read when it already was or when matchesAddress holds for
                // its conversation. It is marked seen when it is read or when hasParticipant
                // holds. For example, read=false with matchesAddress=true makes read and seen both
                // true.
                boolean needMarkRead = draftData.read || isIncomingMessage;
                boolean isNotifiable = needMarkRead || hasParticipantChanged;
                draftData.read = needMarkRead;
                draftData.seen = isNotifiable;

                // This exit and the next one mark the transaction successful but return before any
                // notification runs, and a rejected message is never inserted.
                if (draftData.conversationId == null) {
                    Logger.log(Log.ERROR, TAG, "Get conversation ID from RCS message failed !");
                    db.setTransactionSuccessful();
                    return null;
                }
                //if is RejectRcsMsg
                if (draftData.rejected) {
                    Logger.log(Log.DEBUG, TAG, "uri=" + draftData.uri + " is reject rcs msg");
                    db.setTransactionSuccessful();
                    return null;
                }

                MessageDao.insertMessage(db, draftData);

                // A message inserted without a message id is committed but gets no metadata
                // update, refresh or notification.
                if (TextUtils.isEmpty(draftData.messageId)) {
                    db.setTransactionSuccessful();
                    return null;
                }

                if (isIncomingMessage) {
                    RcsSendReadedController.sendReadedReportByMessage(db, draftData);
                    // The typing update is posted to the main handler, so it runs later on the
                    // main thread rather than inside this transaction.
                    MainHandler.mainHandler.post(() -> UserTypingController
                            .getInstance().onMsgReceived(draftData.conversationId, number));
                }

                String conversationId_Other = draftData.conversationId;
                String messageId = draftData.messageId;
                long timeStamp = draftData.timestamp;
                boolean isSilent = draftData.silent;
                MessageDao.updateConversationMetadata(db, conversationId_Other, messageId, timeStamp,
                        isSilent, null, true);

                // Only group events update the sender's alias in the conversation.
                if (draftData.isGroupEvent()) {
                    MessageDao.updateAlias(db, draftData.conversationId, number, alias);
                }

                MessageDao.refreshConversation(db, draftData.conversationId);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.log(Log.ERROR, TAG, ex.getMessage());
                return null;
            } finally {
                db.endTransaction();
            }

            GroupChat groupChat
                    = ApiUtils.getGroupChatByThreadId(threadId);
            boolean isHaveGroup = groupChat != null;
            boolean isContact = ContactUtil.isContact(
                    ((AppContext) AppHolder.instance).context, number);
            boolean isInstition = app.autodelete.SmsClassifier.isClassifiableAddress(number);
            // The source type takes the first match in the order group, contact, institution,
            // personal. For example, a number in contacts whose thread has no group chat gives
            // contact_address.
            String sourceType = isHaveGroup ? "group_address" : isContact ? "contact_address"
                    : isInstition ? "institution_address"
                    : "personal_address";
            MessageHelper.reportReceivedMessage(sourceType, "rcs_message");

            Logger.log(Log.VERBOSE, TAG, TextBuilder.finish(new StringBuilder()
                    .append("ReceiveRcsmessageAction: Inserted RCS message ").append(draftData.messageId)
                    .append(" (uri = ").append(draftData.uri).append(", timestamp = "),
                    draftData.timestamp, ")"));

            boolean mute = true;
            // A silent message skips notifyNewMessage entirely, so mute is never used for it.
            if (!draftData.silent) {
                // Outside the group throttle below, only group-chat event messages are muted.
                mute = "rcs/groupchat-event".equals(draftData.contentType) ? true : false;
                // For a group chat with getGoogleUpEnable set, an unmuted conversation notifies
                // audibly only when the timestamp is more than 8000 past the last recorded group
                // notify time. For example, last 10000 and now 19000 gives diff 9000 and mute
                // false, while now 17000 gives diff 7000 and mute true. Missing conversation info
                // counts as unmuted.
                if (RcsApiInitController.getGoogleUpEnable() && groupChat != null) {
                    ConversationInfo info =
                            ConversationInfo.loadConversation(db, draftData.conversationId);
                    if (info == null || !info.isMuted) {
                        long lastTime
                                = RcsGroupNotifyController.getInstance().getGroupNotifyTime(
                                        threadId);
                        long diff = draftData.timestamp - lastTime;
                        Logger.log(Log.VERBOSE, TAG, TextBuilder.finish(TextBuilder.builder(
                                "ReceiveRcsmessageAction: Insert RCS group message ")
                                .append(draftData.messageId).append(" (uri = ").append(draftData.uri)
                                .append(", timestamp = ").append(draftData.timestamp)
                                .append(",lastTime =").append(lastTime)
                                .append(",duraion="), diff, ")"));
                        mute = diff > 8000 ? false : true;
                    } else {
                        mute = true;
                    }
                    // The time is recorded whether or not this message was muted. Group messages
                    // arriving every 5000 therefore stay muted after the first audible one.
                    RcsGroupNotifyController.getInstance().addGroupNotifyTime(
                            threadId, draftData.timestamp);
                }
                try {
                    MessageNotifier.notifyNewMessage(mute, draftData.conversationId, 1, false);
                } catch (IllegalStateException ex) {
                    Logger.log(Log.VERBOSE, TAG, "notify update error\n" + Log.getStackTraceString(ex));
                }
            }

            // These notifications run for every stored message that gets this far, silent or not.
            MessagingContentProvider.notifyConversationMetadataChanged(draftData.conversationId);
            MessagingContentProvider.notifyMessagesChanged(draftData.conversationId);
            MessagingContentProvider.notifyAllMessagesChanged();
            MessagingContentProvider.notifyConversationListChanged();
            return draftData;
        } else {
            Logger.log(Log.VERBOSE, TAG, "InsertNewMessageAction: No uri for SMS inserted into telephony DB");
            draftData = null;
            return draftData;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }
}
