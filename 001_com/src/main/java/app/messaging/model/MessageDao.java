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
}
