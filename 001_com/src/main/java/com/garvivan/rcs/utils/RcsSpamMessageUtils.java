/*
 * Moves RCS messages between the RCS tables and the spam table through the content resolver. A
 * chat or file-transfer message is copied into RcsSpamMessage.Rcs.CONTENT_URI, and its original
 * row, matched by msg_id, is deleted only after that insert returns an id other than -1. Recovery
 * goes the other way. It picks the chat or file-transfer path by whether the spam row has an
 * ft_id, then writes the rebuilt message back through that type's DELETE_INSERT_URI with some
 * status fields reset.
 */
package com.garvivan.rcs.utils;

import app.log.Logger;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageNotifier;
import app.file.AddressBook;
import app.file.StringUtils;

import com.android.mms.ui.MessageUtils;
import com.garvivan.rcs.data.ChatTextMessage;
import com.garvivan.rcs.data.FileTransferMessage;
import com.garvivan.rcs.data.RcsSpamMessage;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;

import app.mms.spam.SpamFeatureFlags;

public class RcsSpamMessageUtils {

    /**
     * Matched by exact string equality, so an address with a prefix, spaces or other formatting
     * does not count as the short code.
     */
    public static final String SPAM_REPORTER_SHORT_CODE = "7726";

    /**
     * check whether a phone number is the reporter short code
     */
    public static boolean isSpamReportShortCode(String address) {
        return SPAM_REPORTER_SHORT_CODE.equals(address);
    }

    /**
     * Add Rcs Message To Spam DB
     */
    public static long addRcsChatMessageToSpam(Context context, ChatTextMessage chatMessage) {
        // The row holds SMS-style columns (address, body, date, date_sent, phone_id, slot_id)
        // followed by a copy of the RCS chat columns.
        ContentValues values = new ContentValues();
        // Phone and slot ids come from the current AddressBook state, not from the message itself.
        int phoneId = AddressBook.getInstance().getPhoneId();
        int slotId = AddressBook.getInstance().getSlotId();

        values.put("address", chatMessage.getContact());

        values.put("body", chatMessage.getContent());
        values.put("date", Long.valueOf(chatMessage.getTimsTamp()));
        values.put("date_sent", Long.valueOf(chatMessage.getTimsTampSent()));
        values.put("phone_id", phoneId);
        values.put("slot_id", slotId);

        // For bot MIME types the SMS-style body becomes a localized rich-card label, while the
        // content column below still keeps the raw text.
        if (StringUtils.isBotMessage(chatMessage.getMimeType())) {
            values.put("body", context.getString(R.string.rcs_maap_rich_card));
        }

        // display_name is written only for chatbot service ids whose chatbot lookup succeeds;
        // otherwise the column is left out.
        if (ChatbotAddress.isServiceId(chatMessage.getContact())) {
            Chatbot chatbot = ApiUtils.getChatbotByServiceId(chatMessage.getContact());
            if (chatbot != null) {
                values.put("display_name", chatbot.getServiceName());
            }
        }

        values.put("chat_id", chatMessage.getChatId());
        values.put("contact", chatMessage.getContact());
        values.put("content", chatMessage.getContent());
        values.put("msg_id", chatMessage.getMsgId());
        values.put("mime_type", chatMessage.getMimeType());
        values.put("direction", chatMessage.getDirection());
        values.put("reason_code", chatMessage.getReasonCode());
        values.put("timestamp", chatMessage.getTimsTamp());
        values.put("timestamp_sent", chatMessage.getTimsTampSent());
        values.put("timestamp_delivered", chatMessage.getTimesTampDelivered());
        values.put("timestamp_displayed", chatMessage.getTimesTampDisplayed());
        values.put("delivery_expiration", chatMessage.getDeliveryExpiration());
        values.put("expired_delivery", chatMessage.getExpiredDelivery());
        values.put("conversation_id", chatMessage.getConversationId());
        values.put("contribution_id", chatMessage.getContributionId());
        values.put("mode", chatMessage.getMode());
        values.put("status", chatMessage.getStatus());

        Uri uri = context.getContentResolver().insert(
                RcsSpamMessage.Rcs.CONTENT_URI, values);
        // The spam-change notification fires only when the telephony table flag is on, the current
        // component is not loaded and spam notifications are enabled.
        if (SpamFeatureFlags.telephonyTableAvailable && !ComponentFactory.current().loaded
                && MessageUtils.isSpamNotificationEnabled()) {
            MessageNotifier.notifyRcsSpamChange();
        }
        // parseId reads the numeric last path segment of the returned URI and gives -1 when there
        // is none.
        long id = ContentUris.parseId(uri);
        Logger.log(Log.DEBUG, "RCS_TAG", "addRcsChatMessageToSpam count=" + id);
        // The original chat row is deleted only after a spam copy was created, so a failed insert
        // leaves the message where it was instead of losing it.
        if (id != -1) {
            int count = context.getContentResolver().delete(
                    ChatTextMessage.DELETE_INSERT_URI, "msg_id = ? ",
                    new String[]{String.valueOf(chatMessage.getMsgId())});
            Logger.log(Log.DEBUG, "RCS_TAG", "delete spam count=" + count + ",msgId=" + chatMessage.getMsgId());
        }
        return id;
    }

