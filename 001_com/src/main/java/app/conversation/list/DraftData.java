package app.conversation.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A message, stored or still a draft: its row in the "messages" table and its parts.
 */
public class DraftData implements Parcelable {
    /** message_protocol values */
    public static final int PROTOCOL_SMS = 0;
    public static final int PROTOCOL_MMS = 1;
    /** A network (NMS) message: the protocol HeyUtil stores a received one with. */
    public static final int PROTOCOL_NMS = 11;

    /** message_status values: outgoing below 100, incoming from 100 on. */
    public static final int STATUS_OUTGOING_COMPLETE = 1;
    public static final int STATUS_OUTGOING_DELIVERED = 2;
    public static final int STATUS_OUTGOING_DRAFT = 3;
    public static final int STATUS_OUTGOING_SENDING = 4;
    public static final int STATUS_OUTGOING_FAILED = 8;
    public static final int STATUS_INCOMING_COMPLETE = 100;

    public String messageId;
    public String conversationId;
    public String participantId;
    public String selfId;
    public String fromAddress;
    public String toAddress;
    public long timestamp;
    public long sentTimestamp;
    public int status;
    public int protocol;
    public boolean read;
    public boolean seen;
    public Uri uri;
    public String subject;
    /** A received MMS not downloaded yet: where its content waits on the carrier's server. */
    public String contentLocation;
    /** Its size in bytes, and when (ms) it expires there. */
    public long messageSize;
    public long mmsExpiry;
    /** The body text and the sender's name as the receiving action sets them. */
    public String text;
    public String senderName;
    public long threadId;
    public int type;
    public int subId = -1;
    public int retryCount;
    public long delay;
    /** Set on a failed RCS message that is sent again as SMS or MMS. */
    public boolean isFallback;
    /** How an MMS draft is sent: 1 as a plain MMS (RCS fallback). */
    public int mode;
    /**
     * How an RCS draft goes out (UiConstants.GroupStatusConstants): 1001 one-to-one, 1002 or 1004
     * into the conversation's group chat.
     */
    public int messageType;
    /**
     * A received RCS message: its content type; silent (from a blocked sender: stored without a
     * notification); rejected (intercepted to the spam list, not stored).
     */
    public String contentType;
    public boolean silent;
    public boolean rejected;
    /** Set on a forwarded message's draft. */
    public boolean isSendFailed;
    /** Set on a draft of shared content, with the type of the conversation it is shared into. */
    public boolean isShareTarget;
    public long targetType;
    public final ArrayList<MessagePart> parts = new ArrayList<>();

    public DraftData() {
    }

    /** A draft text message for a conversation, to be sent from the given self (null: default). */
    public static DraftData create(String conversationId, String selfId, String text) {
        DraftData draft = new DraftData();
        draft.conversationId = conversationId;
        draft.selfId = selfId;
        draft.participantId = selfId;
        draft.status = STATUS_OUTGOING_DRAFT;
        draft.protocol = PROTOCOL_SMS;
        if (!TextUtils.isEmpty(text)) {
            draft.addPart(MessagePart.create(text, "text/plain", null));
        }
        return draft;
    }

    /** An outgoing SMS, sent from the given self address. */
    public static DraftData createSms(String conversationId, String selfAddress, String text) {
        DraftData message = create(conversationId, null, text);
        message.fromAddress = selfAddress;
        message.status = STATUS_OUTGOING_SENDING;
        message.read = true;
        message.seen = true;
        return message;
    }

    /** An outgoing network (NMS) message; its content part is added by the caller. */
    public static DraftData createNms(String conversationId, String selfAddress, String text) {
        DraftData message = createSms(conversationId, selfAddress, text);
        message.protocol = PROTOCOL_NMS;
        return message;
    }

    /** An outgoing network text: its text travels in the network part the caller adds. */
    public static DraftData createFromText(String conversationId, String selfAddress, String text) {
        DraftData message = createNms(conversationId, selfAddress, null);
        message.text = text;
        return message;
    }

    public static DraftData createFromPart(String conversationId, String selfAddress, MessagePart part) {
        DraftData message = createSms(conversationId, selfAddress, null);
        message.protocol = PROTOCOL_NMS;
        message.addPart(part);
        return message;
    }

