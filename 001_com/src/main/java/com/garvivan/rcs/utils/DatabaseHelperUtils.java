/*
 * Static helpers for the RCS side of the messaging database. They supply schema and view SQL,
 * ALTER-based column upgrades for the parts, conversations and participants tables, projections,
 * and small query and update helpers. A local messages row is tied to its RCS chat or
 * file-transfer log entry through sms_message_uri, which holds the log's content URI plus "/" and
 * the RCS id. updateRcsMessageStatus rebuilds that URI, reads the stored status and decides
 * whether to write a new one. It then finds the local row id through getDbIdFromRcsDbId and writes
 * the reason code into parts through updateRcsMessagePartsValue. Group membership changes go
 * through updateParticipantToConversation, which edits conversation_participants, sets
 * participant_count from its own tally and may mark the conversation as an invalid open group.
 */
package com.garvivan.rcs.utils;

import app.log.Logger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.action.ReceiveMmsAction;
import app.messaging.action.ReportAction;
import app.conversation.list.CacheRequest;
import app.conversation.list.DraftData;
import app.messaging.action2.BlacklistUtil;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.file.MainHandler;
import app.file.Preconditions;
import app.file.StringUtils;
import app.tracking.TrackingKey;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsSendReadedController;
import com.garvivan.rcs.data.ChatTextMessage;
import com.garvivan.rcs.data.FileTransferMessage;
import com.garvivan.rcs.data.RcsGroupChat;
import com.garvivan.rcs.inputstatus.UserTypingController;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.constant.Constants;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsIllegalArgumentException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.groupdelivery.GroupDeliveryInfoLog;
import com.garvivan.services.rcs.utils.RcsService;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseHelperUtils {
    /**
     * Column fragment for the conversation list query. It names the same eight columns as
     * RCS_CONVERSATION_COLUMNS, and each is aliased to its bare name so a cursor finds it by that
     * name. sms_message_uri is taken from messages, so the query that embeds this fragment must
     * join messages.
     */
    public static final String RCS_CONVERSATION_LIST_VIEW_PROJECTION =
            "conversations.rcs_read_status as rcs_read_status, "
                    + "conversations.rcs_group_photo_uri as rcs_group_photo_uri, "
                    + "conversations.rcs_group_subject as rcs_group_subject,"
                    + "conversations.rcs_have_tip_send_read as rcs_have_tip_send_read,"
                    + "conversations.rcs_spam_setting as rcs_spam_setting, "
                    + "messages.sms_message_uri as sms_message_uri, "
                    + "conversations.sms_thread_id as sms_thread_id, "
                    + "conversations.conversation_type as conversation_type";

    /**
     * Column names of the RCS fields in the parts table; they match the names in
     * RCS_CREATE_PARTS_TABLE_SQL and in the ALTER statements below.
     */
    public static final String RCS_MSG_ID = "rcs_message_id";
    public static final String RCS_FILE_NAME = "rcs_file_name";
    public static final String RCS_MIME_TYPE = "rcs_mime_type";
    public static final String RCS_MSG_STATE = "rcs_msg_state";
    public static final String RCS_MSG_TYPE = "rcs_msg_type";
    public static final String RCS_FILE_SIZE = "rcs_file_size";
    public static final String RCS_EXTEND_BODY = "rcs_extend_body";
    public static final String RCS_FILE_SELECTOR = "rcs_file_selector";
    public static final String RCS_ATTACHMENT_NAME = "attachment_name";
    public static final String COMPRESS_ORIGIN_URI = "compress_origin_uri";
    public static final String RCS_AUDIO_TIME = "audio_time";

    public static final String RCS_EXTRA_TYPE = "rcs_extra_type";
    /**
     * Key written into the thread row through RCS_UPDATE_THREAD_URI by updateRcsGroupThreadType.
     */
    public static final String RCS_CHAT_TYPE = "rcs_chat_type";

    public static final String THUMB_PATH = "rcs_thumb_path";
    public static final String DRAFT_PARTS_VIEW = "draft_parts_view";

    public static final String TAG = "RCS_TAG";

    /**
     * Full parts schema with the RCS columns included. Deleting a messages or conversations row
     * cascades to its parts. Databases created from an older schema get most of these columns
     * through updateRcsColumn, updateRcsFileSelectColumn and updateRcsExtraTypeColumn.
     */
    public static final String RCS_CREATE_PARTS_TABLE_SQL = "CREATE TABLE parts"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "message_id INT,"
            + "text TEXT,"
            + "uri TEXT,"
            + "content_type TEXT,"
            + "parsed_data TEXT, "
            + "parsed_source INT DEFAULT(0), "
            + "width INT DEFAULT(-1),"
            + "height INT DEFAULT(-1),"
            + "timestamp INT, "
            + "conversation_id INT NOT NULL,"
            + "rcs_message_id TEXT,"
            + "rcs_file_name TEXT,"
            + "rcs_thumb_path TEXT,"
            + "rcs_mime_type TEXT,"
            + "rcs_msg_state INT,"
            + "rcs_file_size INT,"
            + "rcs_msg_type INT,"
            + "rcs_extend_body TEXT,"
            + "rcs_file_selector TEXT,"
            + "rcs_extra_type INT,"
            + "attachment_name TEXT,"
            + "audio_time TEXT,"
            + "compress_origin_uri TEXT,"
            + "already_paid INT,"
            + "FOREIGN KEY (message_id) REFERENCES messages(_id)"
            + " ON DELETE CASCADE "
            + "FOREIGN KEY (conversation_id) REFERENCES "
            + "conversations(_id)"
            + " ON DELETE CASCADE );";

    /**
     * Full conversations schema. The last six columns, from rcs_read_status to conversation_type,
     * are the ones addRcsColumnsInConversation and addConversationTypeColumn add to an existing
     * table.
     */
    public static final String RCS_CREATE_CONVERSATION_TABLE_SQL =
            "CREATE TABLE conversations"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " sms_thread_id INT DEFAULT(0),"
                    + " name TEXT,"
                    + " latest_message_id INT,"
                    + " snippet_text TEXT,"
                    + " subject_text TEXT,"
                    + " preview_uri TEXT,"
                    + " preview_content_type TEXT,"
                    + " show_draft INT DEFAULT(0),"
                    + " draft_snippet_text TEXT,"
                    + " draft_subject_text TEXT,"
                    + " draft_preview_uri TEXT,"
                    + " draft_preview_content_type TEXT,"
                    + " archive_status INT DEFAULT(0),"
                    + " sort_timestamp INT DEFAULT(0),"
                    + " last_read_timestamp INT DEFAULT(0),"
                    + " icon TEXT,"
                    + " participant_contact_id INT DEFAULT ( -1),"
                    + " participant_lookup_key TEXT,"
                    + " participant_normalized_destination TEXT,"
                    + " current_self_id TEXT,"
                    + " participant_count INT DEFAULT(0),"
                    + " notification_enabled INT DEFAULT(1),"
                    + " notification_sound_uri TEXT,"
                    + " notification_vibration INT DEFAULT(1),"
                    + " include_email_addr INT DEFAULT(0),"
                    + " sms_service_center TEXT,"
                    + " IS_ENTERPRISE INT DEFAULT(0),"
                    + " top INT DEFAULT(0),"
                    + " style INT DEFAULT(-1),"
                    + " rcs_read_status INT DEFAULT(0),"
                    + " rcs_group_photo_uri TEXT DEFAULT NULL,"
                    + " rcs_group_subject TEXT DEFAULT NULL,"
                    + " rcs_have_tip_send_read INT DEFAULT(0),"
                    + " rcs_spam_setting INT DEFAULT(0),"
                    + " conversation_type INT DEFAULT(0)"
                    + " );";

    /**
     * The view lists only messages whose message_status is 3. The LEFT JOIN keeps such a message
     * even when it has no parts, in which case the part columns are null. conversation_id comes
     * from messages, not from parts.
     */
    public static final String RCS_DRAFT_PARTS_VIEW_SQL = "CREATE VIEW draft_parts_view AS SELECT parts._id as _id, parts.message_id as message_id, parts.text as text, parts.uri as uri, parts.content_type as content_type, parts.parsed_data as parsed_data, parts.parsed_source as parsed_source, parts.width as width, parts.height as height, messages.conversation_id as conversation_id, parts.rcs_message_id as rcs_message_id, parts.rcs_file_name as rcs_file_name, parts.rcs_thumb_path as rcs_thumb_path, parts.rcs_mime_type as rcs_mime_type, parts.rcs_msg_state as rcs_msg_state, parts.rcs_file_size as rcs_file_size, parts.rcs_msg_type as rcs_msg_type, parts.rcs_extend_body as rcs_extend_body, parts.rcs_file_selector as rcs_file_selector, parts.rcs_extra_type as rcs_extra_type, parts.attachment_name as attachment_name, parts.audio_time as audio_time, parts.compress_origin_uri as compress_origin_uri  FROM messages LEFT JOIN parts ON (messages._id=parts.message_id) WHERE messages.message_status = 3";

    /**
     * Telephony-side URI that updateRcsGroupThreadType updates with the selection "_id =
     * <threadId>".
     */
    public static final Uri RCS_UPDATE_THREAD_URI = Uri.parse("content://mms-sms/rcs_update_thread");

    public static final String[] RCS_CONVERSATION_COLUMNS = {"rcs_group_subject", "rcs_group_photo_uri",
            "rcs_read_status", "rcs_have_tip_send_read", "rcs_spam_setting", "sms_message_uri", "sms_thread_id",
            "conversation_type"};

    /**
     * The schema strings are returned as they are, so callers get exactly the constants above.
     */
    public static String getCreateRcsPartsTable() {
        return RCS_CREATE_PARTS_TABLE_SQL;
    }

    public static String getCreateRcsConversationTable() {
        return RCS_CREATE_CONVERSATION_TABLE_SQL;
    }

    /**
     * Always reports true; no check is run.
     */
    public static boolean isDBCapableForRCS() {
        return true;
    }

    /**
     * Ten parts columns, in a fixed order; a caller reading by index depends on this order.
     */
    public static String[] getRcsSmsProjection() {
        return new String[]{
                RCS_MSG_ID, RCS_FILE_NAME, THUMB_PATH, RCS_MIME_TYPE,
                RCS_MSG_STATE, RCS_FILE_SIZE, RCS_MSG_TYPE, RCS_EXTEND_BODY,
                RCS_FILE_SELECTOR, RCS_EXTRA_TYPE
        };
    }

    /**
     * A smaller projection of four columns, again in a fixed order.
     */
    public static String[] getRcsProjection() {
        return new String[]{
                RCS_MSG_ID, THUMB_PATH, RCS_ATTACHMENT_NAME, COMPRESS_ORIGIN_URI
        };
    }

    /**
     * Convenience overload with no conversation id; the read-report branch below then gets null for
     * matchesAddress.
     */
    public static int updateRcsMessageStatus(Database db, Long dbMsgId, int msgStatus,
            int mediaType) {
        return updateRcsMessageStatus(db, null, dbMsgId, msgStatus, mediaType);
    }

    /**
     * Sets rcs_chat_type to 1 on the thread whose _id equals threadId. threadId is concatenated
     * into the selection rather than bound. Returns the number of rows the provider updated.
     */
    public static int updateRcsGroupThreadType(Context context, String threadId) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        values.put(RCS_CHAT_TYPE, 1);
        int update = context.getContentResolver().update(RCS_UPDATE_THREAD_URI, values,
                TextBuilder.concat("_id = ", threadId), null);
        TextBuilder.log("updateRcsMessageStatus update line=", update, Log.VERBOSE, TAG);
        return update;
    }

    /**
     * Applies values to every parts row of the message. messageId is concatenated into the
     * selection; a null id gives "message_id = null", which matches no row in SQL.
     */
    public static int updateRcsMessagePartsValue(Database db, Long messageId,
            ContentValues values) {
        Preconditions.checkState();
        int update =
                db.update("parts", values, "message_id = " + messageId, null);
        TextBuilder.log("updateRcsMessagePartsValue line = ", update, Log.VERBOSE, TAG);
        return update;
    }

    /**
     * Only the file-transfer URI form is built here, so this can match only rows that came from
     * the file-transfer log, never chat rows. Returns the number of rows updated.
     */
    public static int updateRcsMessageSize(Database db, Long dbMsgId, long msgSize) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        values.put("sms_message_size", msgSize);
        return db.update("messages", values, "sms_message_uri = ?", new String[]{FileTransferMessage.FILE_TRANSFER_MESSAGE_URI + "/" + dbMsgId});
    }

    /**
     * Writes the four file columns on all parts rows of the message in one update and returns how
     * many rows changed.
     */
    public static int updateRcsMessagePart(Database db, Long messageId, String fileName,
            String mimeType, long fileSize, String fileSelector) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        values.put(RCS_FILE_NAME, fileName);
        values.put(RCS_MIME_TYPE, mimeType);
        values.put(RCS_FILE_SIZE, fileSize);
        values.put(RCS_FILE_SELECTOR, fileSelector);
        return db.update("parts", values, "message_id = " + messageId, null);
    }

    /**
     * Replaces rcs_extend_body on all parts of the message and logs the number of rows changed.
     */
    public static int updateRcsMessageExtendBody(Database db, Long messageId, String extendBody) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        values.put(RCS_EXTEND_BODY, extendBody);
        int update = db.update("parts", values,
                "message_id = " + messageId, null);
        TextBuilder.log("updateRcsMessageExtendBody line = ", update, Log.VERBOSE, TAG);
        return update;
    }

    /**
     * Marks the row read. Rows with message_status 999 are skipped here, matching
     * updateRcsMessageStatus, which treats 999 as "not present".
     */
    public static int updateRcsMessageReadStatus(Database db, String messageUri) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        values.put("read", 1);
        int update = db.update("messages", values,
                "sms_message_uri = ? And message_status != 999", new String[] {
                        messageUri
                });
        TextBuilder.log("updateRcsMessageStatus update line=", update, Log.VERBOSE, TAG);
        return update;
    }

    /**
     * Delegates with UiConstants.RCS_NOT_UPDATE_REASON_CODE as the detail written into
     * parts.rcs_msg_state.
     */
    public static int updateRcsMessageStatus(Database db, String conversationId, Long dbMsgId, int msgStatus, int mediaType) {
        return updateRcsMessageStatus(db, conversationId, dbMsgId, msgStatus, mediaType, UiConstants.RCS_NOT_UPDATE_REASON_CODE);
    }

    /**
     * Returns -1 when no usable row exists, 0 when the update is skipped, and otherwise the number
     * of messages rows updated. Stored statuses of 100 and above form a second range; the incoming
     * status is shifted into that range before it is compared and written.
     */
    public static int updateRcsMessageStatus(Database db,  String conversationId, Long dbMsgId, int msgStatus,
            int mediaType, int msgStatusDetail) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        // The chat URI is the default. Any mediaType that isMediaType accepts, meaning anything
        // except 0 and 4, switches to the file-transfer URI, so both the lookup and the update
        // address the file-transfer row.
        String messageUri = ChatTextMessage.CHAT_MESSAGE_URI + "/" + dbMsgId;
        if (isMediaType(mediaType)) {
            messageUri = FileTransferMessage.FILE_TRANSFER_MESSAGE_URI + "/" + dbMsgId;
            try {
                // The live transfer state from the RCS stack can override the caller's status in
                // two cases. If the lookup throws, the error is logged and the caller's msgStatus
                // is kept.
                FileTransfer fileTransfer = ChatApi.getInstance().getFileTransfer(dbMsgId);
                FileTransfer.State state = fileTransfer.getState();
                FileTransfer.ReasonCode reasonCode = fileTransfer.getReasonCode();
                if(state == FileTransfer.State.ABORTED
                        && reasonCode == FileTransfer.ReasonCode.ABORTED_BY_REMOTE){
                    msgStatus = UiConstants.ABORTED_BY_REMOTE;
                }else if(state == FileTransfer.State.PAUSED
                        && reasonCode == FileTransfer.ReasonCode.PAUSED_BY_SYSTEM
                        && fileTransfer.getDirection() == RcsService.Direction.INCOMING){
                    // A paused incoming transfer stopped by the system is stored as failed. The
                    // same pause on an outgoing transfer keeps the caller's status.
                    msgStatus = FileTransfer.State.FAILED.toInt();
                }
            } catch (Exception e) {
                Logger.error(TAG, "updateRcsMessageStatus getFileTransfer error", e);
            }
        }

        boolean flagFail = false;

        // -1 is a sentinel for "no row found". The query below replaces it only when the cursor
        // has at least one row.
        int readStatus = -1;

        int resultmessageStatus = -1;
        Cursor cursor = null;
        try {
            cursor =
                    db.query("messages", new String[] {
                            "message_status", "read"
                    }, "sms_message_uri = ?", new String[] {
                            messageUri
                    }, null, null, null);
            Logger.log(Log.DEBUG, TAG, "updateRcsMessageStatus queryUri = " + messageUri);
            // Only the first row is read; the URI is expected to identify one message.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                resultmessageStatus = cursor.getInt(0);
                readStatus = cursor.getInt(1);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }

        // A missing row and a row with status 999 end the same way: nothing is written and -1 is
        // returned.
        if (resultmessageStatus == -1 || resultmessageStatus == 999) {
            Logger.log(Log.DEBUG, TAG, "The update message is not exists, status = "
                    + resultmessageStatus
                    + ", query = " + messageUri);
            return -1;
        }

        // A displayed status is final. Any later status, even one that arrives out of order, is
        // ignored and 0 is returned. Chat rows compare against Message.Status.DISPLAYED and
        // file-transfer rows against FileTransfer.State.DISPLAYED.
        if (!isMediaType(mediaType)
                && resultmessageStatus == Message.Status.DISPLAYED.toInt()) {
            Logger.log(Log.WARN, TAG, "message is chat , status is read , new status is "
                    + msgStatus + " don't update status");
            return 0;
        } else if (isMediaType(mediaType)
                && resultmessageStatus == FileTransfer.State.DISPLAYED.toInt()) {
            Logger.log(Log.WARN, TAG, "message is ft , status is read , new status is "
                    + msgStatus + " don't update status");
            return 0;
        }

        // A stored failed status is reported to tracking, but it does not stop the update: the new
        // status is still written below.
        flagFail =
                (!isMediaType(mediaType) && resultmessageStatus == Message.Status.FAILED.toInt())
                 || (isMediaType(mediaType) && resultmessageStatus == FileTransfer.State.FAILED
                .toInt());
        if (flagFail) {
            TrackingKey tag = TrackingKey.TAG_MESSAGE_RCS;
            TrackingKey label = TrackingKey.LABEL_RCS_FAIL;
            // Stored statuses of 100 and above belong to incoming (downloaded) transfers
            if (resultmessageStatus >= 100) {
                ReportAction.reportEvent(tag, label, TrackingKey.VALUE_DOWNLOAD_RCS_FAILED);
            } else {
                ReportAction.reportEvent(tag, label, TrackingKey.VALUE_SEND_RCS_FAILED);
            }
        }

        // Worked example: stored 103, incoming 3. The incoming status becomes 103, equals the
        // stored value and 0 is returned. Equal statuses below 100 are not caught this way and are
        // written again.
        if (resultmessageStatus >= 100) {
            msgStatus = msgStatus + 100;
            if (resultmessageStatus == msgStatus) {
                Logger.log(Log.WARN, TAG, "message status is equivalent , old status is "
                        + resultmessageStatus + " new status is " + msgStatus
                        + " don't update status");
                return 0;
            }

            values.put("message_status", msgStatus);
            // A read report is sent only when an offset-range transfer has just reached the
            // transferred state and either the conversation id matches the current address or the
            // row is already marked read (readStatus 1, set from the query above).
            if (msgStatus == FileTransfer.State.TRANSFERRED.toInt() + 100
                    && (ComponentFactory.current().matchesAddress(conversationId)
                    || readStatus == 1)) {
                RcsSendReadedController.sendReadReportByFiletransfer(db, conversationId,
                        messageUri);
            }
        } else {
            // Statuses below 100 are stored as received, without an offset.
            values.put("message_status", msgStatus);
        }
        // The update repeats the status-999 exclusion, so a row that moved to 999 after the query
        // above is not touched.
        int update = db.update("messages", values,
                "sms_message_uri = ? And message_status != 999", new String[] {
                        messageUri
                });
        // The parts reason code is written whenever the local row exists, whatever the update
        // above returned. getDbIdFromRcsDbId gives -1 when the row is missing.
        Long dbId = getDbIdFromRcsDbId(db, dbMsgId, mediaType);

        if (null != dbId && dbId != -1) {
            ContentValues valuesParts = new ContentValues();
            valuesParts.put(RCS_MSG_STATE, msgStatusDetail);
            Logger.log(Log.VERBOSE, TAG,
                    "updateRcsMessageStatus reason = " + msgStatusDetail);
            updateRcsMessagePartsValue(db, dbId, valuesParts);
        }
        Logger.log(Log.VERBOSE, TAG, TextBuilder.concat("updateRcsMessageStatus update line=", update,
                ",msgStatus=", msgStatus));
        return update;
    }

    /**
     * Builds a user-visible label for the RCS row behind request.uri. It queries the provider at
     * that URI with the id removed and selects _id equal to the URI's last segment. If anything
     * throws, the label computed so far is returned, which is "" when the failure comes before it
     * is set.
     */
    public static String getRcsMessageTypeString(CacheRequest request) {
        String text = "";
        String[] queryColumn = new String[2];
        // Both kinds read their type into column 0. For file transfers it is the protocol; for
        // chat it is the message mode. Column 1 is mime_type in both cases.
        if (request.isFileTransfer()) {
            queryColumn[0] = "protocol";
            queryColumn[1] = "mime_type";
        } else {
            queryColumn[0] = "mode";
            queryColumn[1] = "mime_type";
        }
        Context context = ((AppContext) AppHolder.instance).context;
        ContentResolver cResolver = context.getContentResolver();
        String mimeType = "";
        // When the query finds no row, mode stays -1. A file transfer then falls to the generic
        // file-transfer label, and a chat falls to the plain chat label unless its text is a
        // location.
        int mode = -1;
        Uri queryUri = Uri.parse(request.uri);
        Cursor cursor = null;
        try {
            cursor =
                    cResolver.query(getRcsWithoutIdUri(queryUri),
                            queryColumn, "_id = ?"
                            , new String[] {
                                    queryUri.getLastPathSegment()
                            }, null);
            if (cursor != null && cursor.moveToFirst()) {
                mode = cursor.getInt(0);
                mimeType = cursor.getString(1);
            }

            if (request.isFileTransfer()) {
                if (mode == FileTransfer.FileTransferProtocol.MSRP_LM.toInt()) {
                    text = context.getResources()
                            .getString(R.string.rcs_multimedia_message);
                } else {
                    text = context.getResources()
                            .getString(R.string.file_transfer_message);
                }
            } else {
                // && binds tighter than ||, so the first item's text alone can make this a
                // location. request.items must have at least one entry; an empty list throws, the
                // exception is caught, and "" is returned.
                if (!TextUtils.isEmpty(mimeType) && StringUtils.isLocation(mimeType)
                        || StringUtils.isLocation(request.items.get(0).text)) {
                    text = context.getResources().getString(
                            R.string.rcs_location);
                } else if (mode == Message.MessageMode.PAGE.toInt()) {
                    text = context.getResources().getString(
                            R.string.rcs_text_message);
                } else if (mode == Message.MessageMode.LARGE.toInt()) {
                    text = context.getResources().getString(
                            R.string.rcs_multimedia_message);
                }else {
                    text = context.getResources().getString(R.string.chat);
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
        return text;
    }

    public static Uri getRcsWithoutIdUri(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        String ftNoIdUriStr =
                uri.toString().split(TextBuilder.newBuilder("/").append(lastPathSegment).toString())[0];
        return Uri.parse(ftNoIdUriStr);
    }

    /**
     * Same cut as above, but with the id supplied by the caller instead of the URI's last segment.
     */
    public static Uri getRcsWithoutIdUri(Uri uri, String negotiateIdStr) {
        String ftNoIdUriStr =
                uri.toString().split("/" + negotiateIdStr)[0];
        return Uri.parse(ftNoIdUriStr);
    }

    /**
     * Removes the conversation_participants rows that point at a participant whose
     * normalized_destination is this device's own number. The inner select finds those participant
     * ids in any conversation; the outer WHERE limits the delete to conversationId. When the own
     * number is empty, nothing runs.
     */
    public static void deleteMyNumberFromConversationParticipants(Database db, String conversationId) {
        final String myNumber = TotalUtils.getMyNumber();
        if (!TextUtils.isEmpty(myNumber)) {
            final StringBuilder sql = TextBuilder.newBuilder(
                    "DELETE FROM conversation_participants WHERE conversation_id = ", conversationId,
                    " AND participant_id IN (", "         SELECT cp.participant_id", "         FROM ");
            TextBuilder.append(sql, "conversation_participants", " AS cp", "         LEFT JOIN ", "participants");
            TextBuilder.append(sql, " AS p", "         ON cp.participant_id = p._id",
                    "         WHERE p.normalized_destination='", myNumber);
            db.execSQL(sql.append("')").toString());
        }
    }

    /**
     * Adds or removes destination in a group conversation according to managementType. 3 and 4
     * remove, as does 2 with isAdmin. 2 without isAdmin adds the destination when it is not yet a
     * member. Any other combination returns without refreshing. The own-number rows are deleted
     * first, so the member list read next never counts self, and participant_count is set from
     * that list.
     */
    public static void updateParticipantToConversation(Database db, String conversationId,
            String destination, int managementType, boolean isAdmin) {
        if (TextUtils.isEmpty(destination)) return;
        String participantsId = MessageDao.getParticipantId(db,
                GroupParticipant.normalizeDestination(destination));
        Preconditions.checkNotEmpty(participantsId);
        deleteMyNumberFromConversationParticipants(db, conversationId);
        ContentValues values = new ContentValues();
        List<String> participants = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.query("conversation_participants",
                    new String[]{"participant_id"},
                    "conversation_id = ?",
                    new String[]{conversationId}, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Ids are collected as decimal strings so they can be compared with
                    // participantsId from MessageDao.getParticipantId; a match needs the same
                    // textual form.
                    participants.add(cursor.getInt(0) + "");
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (managementType == 3 ||
                managementType == 4 ||
                (managementType == 2 && isAdmin)) {
            if (participants.contains(participantsId)) {

                // conversationId and participantsId are concatenated into the selection. The count
                // drops by one only when exactly one row was deleted. Example: three listed
                // members, one removed, so participant_count becomes 2.
                int delete =
                        db.delete("conversation_participants", TextBuilder.concat("conversation_id = ", conversationId,
                                " And participant_id = ", participantsId), null);
                if (delete == 1) {
                    updateParticipantCount(db, conversationId, participants.size() - 1);
                }
                TextBuilder.log(new StringBuilder().append("delete=").append(delete).append(", conversationId=")
                        .append(conversationId).append(",participantId="), participantsId, Log.VERBOSE, TAG);

                // Clears the member's typing indicator on the main thread. This is posted whether
                // or not the delete removed a row.
                MainHandler.mainHandler.post(() ->
                        UserTypingController.getInstance().onRemoteTypingIdle(conversationId, destination));

                // Removing the last listed member turns the conversation into an invalid open
                // group.
                if (participants.size() == 1 && delete == 1) {
                    updateConversationTypeToInvalid(db, conversationId);
                }
            } else if (TotalUtils.isMyself(destination)) {
                updateConversationTypeToInvalid(db, conversationId);
            }
        } else if (!participants.contains(participantsId) &&
                managementType == 2) {

            // Self is never inserted as a member. This early return also skips
            // refreshConversation.
            if (TotalUtils.isMyself(destination)) {
                Logger.log(Log.VERBOSE, TAG,
                        "updateParticipantToConversation the join number is self");
                return;
            }
            values.put("conversation_id", conversationId);
            values.put("participant_id", participantsId);
            long insert =
                    db.insert("conversation_participants", null, values);
            // The count is raised only when the insert returned a row id of 1 or more; insert
            // returns -1 on failure.
            if (insert >= 1) {
                updateParticipantCount(db, conversationId, participants.size() + 1);
            }
            Logger.log(Log.VERBOSE, TAG, "insert=" + insert + ", conversationId=" + conversationId
                    + ",participantId=" + participantsId);

            // The first member added to an empty list sets the conversation type to OPEN_GROUP.
            if (participants.size() == 0 && insert >= 1) {
                MessageDao.updateConversationType(db, conversationId,
                        UiConstants.ConversationType.OPEN_GROUP.toInt());
            }
        } else {
            Logger.log(Log.VERBOSE, TAG, "not contain participantId=" + participantsId
                    + ", or unknown managerType=" + managementType);
            return;
        }
        // Reached only from the add and remove branches.
        MessageDao.refreshConversation(db, conversationId);
    }

    /**
     * Marks the conversation as INVALID_OPEN_GROUP. It then notifies observers of both the single
     * conversation and the conversation list, so open screens reload.
     */
    public static void updateConversationTypeToInvalid(Database db, String conversationId) {
        ContentValues values = new ContentValues();
        values.put("conversation_type",
                UiConstants.ConversationType.INVALID_OPEN_GROUP.toInt());
        int update = db.update("conversations", values,
                "_id = ?", new String[]{conversationId});
        Logger.log(Log.VERBOSE, TAG, "updateParticipantToConversation , update=" + update
                + ", conversationId=" + conversationId + ",CONVERSATION_TYPE = "
                + UiConstants.ConversationType.INVALID_OPEN_GROUP.toInt());

        MessagingContentProvider.notifyConversationChanged(conversationId);
        MessagingContentProvider.notifyConversationListChanged();
    }

    /**
     * Writes the given number as it is; no recount is done against conversation_participants.
     */
    public static void updateParticipantCount(Database db, String conversationId, int number) {
        ContentValues values = new ContentValues();
        values.put("participant_count", number);
        db.update("conversations", values, "_id = ?", new String[]{conversationId});
    }

    /**
     * Adds rcs_read_tip to participants. When the ALTER fails, for example because the column
     * already exists, the error is only logged.
     */
    public static void updateRcsParticipants(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE participants ADD  rcs_read_tip INT");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * All statements share one try block. The first ALTER that fails, such as one for a column
     * that already exists, skips every later statement, including addRcsColumnsInConversation.
     */
    public static void updateRcsColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE parts ADD rcs_message_id TEXT");
            db.execSQL("ALTER TABLE parts ADD rcs_file_name TEXT");
            db.execSQL("ALTER TABLE parts ADD rcs_thumb_path TEXT");
            db.execSQL("ALTER TABLE parts ADD rcs_mime_type TEXT");
            db.execSQL("ALTER TABLE parts ADD rcs_msg_state INT");
            db.execSQL("ALTER TABLE parts ADD rcs_file_size INT");
            db.execSQL("ALTER TABLE parts ADD rcs_msg_type INT");
            db.execSQL("ALTER TABLE parts ADD rcs_extend_body TEXT");
            db.execSQL("ALTER TABLE parts ADD rcs_file_selector TEXT");
            db.execSQL("ALTER TABLE parts ADD attachment_name TEXT");
            db.execSQL("ALTER TABLE parts ADD audio_time TEXT");
            addRcsColumnsInConversation(db);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * If rcs_file_selector already exists, the ALTER throws and the conversation columns are not
     * added.
     */
    public static void updateRcsFileSelectColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE parts ADD rcs_file_selector TEXT");
            addRcsColumnsInConversation(db);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * New rows and rows that already exist read 0 in rcs_extra_type through the DEFAULT.
     */
    public static void updateRcsExtraTypeColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE parts ADD rcs_extra_type INT DEFAULT 0");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * updateRcsExtraTypeColumn runs only when all five conversation ALTERs succeed, because a
     * failure jumps to the catch first.
     */
    public static void addRcsColumnsInConversation(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE conversations ADD rcs_read_status INT DEFAULT 0");
            db.execSQL("ALTER TABLE conversations ADD rcs_group_photo_uri TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE conversations ADD rcs_group_subject TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE conversations ADD rcs_have_tip_send_read INT DEFAULT 0");
            db.execSQL("ALTER TABLE conversations ADD rcs_spam_setting INT DEFAULT 0");
            updateRcsExtraTypeColumn(db);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * A failure, such as the column already existing, is logged and not rethrown.
     */
    public static void addConversationTypeColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE conversations ADD conversation_type INT DEFAULT 0");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Column 0 of MessagePart.PARTS_COLUMNS is left out of the column list. The VALUES list has 22
     * fixed placeholders, so the array must have exactly 23 entries for the statement to be valid.
     */
    public static String getRcsInsertPartSql() {
        StringBuilder append = TextBuilder.newBuilder("INSERT INTO parts ( ");
        String[] partsColumns = MessagePart.PARTS_COLUMNS;
        append.append(TextUtils.join(",", Arrays.copyOfRange(partsColumns, 1, partsColumns.length)));
        append.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)");
        return append.toString();
    }

    /**
     * Collects sms_message_uri of messages whose URI contains "rcs" and whose status is chat
     * QUEUED or SENDING, or file-transfer QUEUED. The result has the element type that
     * getAllErrorStatusMsg takes. Query errors are logged, and the URIs gathered so far are
     * returned.
     */
    public static ArrayList<String> getAllSendingUriList() {
        Database db = ComponentFactory.current().getSession();
        ArrayList<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =
                    db.query("messages", new String[]{
                            "sms_message_uri"
                    }, "sms_message_uri like '%rcs%' AND (message_status IN ( "
                            + Message.Status.QUEUED.toInt() + "," + Message.Status.SENDING.toInt() + " ,"
                            + FileTransfer.State.QUEUED.toInt() + " ) )", null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The RCS chat message with the given RCS log id as a message of the thread's conversation
     * (created when new), or null when the RCS log has no such message. A received message from
     * a blocked number is rejected: it goes to the spam list instead.
     */
    /**
     * A message of the RCS stack's log (its chat log, or its file transfer log when isFileTransfer,
     * as the broadcast's message type says) as a message of the thread's conversation; its
     * direction in the log tells incoming from outgoing. Null when the log has no such row.
     */
    public static DraftData createRcsMessage(long threadId, int subId, Long rcsId, boolean isFileTransfer) {
        Context context = ((AppContext) AppHolder.instance).context;
        ChatTextMessage chat = null;
        FileTransferMessage file = null;
        // The cursor is closed by try-with-resources. No catch is present here, so query
        // exceptions reach the caller.
        try (Cursor cursor = context.getContentResolver().query(isFileTransfer
                ? FileTransferMessage.FILE_TRANSFER_MESSAGE_URI : ChatTextMessage.CHAT_MESSAGE_URI,
                isFileTransfer ? FileTransferMessage.getProjection() : ChatTextMessage.getProjection(),
                "_id = ?", new String[] {String.valueOf(rcsId)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                if (isFileTransfer) {
                    file = FileTransferMessage.get(cursor);
                } else {
                    chat = ChatTextMessage.get(cursor);
                }
            }
        }
        if (chat == null && file == null) {
            return null;
        }
        // chat is null here only when file is set, because of the null check above.
        String contact = chat != null ? chat.getContact() : file.getContact();
        String mimeType = chat != null ? chat.getMimeType() : file.getMimeType();
        boolean isIncoming = (chat != null ? chat.getDirection() : file.getDirection())
                == RcsService.Direction.INCOMING.toInt();
        Database db = ComponentFactory.current().getSession();
        GroupParticipant sender = GroupParticipant.create(contact, subId);
        // Both the sender and the self participant are created when they do not yet exist, and
        // their ids fill participantId and selfId.
        String senderId = MessageDao.getOrCreateParticipant(db, sender);
        String selfId = MessageDao.getOrCreateParticipant(db, GroupParticipant.getSelf(subId));
        boolean blocked = MessageDao.isBlocked(db, senderId);
        DraftData message = new DraftData();
        // The conversation is looked up or created for the thread, and the sender's block state is
        // passed along.
        message.conversationId = MessageDao.getOrCreateConversation(db, threadId, blocked, sender, false);
        message.participantId = isIncoming ? senderId : selfId;
        message.selfId = selfId;
        message.threadId = threadId;
        message.subId = subId;
        message.fromAddress = contact;
        String uri = chat != null ? chat.getUri() : file.getUri();
        message.uri = uri == null ? null : Uri.parse(uri);
        message.timestamp = chat != null ? chat.getTimestampInMillis() : file.getTimestampInMillis();
        message.sentTimestamp = chat != null ? chat.getTimsTampSent() : file.getTimesTampSent();
        // Messages are stored as complete in both directions, because the RCS log already holds
        // the finished message.
        message.status = isIncoming ? DraftData.STATUS_INCOMING_COMPLETE : DraftData.STATUS_OUTGOING_COMPLETE;
        // The RCS log's read status is 0 while unread.
        message.read = !isIncoming || (chat != null ? chat.getReadStatus() : file.getReadStatus()) != 0;
        message.seen = message.read;
        message.contentType = mimeType;
        // Two separate checks apply to incoming messages. silent comes from the participant's
        // block state in the database, and rejected comes from BlacklistUtil's number list.
        message.silent = isIncoming && blocked;
        message.rejected = isIncoming && BlacklistUtil.isNumberBlocked(context, contact);
        if (message.rejected) {
            if (chat != null) {
                RcsSpamMessageUtils.addRcsChatMessageToSpam(context, chat);
            } else {
                RcsSpamMessageUtils.addRcsFtMessageToSpam(context, file);
            }
        }
        // A chat becomes a text part. A transfer becomes a part with no text whose URI is the file
        // path from the log, or null when there is none.
        if (chat != null) {
            message.addPart(MessagePart.create(chat.getContent(), mimeType, null));
        } else {
            message.addPart(MessagePart.create(null, mimeType,
                    file.getFile() == null ? null : Uri.parse(file.getFile())));
        }
        return message;
    }

    /**
     * Returns the conversation _id for a telephony thread, or "-1" when there is no row or the
     * query throws. A null cursor causes a NullPointerException, which is caught here and gives
     * "-1".
     */
    public static String getConversationFromThreadId(Database db, String threadId) {
        Preconditions.checkState();
        String conversationId = "-1";
        Cursor cursor = null;
        try {
            cursor =
                    db.query("conversations", new String[]{
                            "_id"
                    }, "sms_thread_id=?",
                            new String[]{
                                    threadId
                            }, null,
                            null, null);
            Preconditions.checkRange(cursor.getCount(), 0, 1);
            if (cursor.moveToFirst()) {
                conversationId = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversationId;
    }

    /**
     * The reverse of getConversationFromThreadId. Returns -1 when the conversation is missing or
     * the query fails.
     */
    public static long getThreadIdFromConversationId(Database db, String conversationId) {
        Preconditions.checkState();
        long threadId = -1;
        Cursor cursor = null;
        try {
            cursor =
                    db.query("conversations", new String[]{
                            "sms_thread_id"
                    }, "_id=?",
                            new String[]{
                                    conversationId
                            }, null,
                            null, null);
            Preconditions.checkRange(cursor.getCount(), 0, 1);
            if (cursor.moveToFirst()) {
                threadId = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return threadId;
    }

    /**
     * Returns 0 when the row is missing or the query fails, which is the same value as the
     * column's DEFAULT.
     */
    public static int getConversationType(Database db, String conversationId) {
        Preconditions.checkState();
        int conversationType = 0;
        Cursor cursor = null;
        try {
            cursor = db.query("conversations", new String[]{
                    "conversation_type"}, "_id=?",
                    new String[]{conversationId}, null, null, null);
            Preconditions.checkRange(cursor.getCount(), 0, 1);
            if (cursor.moveToFirst()) {
                conversationType = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversationType;
    }

    /**
     * Asks the telephony mms-sms provider, using its simple conversations listing, whether a
     * thread row with this id exists. Errors are printed and give false.
     */
    public static boolean isThreadIdExists(Context context, long threadId) {
        Uri uri = Uri.parse("content://mms-sms/conversations").buildUpon()
                .appendQueryParameter("simple", "true").build();
        boolean isExists = false;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, new String[]{
                    "_id"
            },
                    "_id=?", new String[]{
                            "" + threadId
                    }, null);
            isExists = (null != cursor && cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isExists;
    }

    /**
     * Writes 128 into rcs_msg_state of every parts row of the message. messageId is concatenated
     * into the selection.
     */
    public static void updateMessageStatusToFail(Database db, String messageId) {
        Preconditions.checkState();
        String query = "message_id = " + messageId;
        ContentValues values = new ContentValues();
        values.put(RCS_MSG_STATE, 128);
        db.update("parts", values, query, null);
    }

    /**
     * The caller's ContentValues are changed in place before the insert. The SMS form uses
     * rcs_msg_type -1, while insertBlockMmsMsg uses -2.
     */
    public static Uri insertBlockSmsMsg(ContentValues values) {
        Context context = ((AppContext) AppHolder.instance).context;
        ContentResolver cr = context.getContentResolver();
        values.put(RCS_MSG_TYPE, -1);
        values.put("date", System.currentTimeMillis());
        values.put("type", 1);
        return cr.insert(Constants.SpamMessageProvider.CONST_SPAM_MESSAGE_URI, values);
    }

    /**
     * Starts receiving the stored MMS bytes again and then deletes the spam row with that id.
     * Returns the number of rows deleted.
     */
    public static int recoverSpamMms(int subid, byte[] raw, long id) {
        ReceiveMmsAction receiveMmsController = new ReceiveMmsAction(subid, raw);
        receiveMmsController.start();
        Context context = ((AppContext) AppHolder.instance).context;
        return context.getContentResolver().delete(Constants.SpamMessageProvider.CONST_SPAM_MESSAGE_URI,
                TextBuilder.concat("_id = ", id), null);
    }

    /**
     * The raw bytes are stored Base64-encoded in rcs_extend_body so the spam row can carry them as
     * text. body holds only a localized placeholder string.
     */
    public static void insertBlockMmsMsg(byte[] raw, int sub_id, String contact) {
        Context context = ((AppContext) AppHolder.instance).context;
        ContentValues values = new ContentValues();
        values.put("address", contact);
        values.put(RCS_MSG_TYPE, -2);
        values.put(RCS_EXTEND_BODY, Base64.encodeToString(raw, Base64.DEFAULT));
        values.put("body", context.getResources().getString(R.string.spam_mms));
        values.put("sub_id", sub_id);
        values.put("date", System.currentTimeMillis());
        context.getContentResolver().insert(Constants.SpamMessageProvider.CONST_SPAM_MESSAGE_URI, values);
    }

    /**
     * Maps an RCS log id to the local messages._id through the same URI rule as
     * updateRcsMessageStatus. Returns -1 when there is no row or the query fails.
     */
    public static Long getDbIdFromRcsDbId(Database db, Long dbMsgId, int mediaType) {
        Preconditions.checkState();
        String query = ChatTextMessage.CHAT_MESSAGE_URI + "/" + dbMsgId;
        if (isMediaType(mediaType)) {
            query = FileTransferMessage.FILE_TRANSFER_MESSAGE_URI + "/" + dbMsgId;
        }
        Long dbId = -1L;
        Cursor cursor = null;
        try {
            cursor =
                    db.query("messages", new String[]{"_id"}, "sms_message_uri=?", new String[]{
                                    query
                            }, null, null, null);
            if (cursor.moveToFirst()) {
                dbId = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbId;
    }

    /**
     * Returns the sms_message_uri of the local message, or "-1" when it is missing or the query
     * fails.
     */
    public static String getTelephonyIdFromMessageId(Database db, String messageId) {
        Preconditions.checkState();
        String telephonyId = "-1";
        Cursor cursor = null;
        try {
            cursor =
                    db.query("messages", new String[]{
                            "sms_message_uri"
                    }, "_id=?",
                            new String[]{
                                    messageId
                            }, null, null, null);
            Preconditions.checkRange(cursor.getCount(), 0, 1);
            if (cursor.moveToFirst()) {
                telephonyId = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return telephonyId;
    }

    /**
     * Returns the uri of the message's part, or null. Unlike the nearby lookups it has no catch,
     * so query errors reach the caller; the cursor is still closed.
     */
    public static String getPicFileNameFromMessageId(Database db, Long messageId) {
        Preconditions.checkState();
        String fileName = null;
        Cursor cursor = null;
        try {
            cursor =
                    db.query("parts", new String[]{
                            "uri"
                    }, "message_id=?", new String[]{
                                    String.valueOf(messageId)
                            }, null, null, null);
            Preconditions.checkRange(cursor.getCount(), 0, 1);
            if (cursor.moveToFirst()) {
                fileName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * The Long argument is compared with latest_message_id, not with _id, so only the conversation
     * whose latest message has that id gets the new preview_uri.
     */
    public static int updateImagePreviewUri(Database db, String uri,
            Long conversationId) {
        Preconditions.checkState();
        ContentValues values = new ContentValues();
        values.put("preview_uri", uri);
        return db
                .update("conversations", values,
                        "latest_message_id = ?",
                        new String[]{
                                String.valueOf(conversationId)
                        });
    }

    /**
     * Loads the group chat row whose chat_id equals the thread id. Returns null when the provider
     * gives no cursor. If loading throws, the cursor is closed, any close error is added as
     * suppressed, and the original error is rethrown.
     */
    public static RcsGroupChat getRcsGroupChat(long dbThreadId) {

        Context context = ((AppContext) AppHolder.instance).context;

        Cursor cursor =
                context.getContentResolver().query(RcsGroupChat.GROUP_CHAT_URI, RcsGroupChat.PROJECTION_GC_INFO,
                        "chat_id = ?",
                        new String[]{
                                String.valueOf(dbThreadId)
                        }, null);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        RcsGroupChat chat;
        try {
            chat = RcsGroupChat.load(cursor);
        } catch (Throwable throwable) {
            try {
                cursor.close();
            } catch (Throwable closeError) {
                throwable.addSuppressed(closeError);
            }
            throw throwable;
        }
        cursor.close();
        return chat;
    }

    /**
     * Every value except 0 and 4 counts as media, including negative and unknown values.
     */
    public static boolean isMediaType(int type) {
        return type != 0 && type != 4;
    }

    /**
     * Returns false at once unless the never-ask preference is stored as false, since it defaults
     * to true. Otherwise, when every message in the conversation is unread and there is at least
     * one, all of them are marked read and true is returned. Example: 5 messages with 5 unread
     * gives true; 5 messages with 4 unread gives false.
     */
    public static boolean getNeedTipForAddBlock(Database db, String conversationId) {
        Cursor cursor = null;
        Cursor unreadCursor = null;
        Context ctx = ((AppContext) AppHolder.instance).context;

        String pref = ctx.getString(R.string.block_never_ask_again_pref_key);
        if (((AppContext) AppHolder.instance).preferences.getBoolean(pref, true)) {

            return false;
        }
        try {
            db.beginTransaction();

            cursor = db.query("messages", new String[]{"_id"},
                    "conversation_id = " + conversationId, null, null, null, null);
            int msgCount = (cursor != null ? cursor.getCount() : -1);

            String condition = "conversation_id = " + conversationId + " AND read != 1";
            unreadCursor = db.query("messages", new String[]{"_id"}, condition, null, null, null, null);
            int unreadCount = (unreadCursor != null ? unreadCursor.getCount() : -1);

            Logger.log(Log.VERBOSE, TAG, "msgCount=" + msgCount + ",unreadCount=" + unreadCount +
                    ",conversationId=" + conversationId);

            // The count and the update run inside one transaction. If anything throws, the
            // transaction ends without success, the read flags are not kept, and the method
            // returns false.
            boolean needMark = (msgCount != 0 && msgCount == unreadCount);
            if (needMark) {
                ContentValues values = new ContentValues();
                values.put("read", 1);
                int count = db.update("messages", values,
                        "conversation_id = ?",
                        new String[]{conversationId});
                Logger.log(Log.VERBOSE, TAG, "update=" + count);
            }
            db.setTransactionSuccessful();
            return needMark;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            db.endTransaction();
            if (null != cursor) {
                cursor.close();
            }
            if (null != unreadCursor) {
                unreadCursor.close();
            }
        }

        return false;
    }

    /**
     * Writes each entry's status into the messages row whose sms_message_uri equals the key.
     * Returns how many entries changed at least one row. A null map gives 0.
     */
    public static int updateSendMsgs(HashMap<String, Integer> msgList) {
        if (msgList == null) return 0;
        Database db = app.messaging.model.ComponentFactory.current().getSession();
        int updateAmounts = 0;
        try {
            Iterator<Map.Entry<String, Integer>> it = msgList.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                ContentValues values = new ContentValues();
                values.put("message_status", entry.getValue());
                int updated =
                        db.update("messages", values, "sms_message_uri = ?",
                                new String[]{String.valueOf(entry.getKey())});
                Logger.log(Log.INFO, TAG,
                        "update error msg count=" + updated + ",msgId=" + entry.getKey() + ",msgStatues="
                                + entry.getValue());
                if (updated != 0) updateAmounts++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
        return updateAmounts;
    }

    /**
     * For each URI, queries that RCS log entry while excluding its still-pending states: QUEUED
     * for file transfers, and QUEUED or SENDING for chat. A returned row means the entry has moved
     * on, and its current value is mapped to the URI; entries still pending are left out. A null
     * list gives null. An error on one item is printed and the loop goes on.
     */
    public static HashMap<String, Integer> getAllErrorStatusMsg(ArrayList<String> list) {
        if (list == null) return null;
        Context context = ((AppContext) AppHolder.instance).context;
        HashMap<String, Integer> pairs = new HashMap<>();
        Cursor cursor = null;
        for (String item : list) {
            try {
                if (TotalUtils.isRcsFileMessage(item)) {
                    cursor = context.getContentResolver().query(Uri.parse(item),
                            new String[]{
                                    "state"
                            },
                            "state != " + FileTransfer.State.QUEUED.toInt(),
                            null, null);
                } else {
                    cursor = context.getContentResolver().query(Uri.parse(item),
                            new String[]{
                                    "status"
                            },
                            "status not in (" + Message.Status.QUEUED.toInt() +
                                    "," + Message.Status.SENDING.toInt() + " )", null, null);
                }
                while (cursor != null && cursor.moveToNext()) {
                    pairs.put(item, cursor.getInt(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return pairs;
    }

    /**
     * Gets each group member's delivery status for one RCS message. First it reads the row's ft_id
     * or msg_id by numeric id, then it queries the group delivery log under that id. Returns a map
     * from contact to status, which is empty when the row is missing or anything fails.
     */
    public static Map<String, String> getGroupChatMessageStatus(Uri uri) {
        Cursor cursor = null;
        Context context = ((AppContext) AppHolder.instance).context;
        Map<String, String> mapResultList = new ArrayMap<>();
        String isFileTransfer = uri.toString().contains("filetransfer") ? "ft_id" : "msg_id";
        String realIds = uri.getLastPathSegment();
        Uri noId = getRcsWithoutIdUri(uri, realIds);
        Cursor firstCursor = null;
        try {
            firstCursor = context.getContentResolver().query(noId,
                    new String[]{
                            isFileTransfer
                    },
                    "_id = ? ", new String[]{
                            realIds
                    }, null);
            String[] selections = new String[]{
                    "contact",
                    "status"
            };
            if (firstCursor != null && firstCursor.moveToFirst()) {
                String msgId = firstCursor.getString(0);
                Uri groupChatUri = Uri.parse(GroupDeliveryInfoLog.CONTENT_URI + "/" + msgId);
                cursor = context.getContentResolver().query(groupChatUri, selections, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    mapResultList.put(cursor.getString(0), cursor.getString(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (firstCursor != null) firstCursor.close();
            if (cursor != null) cursor.close();
        }
        return mapResultList;
    }

    /**
     * condition is appended directly after "_id", so the caller supplies the rest, for example "
     * IN (1,2)". Thread ids are collected for every row except one kind: an active opened group
     * chaired by the registered account is skipped. A non-chairman group is left and marked
     * invalid before its thread id is added.
     */
    public static List<Long> getThreadIdWithConversationIdWithOutOGC(Database db, String condition) {
        Preconditions.checkState();
        List<Long> conversations = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("conversations", new String[]{"sms_thread_id",
                    "_id", "conversation_type"}, "_id" + condition,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                long threadId = cursor.getLong(cursor.getColumnIndex("sms_thread_id"));
                String conversationId = cursor.getString(cursor.getColumnIndex("_id"));
                int type = cursor.getInt(cursor.getColumnIndex("conversation_type"));

                // The else branch logs "offline" whenever either condition fails, including for a
                // conversation that simply is not an opened group.
                if (RcsApiInitController.getRcsRegisterState() && type == GroupChat.GroupChatType.OPENED.toInt()) {
                    try {
                        GroupChat groupChat = ChatApi.getInstance().getGroupChat(threadId);
                        if (groupChat != null && groupChat.getType() == GroupChat.GroupChatType.OPENED
                                && !groupChat.isDismiss()) {
                            if (!Objects.equals(groupChat.getChairman(), RcsApiInitController.getRegisterAccount())) {
                                Logger.log(Log.DEBUG, TAG, "deleteConversations leave group threadId is " + threadId + " , conversationId is " + conversationId);
                                groupChat.leave(false);
                                updateConversationTypeToInvalid(db, conversationId);
                                conversations.add(threadId);
                            }
                            // Skips the add at the end of the loop. A group that was left has
                            // already been added, and a group chaired by this account is left out.
                            continue;
                        }
                    } catch (RcsServiceNotAvailableException | RcsPersistentStorageException | RcsGenericException | RcsIllegalArgumentException e) {
                        // When the RCS stack refuses the call, the row falls through and its
                        // thread id is still added.
                        Logger.error(TAG, "deleteConversations leave group error", e);
                    }
                } else {
                    Logger.log(Log.WARN, TAG, "deleteConversations leave group but RCS offline");
                }
                conversations.add(threadId);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return conversations;
    }

    /**
     * A LIMIT 0 select returns the table's columns without reading rows, so the column is found by
     * name. A missing table throws; the error is logged and false is returned.
     */
    public static boolean checkColumnExist(SQLiteDatabase database, String tableName, String columnName) {
        boolean exists = false;
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                exists = true;
            }
        } catch (Exception e) {
            Logger.log(Log.WARN, TAG,
                    TextBuilder.newBuilder("checkColumnExists1...").append(e.getMessage()).toString());
        }
        return exists;
    }

    /**
     * Copies the chatbot's service name and icon onto the conversation and refreshes it only when
     * a row changed. No catch is present, so update errors reach the caller after the finally
     * block runs.
     */
    public static int updateConversationsByChatbot(Chatbot chatbot, String conversationId) {
        Database db = app.messaging.model.ComponentFactory.current().getSession();
        int update;
        try {
            ContentValues values = new ContentValues();
            values.put("name", chatbot.getServiceName());
            values.put("icon", chatbot.getServiceIcon());
            update = db.update("conversations", values, "_id = " + conversationId, null);
            Logger.log(Log.INFO, TAG, "updateConversationsByChatbot update=" + update);
            if (update > 0) {
                MessageDao.refreshConversation(db, conversationId);
            }
        } finally {
            db.endTransaction();
        }
        return update;
    }

    /**
     * Matches participants whose normalized_destination equals the chatbot's service id, then
     * updates their display name and photo.
     */
    public static int updateParticipantsByChatbot(Chatbot chatbot) {
        Database db = ComponentFactory.current().getSession();
        ContentValues values = new ContentValues();
        values.put("full_name", chatbot.getServiceName());
        values.put("profile_photo_uri", chatbot.getServiceIcon());
        int update = db.update("participants", values, "normalized_destination = ?",
                new String[]{String.valueOf(chatbot.getServiceId())});
        TextBuilder.log("updateParticipantsByChatbot update=", update, Log.INFO, TAG);
        return update;
    }
}