    /**
     * Add Ft Message To Spam DB
     */
    public static long addRcsFtMessageToSpam(Context context, FileTransferMessage ftMessage) {
        // Same flow as the chat version, but this row has no body, content, display_name, mode,
        // status or contribution_id column and sends no spam-change notification; it adds the
        // file, icon, transfer and expiry columns.
        ContentValues values = new ContentValues();
        int phoneId = AddressBook.getInstance().getPhoneId();
        int slotId = AddressBook.getInstance().getSlotId();

        values.put("address", ftMessage.getContact());
        values.put("date", Long.valueOf(ftMessage.getTimesTamp()));
        values.put("date_sent", Long.valueOf(ftMessage.getTimesTampSent()));
        values.put("phone_id", phoneId);
        values.put("slot_id", slotId);

        values.put("chat_id", ftMessage.getChatId());
        values.put("contact", ftMessage.getContact());
        values.put("msg_id", ftMessage.getMsgId());
        values.put("mime_type", ftMessage.getMimeType());
        values.put("direction", ftMessage.getDirection());
        values.put("reason_code", ftMessage.getReasonCode());
        values.put("timestamp", ftMessage.getTimesTamp());
        values.put("timestamp_sent", ftMessage.getTimesTampSent());
        values.put("timestamp_delivered", ftMessage.getTimesTampDelivered());
        values.put("timestamp_displayed", ftMessage.getTimesTampDisplayed());
        values.put("delivery_expiration", ftMessage.getDeliveryExpireation());
        values.put("expired_delivery", ftMessage.getExpiredDelivery());

        values.put("ft_id", ftMessage.getFtId());
        values.put("file", ftMessage.getFile());
        values.put("filename", ftMessage.getFileName());
        values.put("protocol", ftMessage.getProtocol());
        values.put("state", ftMessage.getState());
        values.put("disposition", ftMessage.getDisposition());
        values.put("transferred", ftMessage.getTransferred());
        values.put("filesize", ftMessage.getFileSize());
        values.put("fileicon", ftMessage.getFileIcon());
        values.put("upload_tid", ftMessage.getUploadId());
        values.put("download_uri", ftMessage.getDownloadUri());
        values.put("file_expiration", ftMessage.getFileExpireation());

        values.put("fileicon_download_uri", ftMessage.getFileIconDownloadUri());
        values.put("fileicon_expiration", ftMessage.getFileIconExpiration());
        values.put("fileicon_mime_type", ftMessage.getFileIconMimeType());
        values.put("fileicon_size", ftMessage.getFileIconSize());
        values.put("conversation_id", ftMessage.getConversationId());

        Uri uri = context.getContentResolver().insert(
                RcsSpamMessage.Rcs.CONTENT_URI, values);
        long id = ContentUris.parseId(uri);
        Logger.log(Log.DEBUG, "RCS_TAG", "addRcsChatMessageToSpam count=" + id);
        // As with chat messages, the file-transfer row is deleted only when the spam insert
        // produced an id other than -1.
        if (id != -1) {
            int count = context.getContentResolver().delete(
                    FileTransferMessage.DELETE_INSERT_URI, "msg_id = ? ",
                    new String[]{String.valueOf(ftMessage.getMsgId())});
            Logger.log(Log.DEBUG, "RCS_TAG", "delete spam count=" + count + ",msgId=" + ftMessage.getMsgId());
        }
        return id;
    }