    /** An incoming SMS from the given sender participant. */
    public static DraftData createIncomingSms(String conversationId, String senderId, String selfId,
            String text, Uri uri, long receivedTimestamp, long sentTimestamp, boolean read, boolean seen) {
        DraftData message = create(conversationId, selfId, text);
        message.participantId = senderId;
        message.selfId = selfId;
        message.uri = uri;
        message.timestamp = receivedTimestamp;
        message.sentTimestamp = sentTimestamp;
        message.status = STATUS_INCOMING_COMPLETE;
        message.read = read;
        message.seen = seen;
        return message;
    }

    /** A received message with the given status, stored at the given telephony uri. */
    public static DraftData create(Uri uri, String conversationId, String participantId, String selfId,
            String text, long sentTimestamp, long receivedTimestamp, int status, boolean seen, boolean read) {
        DraftData message = createIncomingSms(conversationId, participantId, selfId, text, uri,
                receivedTimestamp, sentTimestamp, read, seen);
        message.status = status;
        return message;
    }

    public static boolean isIncomingStatus(int status) {
        return status >= STATUS_INCOMING_COMPLETE;
    }

    /** Status of an outgoing network message that is being resent as SMS (FallbackAction). */
    public static final int STATUS_OUTGOING_FALLBACK = 11;

    public boolean isFallback() {
        return isFallback || status == STATUS_OUTGOING_FALLBACK;
    }

    /** Only an outgoing message with text can be resent as SMS. */
    public boolean canFallback() {
        return !isIncoming() && !TextUtils.isEmpty(getText());
    }

    /** An RCS group-chat event (member joined, left, renamed...), not a chat message. */
    public boolean isGroupEvent() {
        return "rcs/groupchat-event".equals(contentType);
    }

    public boolean isIncoming() {
        return isIncomingStatus(status);
    }

    public void addPart(MessagePart part) {
        parts.add(part);
    }

    /** The first part, or null for a message without parts. */
    public MessagePart getPart() {
        return parts.isEmpty() ? null : parts.get(0);
    }

    /** True for a message of text parts only (at least one). */
    public boolean isTextMessage() {
        for (MessagePart part : parts) {
            if (!part.isText()) {
                return false;
            }
        }
        return !parts.isEmpty();
    }

    public MessagePart getTextPart() {
        for (MessagePart part : parts) {
            if (part.isText()) {
                return part;
            }
        }
        return null;
    }

    /** The text part when it holds text to send, else null. */
    public MessagePart getAttachment() {
        MessagePart part = getTextPart();
        return part != null && !TextUtils.isEmpty(part.text) ? part : null;
    }

    /** The network (Hey) part, carrying the message its text holds; null when there is none. */
    public MessagePart getNetworkPart() {
        for (MessagePart part : parts) {
            if (app.file.StringUtils.isNmsContent(part.contentType) && part.text != null) {
                part.message = app.nms.NmsHelper.parseHeyMessage(part.text);
                return part;
            }
        }
        return null;
    }

    /** The text of all text parts, joined by new lines; null when there is none. */
    public String getText() {
        StringBuilder text = null;
        for (MessagePart part : parts) {
            if (part.isText() && !TextUtils.isEmpty(part.text)) {
                if (text == null) {
                    text = new StringBuilder(part.text);
                } else {
                    text.append('\n').append(part.text);
                }
            }
        }
        return text == null ? null : text.toString();
    }

    public long getDelay() {
        return delay;
    }

    public Uri getUri() {
        return uri;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Binds the message to its conversation and telephony row, at the given time. */
    public void update(String conversationId, Uri uri, long timestamp) {
        this.conversationId = conversationId;
        this.uri = uri;
        this.timestamp = timestamp;
        this.sentTimestamp = timestamp;
        for (MessagePart part : parts) {
            part.conversationId = conversationId;
            part.timestamp = timestamp;
        }
    }

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("conversation_id", conversationId);
        values.put("sender_id", participantId);
        values.put("self_id", selfId);
        values.put("sent_timestamp", sentTimestamp);
        values.put("received_timestamp", timestamp);
        values.put("message_protocol", protocol);
        values.put("message_status", status);
        values.put("seen", seen ? 1 : 0);
        values.put("read", read ? 1 : 0);
        values.put("sms_message_uri", uri == null ? null : uri.toString());
        values.put("mms_subject", subject);
        values.put("mms_content_location", contentLocation);
        values.put("sms_message_size", messageSize);
        values.put("mms_expiry", mmsExpiry);
        values.put("retry_count", retryCount);
        values.put("sub_id", subId);
        return values;
    }

