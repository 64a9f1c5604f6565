/*
 * Holds one chat message row and fills it from one of three sources: a cursor over the chat
 * message provider, a ChatMessage whose id is looked up in that provider, or an RcsSpamMessage
 * copied field by field. The static factories create an empty instance and call the matching
 * private loader. While loading from a cursor, the stored content of location, bot suggestion
 * response and group event messages is replaced with readable text. Instances also travel through
 * a Parcel: writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.garvivan.rcs.data;

import app.log.Logger;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.base.main.cache.BaseMessage;
import app.conversation.list.GroupParticipant;
import app.file.MapLocationParser;
import app.file.Preconditions;
import app.file.StringUtils;
import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.utils.ChatbotUtils;
import com.garvivan.services.rcs.chat.ChatMessage;
import com.garvivan.services.rcs.chatbot.message.ClientMessage;
import com.garvivan.services.rcs.chatbot.message.suggestions.BaseSuggestion;
import com.garvivan.services.rcs.constant.ChatLog;
import com.garvivan.services.rcs.exception.RcsGenericException;

public class ChatTextMessage extends BaseMessage implements Parcelable {

    /**
     * Column positions within the array from getProjection; each index must equal that column's
     * place there, so any change to the projection order must be made here as well.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_CHAT_ID = 1;
    public static final int INDEX_MODE = 2;
    public static final int INDEX_CONTACT = 3;
    public static final int INDEX_MSG_ID = 4;
    public static final int INDEX_CONTENT = 5;
    public static final int INDEX_MIME_TYPE = 6;
    public static final int INDEX_DIRECTION = 7;
    public static final int INDEX_STATUS = 8;
    public static final int INDEX_REASON_CODE = 9;
    public static final int INDEX_READ_STATUS = 10;
    public static final int INDEX_TIMESTAMP = 11;
    public static final int INDEX_TIMESTAMP_SENT = 12;
    public static final int INDEX_TIMESTAMP_DELIVERED = 13;
    public static final int INDEX_TIMESTAMP_DISPLAYED = 14;
    public static final int INDEX_DELIVERY_EXPIRATION = 15;
    public static final int INDEX_EXPIRED_DELIVERY = 16;
    public static final int INDEX_CONVERSATION_ID = 17;
    public static final int INDEX_CONTRIBUTION_ID = 18;

    public static final String TAG = "RCS_TAG";

    /**
     * Row id in the provider; it is also the path segment appended to CHAT_MESSAGE_URI to build
     * mUri.
     */
    public long mId;
    public long mChatId;
    public int mMode;
    public String mContact;
    public String mMsgId;
    public String mContent;
    public String mMimeType;
    public int mDirection;
    public int mStatus;
    public int mReasonCode;
    public int mReadStatus;
    public long mTimsTamp;
    public long mTimsTampSent;
    public long mTimesTampDelivered;
    public long mTimesTampDisplayed;
    public int mDeliveryExpiration;
    public int mExpiredDelivery;
    public String mConversationId;
    public String mContributionId;
    /**
     * Content URI of this row, built only by loadFromCursor or read from a Parcel; it stays null
     * after loadFromSpam.
     */
    public String mUri;

    // @formatter:off
    /**
     * Chat message table column names
     * CHECKSTYLE:OFF
     */
    public static final String CHAT_MSG_ID = "_id";

    public static final String CHAT_ID = "chat_id";

    public static final String MODE = "mode";

    public static final String CONTACT = "contact";

    public static final String MSG_ID = "msg_id";

    public static final String CONTENT = "content";

    public static final String MIME_TYPE = "mime_type";

    public static final String DIRECTION = "direction";

    public static final String STATUS = "status";

    public static final String REASON_CODE = "reason_code";

    public static final String READ_STATUS = "read_status";

    public static final String TIMESTAMP = "timestamp";

    public static final String TIMESTAMP_SENT = "timestamp_sent";

    public static final String TIMESTAMP_DELIVERED = "timestamp_delivered";

    public static final String TIMESTAMP_DISPLAYED = "timestamp_displayed";

    public static final String DELIVERY_EXPIRATION = "delivery_expiration";

    public static final String EXPIRED_DELIVERY = "expired_delivery";

    public static final String CONVERSATION_ID = "conversation_id";

    public static final String CONTRIBUTION_ID = "contribution_id ";

    /**
     * CHECKSTYLE:ON
     */
    // @formatter:on

    /**
     * RCS message URI
     */
    public static final Uri CHAT_MESSAGE_URI = ChatLog.Message.CONTENT_URI;
    public static final Uri DELETE_INSERT_URI = Uri.parse("content://com.garvivan.rcs.chat/message");

    public ChatTextMessage() {
    }

    /**
     * Only the id is taken from the ChatMessage; every other field comes from the provider row
     * that has that id, so a missing row leaves all fields but mId at their defaults.
     */
    private void fillFromChatMessage(ChatMessage chatMessage) throws RcsGenericException {

        mId = chatMessage.getId();
        ContentResolver resolver = ((AppContext) AppHolder.instance).context.getContentResolver();
        // The projection from getProjection is what makes the INDEX_ constants valid for this
        // cursor; try-with-resources closes it even when loading fails.
        try (Cursor cursor = resolver.query(CHAT_MESSAGE_URI, getProjection(),
                TextBuilder.create(CHAT_MSG_ID + " = ").append(mId).toString(), null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                loadFromCursor(cursor);
            }
        }
    }

    /**
     * The caller's cursor must already sit on a row and must have been queried with getProjection,
     * because columns are read by fixed index.
     */
    public static ChatTextMessage get(Cursor cursor) {
        ChatTextMessage message = new ChatTextMessage();
        message.loadFromCursor(cursor);
        return message;
    }

    /**
     * A failed lookup does not yield null: an RcsGenericException is logged and any other
     * exception is printed and passed to Preconditions.propagate, then the instance is returned
     * with whatever fields were set before the failure.
     */
    public static ChatTextMessage getFromChatMessage(ChatMessage chatMessage) {
        Preconditions.assertInitialized();
        ChatTextMessage chatTextMessage = new ChatTextMessage();
        try {
            chatTextMessage.fillFromChatMessage(chatMessage);
        } catch (RcsGenericException e) {
            Logger.error(TAG, e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            Preconditions.propagate(e);
        }
        return chatTextMessage;
    }

    public static ChatTextMessage getFromSpamMessage(RcsSpamMessage spamMessage){
        ChatTextMessage message = new ChatTextMessage();
        message.loadFromSpam(spamMessage);
        return message;
    }

    public static String[] getProjection() {
        return new String[] {
                CHAT_MSG_ID, CHAT_ID, MODE, CONTACT, MSG_ID, CONTENT, MIME_TYPE, DIRECTION,
                STATUS, REASON_CODE, READ_STATUS, TIMESTAMP, TIMESTAMP_SENT, TIMESTAMP_DELIVERED, TIMESTAMP_DISPLAYED, DELIVERY_EXPIRATION,
                EXPIRED_DELIVERY, CONVERSATION_ID, CONTRIBUTION_ID
        };
    }

    /**
     * Any exception during reading is logged and stops the load, so the fields after the failing
     * column keep their previous values.
     */
    private void loadFromCursor(Cursor cursor) {
        try {
            mId = cursor.getLong(INDEX_ID);
            mChatId = cursor.getLong(INDEX_CHAT_ID);
            mMode = cursor.getInt(INDEX_MODE);
            mContact = cursor.getString(INDEX_CONTACT);
            mMsgId = cursor.getString(INDEX_MSG_ID);
            mContent = cursor.getString(INDEX_CONTENT);
            mMimeType = cursor.getString(INDEX_MIME_TYPE);
            // Location messages store structured data, so the content is swapped for a place
            // description built from it.
            if (StringUtils.isGeoloc(mMimeType)) {
                mContent = MapLocationParser.buildPlaceDescription(mContent);
            } else if (StringUtils.isBotSuggestionResponse(mMimeType)) {
                // A bot suggestion response is parsed as a client message; the reply's display
                // text wins over the action's, and if both are null or parsing fails, the raw
                // content stays.
                try {
                    ClientMessage message = ChatbotUtils.parseClientMessage(mContent);
                    BaseSuggestion reply = message.getResponse().getReply();
                    BaseSuggestion action = message.getResponse().getAction();
                    if (reply != null) {
                        mContent = reply.getDisplayText();
                    } else if (action != null) {
                        mContent = action.getDisplayText();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
            mDirection = cursor.getInt(INDEX_DIRECTION);
            mStatus = cursor.getInt(INDEX_STATUS);
            mReasonCode = cursor.getInt(INDEX_REASON_CODE);
            mReadStatus = cursor.getInt(INDEX_READ_STATUS);
            mTimsTamp = cursor.getLong(INDEX_TIMESTAMP);
            mTimsTampSent = cursor.getLong(INDEX_TIMESTAMP_SENT);
            mTimesTampDelivered = cursor.getLong(INDEX_TIMESTAMP_DELIVERED);
            mTimesTampDisplayed = cursor.getLong(INDEX_TIMESTAMP_DISPLAYED);
            mDeliveryExpiration = cursor.getInt(INDEX_DELIVERY_EXPIRATION);
            mExpiredDelivery = cursor.getInt(INDEX_EXPIRED_DELIVERY);
            mConversationId = cursor.getString(INDEX_CONVERSATION_ID);
            mContributionId = cursor.getString(INDEX_CONTRIBUTION_ID);
            // For example, an mId of 42 gives CHAT_MESSAGE_URI with "/42" appended.
            mUri = ContentUris
                    .withAppendedId(CHAT_MESSAGE_URI, mId)
                    .toString();
            // This runs after the earlier content rewrites, but these two mime types match neither
            // of those branches, so at most one rewrite ever applies to a row.
            if ("application/vnd.oma.cpm-groupdata+xml".equals(mMimeType) || "rcs/groupchat-event".equals(mMimeType)) {
                mContent = RcsGroupNotify.formatNotifyName(mContent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Copies every column-backed field except mId; mUri is not built here either, so it stays null
     * and mId stays 0 unless they were set earlier.
     */
    private void loadFromSpam(RcsSpamMessage mSpamMessage) {
        mChatId = Long.valueOf(mSpamMessage.getChatId());
        mMode = Integer.valueOf(mSpamMessage.getMode());
        mContact = mSpamMessage.getContact();
        mMsgId = mSpamMessage.getMsgId();
        mContent = mSpamMessage.getContent();
        mMimeType = mSpamMessage.getMimeType();
        mDirection = mSpamMessage.getDirection();
        mStatus = mSpamMessage.getStatus();
        mReasonCode = mSpamMessage.getResonCode();
        mReadStatus = mSpamMessage.getReadStatus();
        mTimsTamp = mSpamMessage.getTimeStamp();
        mTimsTampSent = mSpamMessage.getTsSend();
        mTimesTampDelivered = mSpamMessage.getTsDeliveried();
        mTimesTampDisplayed = mSpamMessage.getTsDisplayed();
        // The expiration value is narrowed to int with a cast, so any value outside the int range
        // is truncated.
        mDeliveryExpiration = (int) mSpamMessage.getDeliveriedExpiration();
        mExpiredDelivery = mSpamMessage.getExpiredDelivery();
        mConversationId = mSpamMessage.getConversationId();
        mContributionId = mSpamMessage.getContributionId();
    }

    public long getChatId() {
        return mChatId;
    }

    /**
     * Never returns null: a missing sender is logged and a fixed placeholder string is returned
     * instead.
     */
    public String getContact() {
        if (mContact == null) {
            GroupParticipant.logMissingSender();
            return "ʼUNKNOWN_SENDER!ʼ";
        }
        return mContact;
    }

    public String getContent() {
        return mContent;
    }

    public String getContributionId() {
        return mContributionId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public int getDeliveryExpiration() {
        return mDeliveryExpiration;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getExpiredDelivery() {
        return mExpiredDelivery;
    }

    public long getId() {
        return mId;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public int getMode() {
        return mMode;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    public int getReasonCode(){
        return mReasonCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTimesTampDelivered() {
        return mTimesTampDelivered;
    }

    public long getTimesTampDisplayed() {
        return mTimesTampDisplayed;
    }

    /**
     * Returns the same value as getTimsTamp: the main message timestamp.
     */
    @Override
    public long getTimestampInMillis() {
        return mTimsTamp;
    }

    public long getTimsTamp() {
        return mTimsTamp;
    }

    public long getTimsTampSent() {
        return mTimsTampSent;
    }

    public void setChatId(long chatId) {
        mChatId = chatId;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public int getProtocol() {
        return 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * mUri is written first and the other fields follow in the projection order; the Parcel
     * constructor reads them back in exactly this order, so a change to one needs the same change
     * to the other.
     */
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(mUri);
        destination.writeLong(mId);
        destination.writeLong(mChatId);
        destination.writeInt(mMode);
        destination.writeString(mContact);
        destination.writeString(mMsgId);
        destination.writeString(mContent);
        destination.writeString(mMimeType);
        destination.writeInt(mDirection);
        destination.writeInt(mStatus);
        destination.writeInt(mReasonCode);
        destination.writeInt(mReadStatus);
        destination.writeLong(mTimsTamp);
        destination.writeLong(mTimsTampSent);
        destination.writeLong(mTimesTampDelivered);
        destination.writeLong(mTimesTampDisplayed);
        destination.writeInt(mDeliveryExpiration);
        destination.writeInt(mExpiredDelivery);
        destination.writeString(mConversationId);
        destination.writeString(mContributionId);
    }

    public static final Creator<ChatTextMessage> CREATOR = new Creator<ChatTextMessage>() {

        @Override
        public ChatTextMessage createFromParcel(Parcel in) {
            return new ChatTextMessage(in);
        }

        @Override
        public ChatTextMessage[] newArray(int size) {
            return new ChatTextMessage[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; reading a field out of turn would shift
     * every later value.
     */
    public ChatTextMessage(Parcel in) {
        mUri = in.readString();
        mId = in.readLong();
        mChatId = in.readLong();
        mMode = in.readInt();
        mContact = in.readString();
        mMsgId = in.readString();
        mContent = in.readString();
        mMimeType = in.readString();
        mDirection = in.readInt();
        mStatus = in.readInt();
        mReasonCode = in.readInt();
        mReadStatus = in.readInt();
        mTimsTamp = in.readLong();
        mTimsTampSent = in.readLong();
        mTimesTampDelivered = in.readLong();
        mTimesTampDisplayed = in.readLong();
        mDeliveryExpiration = in.readInt();
        mExpiredDelivery = in.readInt();
        mConversationId = in.readString();
        mContributionId = in.readString();
    }
}
