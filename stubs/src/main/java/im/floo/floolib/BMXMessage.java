package im.floo.floolib;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the floo IM SDK's message (the native library can't be had here): a plain record.
 * The server gives msgId on delivery; until then it is 0 and clientMsgId names the message.
 */
public class BMXMessage {

    public enum MessageType {
        Single, Group, System
    }

    public enum ContentType {
        Text, Image, Voice, Video, File, Location, Command, Forward
    }

    public enum DeliveryStatus {
        New, Delivering, Deliveried, Failed, Recalled
    }

    private static final AtomicLong sClientIds = new AtomicLong(System.currentTimeMillis());

    private final long mClientMsgId = sClientIds.incrementAndGet();
    private long mMsgId;
    private final long mFromId;
    private final long mToId;
    private final MessageType mType;
    private final long mConversationId;
    private final String mContent;
    private final BMXMessageAttachment mAttachment;
    private String mExtension = "";
    private DeliveryStatus mDeliveryStatus = DeliveryStatus.New;

    private BMXMessage(long from, long to, MessageType type, long conversationId, String content,
                       BMXMessageAttachment attachment) {
        mFromId = from;
        mToId = to;
        mType = type;
        mConversationId = conversationId;
        mContent = content;
        mAttachment = attachment;
    }

    public static BMXMessage createMessage(long from, long to, MessageType type, long conversationId, String content) {
        return new BMXMessage(from, to, type, conversationId, content, null);
    }

    public static BMXMessage createMessage(long from, long to, MessageType type, long conversationId,
                                           BMXMessageAttachment attachment) {
        return new BMXMessage(from, to, type, conversationId, "", attachment);
    }

    public long clientMsgId() {
        return mClientMsgId;
    }

    public long msgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public long conversationId() {
        return mConversationId;
    }

    public long fromId() {
        return mFromId;
    }

    public long toId() {
        return mToId;
    }

    public MessageType type() {
        return mType;
    }

    public ContentType contentType() {
        if (mAttachment == null) {
            return ContentType.Text;
        }
        return ContentType.valueOf(mAttachment.type().name());
    }

    public String content() {
        return mContent;
    }

    public BMXMessageAttachment attachment() {
        return mAttachment;
    }

    public String extension() {
        return mExtension;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    public DeliveryStatus deliveryStatus() {
        return mDeliveryStatus;
    }

    public void setDeliveryStatus(DeliveryStatus status) {
        mDeliveryStatus = status;
    }
}
