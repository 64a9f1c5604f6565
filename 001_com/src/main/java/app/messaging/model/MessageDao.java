package app.messaging.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;

/**
 * Reads and writes of the message database (conversations, messages, parts, participants) that
 * the actions share. Callers that write more than one row hold a transaction around the calls.
 */
public class MessageDao {

    // ---------------------------------------------------------------- participants

    /** The id of the participant row for this person or self, inserted when missing. */
    public static String getOrCreateParticipant(Database db, GroupParticipant participant) {
        if (participant.participantId != null) {
            return participant.participantId;
        }
        String normalized = participant.normalizedAddress == null ? "" : participant.normalizedAddress;
        try (Cursor cursor = db.query("participants", new String[] {"_id"},
                "normalized_destination = ? AND sub_id = ?",
                new String[] {normalized, String.valueOf(participant.subId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                participant.participantId = cursor.getString(0);
                return participant.participantId;
            }
        }
        ContentValues values = participant.toValues();
        values.put("normalized_destination", normalized);
        long id = db.insert("participants", null, values);
        participant.participantId = String.valueOf(id);
        return participant.participantId;
    }

    public static String resolveParticipantKey(Database db, GroupParticipant participant) {
        return getOrCreateParticipant(db, participant);
    }

    public static String insertParticipant(Database db, GroupParticipant participant) {
        return getOrCreateParticipant(db, participant);
    }

    /** The self participant of the subscription, created on first use. */
    public static GroupParticipant findParticipant(Database db, int subId) {
        try (Cursor cursor = db.query("participants", GroupParticipant.Projection.COLUMNS,
                "sub_id = ?", new String[] {String.valueOf(subId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return GroupParticipant.fromCursor(cursor);
            }
        }
        GroupParticipant self = GroupParticipant.getSelf(subId);
        getOrCreateParticipant(db, self);
        return self;
    }

    public static GroupParticipant getParticipant(Database db, String participantId) {
        try (Cursor cursor = db.query("participants", GroupParticipant.Projection.COLUMNS,
                "_id = ?", new String[] {participantId}, null, null, null)) {
            return cursor.moveToFirst() ? GroupParticipant.fromCursor(cursor) : null;
        }
    }

    public static boolean isBlocked(Database db, String participantId) {
        GroupParticipant participant = participantId == null ? null : getParticipant(db, participantId);
        return participant != null && participant.blocked;
    }

    /** Whether a participant with that (normalized) destination is blocked. */
    public static boolean isLowRankedDestination(Database db, String destination) {
        return DatabaseUtils.queryNumEntries(db.getDatabase(), "participants",
                "normalized_destination = ? AND blocked = 1",
                new String[] {GroupParticipant.normalizeDestination(destination)}) > 0;
    }

    // ---------------------------------------------------------------- conversations

    /** The conversation of the telephony thread, or null. */
    public static String getExistingConversation(Database db, long threadId, boolean senderBlocked) {
        try (Cursor cursor = db.query("conversations", new String[] {"_id"}, "sms_thread_id = ?",
                new String[] {String.valueOf(threadId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * A new conversation for the telephony thread with the one other participant. A conversation
     * with a blocked sender starts archived.
     */
    public static String createConversation(Database db, long threadId, boolean senderBlocked,
            GroupParticipant participant, boolean archived) {
        String participantId = getOrCreateParticipant(db, participant);
        ContentValues values = new ContentValues();
        values.put("sms_thread_id", threadId);
        values.put("name", TextUtils.isEmpty(participant.fullName) ? participant.destination
                : participant.fullName);
        values.put("participant_normalized_destination", participant.normalizedAddress);
        values.put("participant_contact_id", participant.contactId);
        values.put("participant_lookup_key", participant.lookupKey);
        values.put("icon", participant.profilePhotoUri);
        values.put("participant_count", 1);
        values.put("archive_status", (senderBlocked || archived) ? 1 : 0);
        long conversationId = db.insert("conversations", null, values);
        ContentValues member = new ContentValues();
        member.put("conversation_id", conversationId);
        member.put("participant_id", participantId);
        db.insert("conversation_participants", null, member);
        return String.valueOf(conversationId);
    }

    public static String getOrCreateConversation(Database db, long threadId, boolean senderBlocked,
            GroupParticipant participant, boolean archivedIfBlocked) {
        String conversationId = getExistingConversation(db, threadId, senderBlocked);
        if (conversationId == null) {
            conversationId = createConversation(db, threadId, senderBlocked, participant, false);
        }
        return conversationId;
    }

    public static long findThreadId(Database db, String conversationId) {
        try (Cursor cursor = db.query("conversations", new String[] {"sms_thread_id"}, "_id = ?",
                new String[] {conversationId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /** The other participants of the conversation. */
    public static java.util.ArrayList<GroupParticipant> getParticipantsForConversation(Database db,
            String conversationId) {
        java.util.ArrayList<GroupParticipant> participants = new java.util.ArrayList<>();
        try (Cursor cursor = db.query("participants", GroupParticipant.Projection.COLUMNS,
                "_id IN (SELECT participant_id FROM conversation_participants WHERE conversation_id = ?)",
                new String[] {conversationId}, null, null, null)) {
            while (cursor.moveToNext()) {
                participants.add(GroupParticipant.fromCursor(cursor));
            }
        }
        return participants;
    }

    /**
     * Makes the message the conversation's latest: its snippet, preview and sort time. A new
     * message brings an archived conversation back unless keepArchived.
     */
    public static void updateConversationMessage(Database db, String conversationId,
            String messageId, long timestamp, boolean keepArchived, boolean shouldAutoSwitchSelfId) {
        DraftData message = getMessageById(db, messageId);
        ContentValues values = new ContentValues();
        values.put("latest_message_id", messageId);
        values.put("sort_timestamp", timestamp);
        if (message != null) {
            values.put("snippet_text", message.getText());
            values.put("subject_text", message.subject);
            MessagePart part = message.getPart();
            boolean preview = part != null && !part.isText();
            values.put("preview_uri", preview && part.uri != null ? part.uri.toString() : null);
            values.put("preview_content_type", preview ? part.contentType : null);
            if (shouldAutoSwitchSelfId && message.selfId != null) {
                values.put("current_self_id", message.selfId);
            }
        }
        if (!keepArchived) {
            values.put("archive_status", 0);
        }
        db.update("conversations", values, "_id = ?", new String[] {conversationId});
    }

    public static void updateConversationMetadata(Database db, String conversationId,
            String messageId, long timestamp, boolean keepArchived, String selfId,
            boolean shouldAutoSwitchSelfId) {
        updateConversationMessage(db, conversationId, messageId, timestamp, keepArchived,
                shouldAutoSwitchSelfId);
    }

    public static String getSmscForThread(Database db, long threadId) {
        try (Cursor cursor = db.query("conversations", new String[] {"sms_service_center"},
                "sms_thread_id = ?", new String[] {String.valueOf(threadId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // ---------------------------------------------------------------- messages

    /** Inserts the message and its parts; the message gets its new id. */
    public static void insertMessage(Database db, DraftData message) {
        long id = db.insert("messages", null, message.toValues());
        message.messageId = String.valueOf(id);
        for (MessagePart part : message.parts) {
            part.messageId = message.messageId;
            part.conversationId = message.conversationId;
            if (part.timestamp == 0) {
                part.timestamp = message.timestamp;
            }
            part.partId = String.valueOf(db.insert("parts", null, part.toValues()));
        }
    }

    public static DraftData getMessageById(Database db, String messageId) {
        if (messageId == null) {
            return null;
        }
        DraftData message;
        try (Cursor cursor = db.query("messages", DraftData.PROJECTION, "_id = ?",
                new String[] {messageId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            message = DraftData.fromCursor(cursor);
        }
        try (Cursor cursor = db.query("parts", MessagePart.PARTS_COLUMNS, "message_id = ?",
                new String[] {messageId}, null, null, "_id ASC")) {
            while (cursor.moveToNext()) {
                message.addPart(MessagePart.fromCursor(cursor));
            }
        }
        return message;
    }

    public static DraftData getMessage(Database db, String messageId) {
        return getMessageById(db, messageId);
    }

    public static int updateMessage(Database db, String messageId, ContentValues values) {
        return db.update("messages", values, "_id = ?", new String[] {messageId});
    }

    public static int updateMessageStatus(Database db, String messageId, ContentValues values) {
        return updateMessage(db, messageId, values);
    }

    public static int updateMessageValues(Database db, String messageId, ContentValues values) {
        return updateMessage(db, messageId, values);
    }

    public static int updatePart(Database db, String partId, ContentValues values) {
        return db.update("parts", values, "_id = ?", new String[] {partId});
    }

    public static int updatePartValues(Database db, String partId, ContentValues values) {
        return updatePart(db, partId, values);
    }

    // ---------------------------------------------------------------- more lookups

    public static GroupParticipant getParticipant(Database db, long participantId) {
        return getParticipant(db, String.valueOf(participantId));
    }

    /** The participant of a one-to-one conversation (the first one of a group). */
    public static String findParticipantId(Database db, String conversationId) {
        try (Cursor cursor = db.query("conversation_participants", new String[] {"participant_id"},
                "conversation_id = ?", new String[] {conversationId}, null, null, "_id ASC")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The self participants, one per subscription. */
    public static java.util.ArrayList<GroupParticipant> getSelfParticipants(Database db) {
        java.util.ArrayList<GroupParticipant> selves = new java.util.ArrayList<>();
        try (Cursor cursor = db.query("participants", GroupParticipant.Projection.COLUMNS,
                "sub_id <> ?", new String[] {String.valueOf(GroupParticipant.OTHER_THAN_SELF_SUB_ID)},
                null, null, null)) {
            while (cursor.moveToNext()) {
                selves.add(GroupParticipant.fromCursor(cursor));
            }
        }
        return selves;
    }

    public static long getConversationThreadId(Database db, String conversationId) {
        return findThreadId(db, conversationId);
    }

    /** The addresses of the conversation's other participants. */
    public static java.util.ArrayList<String> getRecipients(Database db, String conversationId) {
        java.util.ArrayList<String> recipients = new java.util.ArrayList<>();
        for (GroupParticipant participant : getParticipantsForConversation(db, conversationId)) {
            recipients.add(participant.address);
        }
        return recipients;
    }

    /** The addresses of the other participants of the conversation of the telephony thread. */
    public static java.util.ArrayList<String> getRecipients(Database db, long threadId) {
        String conversationId = getExistingConversation(db, threadId, false);
        return conversationId == null ? new java.util.ArrayList<>() : getRecipients(db, conversationId);
    }

    public static void setConversationSelfId(Database db, String selfId, String conversationId) {
        ContentValues values = new ContentValues();
        values.put("current_self_id", selfId);
        db.update("conversations", values, "_id = ?", new String[] {conversationId});
    }

    /** The self that sent or received the conversation's latest message. */
    public static String getLastMessageSelfId(Database db, String conversationId) {
        try (Cursor cursor = db.query("messages", new String[] {"self_id"}, "conversation_id = ?",
                new String[] {conversationId}, null, null, "received_timestamp DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The self the conversation uses now. */
    public static String getPreferredSelfId(Database db, String conversationId) {
        try (Cursor cursor = db.query("conversations", new String[] {"current_self_id"}, "_id = ?",
                new String[] {conversationId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static void updateConversationType(Database db, String conversationId, int type) {
        ContentValues values = new ContentValues();
        values.put("conversation_type", type);
        db.update("conversations", values, "_id = ?", new String[] {conversationId});
    }

    /** The ids of the conversation's unread messages. */
    public static Cursor queryIds(Database db, String conversationId) {
        // "Mark all read" on the launcher passes the list's name: every unread received message.
        if ("CLASSIFIED_MASTER_CONVERSATION_LIST".equals(conversationId)
                || "NORAML_CONVERSATION_LIST".equals(conversationId)) {
            return db.query("messages", new String[] {"_id"}, "read = ? AND message_status >= ?",
                    new String[] {"0", "100"}, null, null, null);
        }
        return db.query("messages", new String[] {"_id"}, "conversation_id = ? AND read = 0",
                new String[] {conversationId}, null, null, null);
    }

    /** The stored message of the telephony row; with its parts when withParts. */
    public static DraftData getMessageByUri(Database db, android.net.Uri uri, boolean withParts) {
        if (uri == null) {
            return null;
        }
        String messageId;
        try (Cursor cursor = db.query("messages", new String[] {"_id"}, "sms_message_uri = ?",
                new String[] {uri.toString()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            messageId = cursor.getString(0);
        }
        DraftData message = getMessageById(db, messageId);
        if (message != null && !withParts) {
            message.parts.clear();
        }
        return message;
    }

    /** The part whose content is at the url. */
    public static MessagePart getPartByUrl(Database db, String url) {
        try (Cursor cursor = db.query("parts", MessagePart.PARTS_COLUMNS, "uri = ?",
                new String[] {url}, null, null, null)) {
            return cursor.moveToFirst() ? MessagePart.fromCursor(cursor) : null;
        }
    }

    /**
     * Deletes the message with its parts (and its telephony row); the conversation then shows
     * its new latest message, or goes away when none is left.
     */
    public static void deleteById(Database db, String messageId) {
        DraftData message = getMessageById(db, messageId);
        if (message == null) {
            return;
        }
        db.beginTransaction();
        try {
            db.delete("messages", "_id = ?", new String[] {messageId});
            refreshLatestMessage(db, message.conversationId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (message.uri != null) {
            app.bugle.AppContext appContext = (app.bugle.AppContext) app.bugle.AppHolder.instance;
            appContext.context.getContentResolver().delete(message.uri, null, null);
        }
        com.android.mms.datamodel.MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        com.android.mms.datamodel.MessagingContentProvider.notifyConversationListChanged();
    }

    /** After a delete: the newest message left becomes the latest; an empty conversation is removed. */
    static void refreshLatestMessage(Database db, String conversationId) {
        String latestId = null;
        long timestamp = 0;
        try (Cursor cursor = db.query("messages", new String[] {"_id", "received_timestamp"},
                "conversation_id = ?", new String[] {conversationId}, null, null,
                "received_timestamp DESC", "1")) {
            if (cursor.moveToFirst()) {
                latestId = cursor.getString(0);
                timestamp = cursor.getLong(1);
            }
        }
        if (latestId == null) {
            db.delete("conversations", "_id = ?", new String[] {conversationId});
        } else {
            updateConversationMessage(db, conversationId, latestId, timestamp, true, false);
        }
    }

    /** Deletes the messages rows that match selection; returns how many went. */
    public static int deleteMessages(Database db, String selection) {
        return db.delete("messages", selection, null);
    }
}