    public static final String[] PROJECTION = {"_id", "conversation_id", "sender_id", "self_id",
            "sent_timestamp", "received_timestamp", "message_protocol", "message_status", "seen",
            "read", "sms_message_uri", "mms_subject", "retry_count", "sub_id"};

    /** Reads a row of PROJECTION; the parts are loaded separately. */
    public static DraftData fromCursor(Cursor cursor) {
        DraftData message = new DraftData();
        message.messageId = cursor.getString(0);
        message.conversationId = cursor.getString(1);
        message.participantId = cursor.getString(2);
        message.selfId = cursor.getString(3);
        message.sentTimestamp = cursor.getLong(4);
        message.timestamp = cursor.getLong(5);
        message.protocol = cursor.getInt(6);
        message.status = cursor.getInt(7);
        message.seen = cursor.getInt(8) != 0;
        message.read = cursor.getInt(9) != 0;
        String uri = cursor.getString(10);
        message.uri = uri == null ? null : Uri.parse(uri);
        message.subject = cursor.getString(11);
        message.retryCount = cursor.getInt(12);
        message.subId = cursor.getInt(13);
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(conversationId);
        dest.writeString(participantId);
        dest.writeString(selfId);
        dest.writeString(fromAddress);
        dest.writeString(toAddress);
        dest.writeLong(timestamp);
        dest.writeLong(sentTimestamp);
        dest.writeInt(status);
        dest.writeInt(protocol);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(seen ? 1 : 0);
        dest.writeParcelable(uri, flags);
        dest.writeString(subject);
        dest.writeLong(threadId);
        dest.writeInt(type);
        dest.writeInt(subId);
        dest.writeInt(retryCount);
        dest.writeLong(delay);
        dest.writeInt(isSendFailed ? 1 : 0);
        dest.writeInt(isShareTarget ? 1 : 0);
        dest.writeLong(targetType);
        dest.writeInt(isFallback ? 1 : 0);
        dest.writeString(contentLocation);
        dest.writeLong(messageSize);
        dest.writeLong(mmsExpiry);
        dest.writeString(text);
        dest.writeString(senderName);
        dest.writeInt(mode);
        dest.writeInt(messageType);
        dest.writeString(contentType);
        dest.writeInt(silent ? 1 : 0);
        dest.writeInt(rejected ? 1 : 0);
        dest.writeTypedList(parts);
    }

    protected DraftData(Parcel in) {
        messageId = in.readString();
        conversationId = in.readString();
        participantId = in.readString();
        selfId = in.readString();
        fromAddress = in.readString();
        toAddress = in.readString();
        timestamp = in.readLong();
        sentTimestamp = in.readLong();
        status = in.readInt();
        protocol = in.readInt();
        read = in.readInt() != 0;
        seen = in.readInt() != 0;
        uri = in.readParcelable(Uri.class.getClassLoader());
        subject = in.readString();
        threadId = in.readLong();
        type = in.readInt();
        subId = in.readInt();
        retryCount = in.readInt();
        delay = in.readLong();
        isSendFailed = in.readInt() != 0;
        isShareTarget = in.readInt() != 0;
        targetType = in.readLong();
        isFallback = in.readInt() != 0;
        contentLocation = in.readString();
        messageSize = in.readLong();
        mmsExpiry = in.readLong();
        text = in.readString();
        senderName = in.readString();
        mode = in.readInt();
        messageType = in.readInt();
        contentType = in.readString();
        silent = in.readInt() != 0;
        rejected = in.readInt() != 0;
        in.readTypedList(parts, MessagePart.CREATOR);
    }

    public static final Creator<DraftData> CREATOR = new Creator<DraftData>() {
        @Override
        public DraftData createFromParcel(Parcel in) {
            return new DraftData(in);
        }

        @Override
        public DraftData[] newArray(int size) {
            return new DraftData[size];
        }
    };
}
