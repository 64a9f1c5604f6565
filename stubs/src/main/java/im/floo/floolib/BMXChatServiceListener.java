package im.floo.floolib;

/**
 * Stand-in for the floo IM SDK's chat event listener (the native library can't be had here). The
 * SDK calls these on chat events; the base handlers do nothing, subclasses override what they need.
 */
public class BMXChatServiceListener {
    public void onStatusChanged(BMXMessage message, BMXErrorCode error) {
    }

    public void onAttachmentUploadProgressChanged(BMXMessage message, int percent) {
    }

    public void onRecallStatusChanged(BMXMessage message, BMXErrorCode error) {
    }

    public void onReceive(BMXMessageList list) {
    }

    public void onReceiveSystemMessages(BMXMessageList list) {
    }

    public void onReceiveReadAcks(BMXMessageList list) {
    }

    public void onReceiveDeliverAcks(long msgId) {
    }

    public void onReceiveRecallMessages(BMXMessageList list) {
    }

    public void onReceiveReadCancels(BMXMessageList list) {
    }

    public void onReceiveReadAllMessages(BMXMessageList list) {
    }

    public void onReceiveDeleteMessages(BMXMessageList list) {
    }

    public void onAttachmentStatusChanged(BMXMessage message, BMXErrorCode error, int percent) {
    }

    public void onAttachmentDownloadByUrlStatusChanged(long msgId, BMXErrorCode error, int status) {
    }

    public void onRetrieveHistoryMessages(BMXConversation conversation) {
    }
}