    /**
     * Recover a spam message back into the RCS DB
     */
    public static void recoverRcsSpamMessage(Context context, RcsSpamMessage deleteSms) {
        // An ft_id that is null or empty marks a chat message; anything else is a file transfer.
        // Any exception from conversion or insert is logged and swallowed, so the caller gets no
        // sign of failure.
        try {
            if (TextUtils.isEmpty(deleteSms.getFtId())) {
                ChatTextMessage message = ChatTextMessage.getFromSpamMessage(deleteSms);
                insertRcsDB(context, message);
            } else {
                FileTransferMessage message = FileTransferMessage.getFromSpamMessage(deleteSms);
                insertRcsDB(context, message);
            }
        } catch (Exception e) {
            Logger.error("RCS_TAG", "recoverRcsSpamMessage error", e);
        }
    }

    /**
     * Insert Rcs Message to DB
     */
    public static Uri insertRcsDB(Context context, ChatTextMessage message) {
        // The chat row is rewritten with its original _id, but status is forced to DISPLAYED,
        // read_status to 0 and timestamp_displayed to 1 instead of the stored values.
        ContentValues values = new ContentValues();
        values.put("_id", message.getId());
        values.put("chat_id", Long.valueOf(message.getChatId()));
        values.put("mode", message.getMode());
        values.put("contact", message.getContact());
        values.put("msg_id", message.getMsgId());
        values.put("content", message.getContent());
        values.put("mime_type", message.getMimeType());
        values.put("direction", message.getDirection());
        values.put("status", Message.Status.DISPLAYED.toInt());
        values.put("reason_code", message.getReasonCode());
        values.put("read_status", Integer.valueOf(0));
        values.put("timestamp", message.getTimsTamp());
        values.put("timestamp_sent", message.getTimsTampSent());
        values.put("timestamp_delivered", message.getTimesTampDelivered());
        values.put("timestamp_displayed", Integer.valueOf(1));
        values.put("delivery_expiration", message.getDeliveryExpiration());
        values.put("expired_delivery",
                message.getExpiredDelivery());
        values.put("conversation_id", message.getConversationId());
        values.put("contribution_id", message.getContributionId());

        Uri uri = context.getContentResolver().insert(
                ChatTextMessage.DELETE_INSERT_URI, values);
        // ContentResolver.insert may return null when the row is rejected; the result is only
        // logged and then returned to the caller.
        Logger.log(Log.INFO, "RCS_TAG", "insertRcsDB = " + uri);
        return uri;
    }

    /**
     * Insert Rcs Message to DB
     */
    public static Uri insertRcsDB(Context context, FileTransferMessage message) {
        // The transfer comes back with its original _id and ft_id, but state is set to RECOVERED
        // and retry_count to 0; read_status, disposition and all timestamps keep their stored
        // values.
        ContentValues values = new ContentValues();
        values.put("ft_id", message.getFtId());
        values.put("_id", message.getId());
        values.put("contact", message.getContact());
        values.put("file", message.getFile());
        values.put("filename", message.getFileName());
        values.put("chat_id", Long.valueOf(message.getChatId()));
        values.put("protocol", message.getProtocol());
        values.put("msg_id", message.getMsgId());
        values.put("mime_type", message.getMimeType());
        values.put("state", FileTransfer.State.RECOVERED.toInt());
        values.put("reason_code", message.getReasonCode());
        values.put("read_status", message.getReadStatus());
        values.put("disposition", message.getDisposition());
        values.put("direction", message.getDirection());
        values.put("timestamp", message.getTimesTamp());
        values.put("timestamp_sent", message.getTimesTampSent());
        values.put("timestamp_delivered", message.getTimesTampDelivered());
        values.put("timestamp_displayed", message.getTimesTampDisplayed());
        values.put("delivery_expiration", message.getDeliveryExpireation());
        values.put("expired_delivery",
                message.getExpiredDelivery());
        values.put("transferred", Integer.valueOf(message.getTransferred()));
        values.put("filesize", Long.valueOf(message.getFileSize()));
        values.put("fileicon", message.getFileIcon());
        values.put("upload_tid", message.getUploadId());
        values.put("download_uri", message.getDownloadUri());
        values.put("fileicon_mime_type", message.getFileIconMimeType());
        values.put("fileicon_expiration", message.getFileIconExpiration());
        values.put("file_expiration", message.getFileExpireation());
        values.put("fileicon_download_uri", message.getFileIconDownloadUri());
        values.put("fileicon_size", message.getFileIconSize());
        values.put("conversation_id", message.getConversationId());
        values.put("retry_count", Integer.valueOf(0));

        Uri uri = context.getContentResolver().insert(
                FileTransferMessage.DELETE_INSERT_URI, values);
        Logger.log(Log.INFO, "RCS_TAG", "insertRcsDB = " + uri);
        return uri;
    }
}
