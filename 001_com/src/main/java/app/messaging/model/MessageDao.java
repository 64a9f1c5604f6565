package app.messaging.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.conversation.list.Conversation;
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
        // An id already on the object is used without a query; the code below caches the id there
        // too.
        if (participant.participantId != null) {
            return participant.participantId;
        }
        // A null address is looked up and stored as empty, so such participants with one sub id
        // share a row.
        String normalized = participant.normalizedAddress == null ? "" : participant.normalizedAddress;
        // Address and sub id together pick the row. The same number under another sub id is a
        // different participant.
        try (Cursor cursor = db.query("participants", new String[] {"_id"},
                "normalized_destination = ? AND sub_id = ?",
                new String[] {normalized, String.valueOf(participant.subId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                participant.participantId = cursor.getString(0);
                return participant.participantId;
            }
        }
        ContentValues values = participant.toValues();
        // Overrides what toValues put there, so the stored address is the one matched above.
        values.put("normalized_destination", normalized);
        // A failed insert returns -1, which is then cached as the id.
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
        // Returns the first row with this sub id, whatever its address.
        try (Cursor cursor = db.query("participants", GroupParticipant.Projection.COLUMNS,
                "sub_id = ?", new String[] {String.valueOf(subId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return GroupParticipant.fromCursor(cursor);
            }
        }
        // When there is none yet, a self participant is built and inserted, and the returned
        // object carries its new id.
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
        // A null id or a missing row counts as not blocked.
        GroupParticipant participant = participantId == null ? null : getParticipant(db, participantId);
        return participant != null && participant.blocked;
    }

    /** Whether a participant with that (normalized) destination is blocked. */
    public static boolean isLowRankedDestination(Database db, String destination) {
        // The destination is normalized the way stored rows are, and a match under any sub id
        // counts.
        return DatabaseUtils.queryNumEntries(db.getDatabase(), "participants",
                "normalized_destination = ? AND blocked = 1",
                new String[] {GroupParticipant.normalizeDestination(destination)}) > 0;
    }

    // ---------------------------------------------------------------- conversations

    /** The conversation of the telephony thread, or null. */
    public static String getExistingConversation(Database db, long threadId, boolean senderBlocked) {
        // Matched by sms_thread_id alone; the first row found wins.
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
        // The participant row comes first, so its id exists for the membership row.
        String participantId = getOrCreateParticipant(db, participant);
        ContentValues values = new ContentValues();
        values.put("sms_thread_id", threadId);
        // With no full name, the raw destination names the conversation.
        values.put("name", TextUtils.isEmpty(participant.fullName) ? participant.destination
                : participant.fullName);
        values.put("participant_normalized_destination", participant.normalizedAddress);
        values.put("participant_contact_id", participant.contactId);
        values.put("participant_lookup_key", participant.lookupKey);
        values.put("icon", participant.profilePhotoUri);
        values.put("participant_count", 1);
        // Archived when either flag is set.
        values.put("archive_status", (senderBlocked || archived) ? 1 : 0);
        long conversationId = db.insert("conversations", null, values);
        ContentValues member = new ContentValues();
        member.put("conversation_id", conversationId);
        member.put("participant_id", participantId);
        // getParticipantsForConversation and getRecipients read this membership row.
        db.insert("conversation_participants", null, member);
        return String.valueOf(conversationId);
    }

    /**
     * A new conversation for the telephony thread with several other participants (a group). The
     * name lists the participants and the icon is their group avatar; noNotification turns its
     * notifications off. logMessage says why it was archived, for the log.
     */
    public static String createConversation(Database db, long threadId, boolean senderBlocked,
            java.util.ArrayList<GroupParticipant> participants, boolean noNotification,
            boolean archived, String logMessage) {
        ContentValues values = new ContentValues();
        values.put("sms_thread_id", threadId);
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (GroupParticipant participant : participants) {
            // Names are kept in list order: Ann and Bob give "Ann, Bob".
            names.add(participant.getDisplayName(false));
        }
        values.put("name", TextUtils.join(", ", names));
        values.put("icon", app.file.UriUtils.buildAvatarUri(participants).toString());
        values.put("participant_count", participants.size());
        values.put("conversation_type", com.garvivan.rcs.constans.UiConstants.ConversationType.MMS.toInt());
        // Inverted: noNotification true stores 0.
        values.put("notification_enabled", noNotification ? 0 : 1);
        // Archived when either flag is set, as for a single participant.
        values.put("archive_status", (senderBlocked || archived) ? 1 : 0);
        // Logged only for the archived flag itself, not for a blocked sender alone, and only with
        // a message.
        if (archived && logMessage != null) {
            android.util.Log.i("MessagingApp", "new conversation archived: " + logMessage);
        }
        long conversationId = db.insert("conversations", null, values);
        // One membership row per participant, each participant created if missing. The caller's
        // transaction keeps these rows with the conversation row.
        for (GroupParticipant participant : participants) {
            ContentValues member = new ContentValues();
            member.put("conversation_id", conversationId);
            member.put("participant_id", getOrCreateParticipant(db, participant));
            db.insert("conversation_participants", null, member);
        }
        return String.valueOf(conversationId);
    }

    public static String getOrCreateConversation(Database db, long threadId, boolean senderBlocked,
            GroupParticipant participant, boolean archivedIfBlocked) {
        String conversationId = getExistingConversation(db, threadId, senderBlocked);
        if (conversationId == null) {
            // A new conversation here starts archived only when senderBlocked.
            conversationId = createConversation(db, threadId, senderBlocked, participant, false);
        }
        return conversationId;
    }

    public static long findThreadId(Database db, String conversationId) {
        try (Cursor cursor = db.query("conversations", new String[] {"sms_thread_id"}, "_id = ?",
                new String[] {conversationId}, null, null, null)) {
            // Returns -1 when no conversation has that id.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /** The other participants of the conversation. */
    public static java.util.ArrayList<GroupParticipant> getParticipantsForConversation(Database db,
            String conversationId) {
        java.util.ArrayList<GroupParticipant> participants = new java.util.ArrayList<>();
        // Members are found through conversation_participants; no order is requested.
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
        // Read back, so snippet, subject and preview come from the stored message.
        DraftData message = getMessageById(db, messageId);
        ContentValues values = new ContentValues();
        values.put("latest_message_id", messageId);
        values.put("sort_timestamp", timestamp);
        // With no such message, only the latest id, sort time and archive state change.
        if (message != null) {
            values.put("snippet_text", message.getText());
            values.put("subject_text", message.subject);
            MessagePart part = message.getPart();
            // Only a non-text part gives a preview; otherwise both preview columns are cleared.
            boolean preview = part != null && !part.isText();
            // A non-text part without a uri keeps its type but gets no preview uri.
            values.put("preview_uri", preview && part.uri != null ? part.uri.toString() : null);
            values.put("preview_content_type", preview ? part.contentType : null);
            // The conversation's self switches only when asked and the message has a self id.
            if (shouldAutoSwitchSelfId && message.selfId != null) {
                values.put("current_self_id", message.selfId);
            }
        }
        // A new message unarchives by default; the refresh after a delete passes true, so it does
        // not.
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
            // Null when no conversation has the thread, and also when its column is unset.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // ---------------------------------------------------------------- messages

    /** Inserts the message and its parts; the message gets its new id. */
    public static void insertMessage(Database db, DraftData message) {
        // The message row goes first, because every part needs its id.
        long id = db.insert("messages", null, message.toValues());
        message.messageId = String.valueOf(id);
        for (MessagePart part : message.parts) {
            part.messageId = message.messageId;
            part.conversationId = message.conversationId;
            // A zero timestamp means unset, so the part takes the message's.
            if (part.timestamp == 0) {
                part.timestamp = message.timestamp;
            }
            // Rows are written one by one; the caller's transaction keeps the message and its
            // parts together.
            part.partId = String.valueOf(db.insert("parts", null, part.toValues()));
        }
    }

    public static DraftData getMessageById(Database db, String messageId) {
        // A null id gives null without a query.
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
        // The telephony thread of its conversation (FallbackAction reads the recipients by it).
        message.threadId = findThreadId(db, message.conversationId);
        // Parts come in row order, oldest first.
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
        // Returns the rows changed: 0 when no message has that id.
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

    /** The conversation's self participant (ParticipantIdSelection): the one of its latest message. */
    public static String findParticipantId(Database db, String conversationId) {
        return getLastMessageSelfId(db, conversationId);
    }

    /** The self participants, one per subscription. */
    public static java.util.ArrayList<GroupParticipant> getSelfParticipants(Database db) {
        java.util.ArrayList<GroupParticipant> selves = new java.util.ArrayList<>();
        // Every row whose sub id is not the other-than-self value counts as a self.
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
            // Uses the stored address, not the normalized one.
            recipients.add(participant.address);
        }
        return recipients;
    }

    /** The addresses of the other participants of the conversation of the telephony thread. */
    public static java.util.ArrayList<String> getRecipients(Database db, long threadId) {
        String conversationId = getExistingConversation(db, threadId, false);
        // An unknown thread gives an empty list, never null.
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
            // Both names reach every such message in all conversations. The names are matched
            // exactly as written.
            return db.query("messages", new String[] {"_id"}, "read = ? AND message_status >= ?",
                    new String[] {"0", "100"}, null, null, null);
        }
        // The caller owns the returned cursor and closes it.
        return db.query("messages", new String[] {"_id"}, "conversation_id = ? AND read = 0",
                new String[] {conversationId}, null, null, null);
    }

    /** The stored message of the telephony row; with its parts when withParts. */
    public static DraftData getMessageByUri(Database db, android.net.Uri uri, boolean withParts) {
        if (uri == null) {
            return null;
        }
        String messageId;
        // The uri must match its stored text exactly.
        try (Cursor cursor = db.query("messages", new String[] {"_id"}, "sms_message_uri = ?",
                new String[] {uri.toString()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            messageId = cursor.getString(0);
        }
        DraftData message = getMessageById(db, messageId);
        if (message != null && !withParts) {
            // The parts are still read, then dropped.
            message.parts.clear();
        }
        return message;
    }

    /** The part whose original file is at the url (its network address, until it is downloaded). */
    public static MessagePart getPartByUrl(Database db, String url) {
        try (Cursor cursor = db.query("parts", MessagePart.PARTS_COLUMNS, "compress_origin_uri = ?",
                new String[] {url}, null, null, null)) {
            return cursor.moveToFirst() ? MessagePart.fromCursor(cursor) : null;
        }
    }

    /**
     * Deletes the message with its parts (and its telephony row); the conversation then shows
     * its new latest message, or goes away when none is left.
     */
    public static void deleteById(Database db, String messageId) {
        // Read first, so its conversation and telephony uri are known after the row is gone.
        DraftData message = getMessageById(db, messageId);
        if (message == null) {
            return;
        }
        // The message delete and the conversation refresh commit together; if the refresh throws,
        // both roll back. Inside a caller's transaction this one nests.
        db.beginTransaction();
        try {
            db.delete("messages", "_id = ?", new String[] {messageId});
            refreshLatestMessage(db, message.conversationId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The telephony row goes after the commit, outside the transaction. If that delete fails,
        // the local delete stands.
        if (message.uri != null) {
            app.bugle.AppContext appContext = (app.bugle.AppContext) app.bugle.AppHolder.instance;
            appContext.context.getContentResolver().delete(message.uri, null, null);
        }
        // Observers are told only after both deletes.
        com.android.mms.datamodel.MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        com.android.mms.datamodel.MessagingContentProvider.notifyConversationListChanged();
    }

    /** After a delete: the newest message left becomes the latest; an empty conversation is removed. */
    static void refreshLatestMessage(Database db, String conversationId) {
        String latestId = null;
        long timestamp = 0;
        // Finds the newest message left, by received time.
        try (Cursor cursor = db.query("messages", new String[] {"_id", "received_timestamp"},
                "conversation_id = ?", new String[] {conversationId}, null, null,
                "received_timestamp DESC", "1")) {
            if (cursor.moveToFirst()) {
                latestId = cursor.getString(0);
                timestamp = cursor.getLong(1);
            }
        }
        if (latestId == null) {
            // With no message left, the conversation row is deleted.
            db.delete("conversations", "_id = ?", new String[] {conversationId});
        } else {
            // keepArchived is true, so a delete never brings an archived conversation back.
            updateConversationMessage(db, conversationId, latestId, timestamp, true, false);
        }
    }

    /** The subscription that the conversation sends with, or -1. */
    public static int getConversationSubId(Database db, String conversationId) {
        try (Cursor cursor = db.query("conversations", new String[] {"sub_id"}, "_id = ?",
                new String[] {conversationId}, null, null, null)) {
            // Returns -1 also when no conversation has that id.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * The id of the conversation's latest message sent from the given address that holds a Mont
     * part, or null.
     */
    public static String findExistingMessageId(Database db, String conversationId, String address) {
        // Null inputs give null without a query.
        if (conversationId == null || address == null) {
            return null;
        }
        // The sender is found through messages.sender_id. The address is compared to
        // send_destination as given, not normalized.
        try (Cursor cursor = db.rawQuery("SELECT messages._id FROM messages"
                + " JOIN parts ON (parts.message_id = messages._id)"
                + " JOIN participants ON (participants._id = messages.sender_id)"
                + " WHERE messages.conversation_id = ? AND parts.content_type = ?"
                + " AND participants.send_destination = ?"
                + " ORDER BY messages.received_timestamp DESC LIMIT 1",
                new String[] {conversationId, app.file.StringUtils.MONT_TYPE, address})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Updates the conversation's draft: mode 1 clears it (its draft message and the draft
     * columns), any other mode stores the given draft as the conversation's only draft.
     */
    public static void markConversation(Database db, String conversationId, DraftData draft, int mode) {
        // Every existing draft of the conversation is deleted first, in each mode, so at most one
        // is left.
        db.delete("messages", "conversation_id = ? AND message_status = ?",
                new String[] {conversationId, String.valueOf(DraftData.STATUS_OUTGOING_DRAFT)});
        ContentValues values = new ContentValues();
        // A null draft clears the draft, like mode 1.
        if (mode != 1 && draft != null) {
            draft.conversationId = conversationId;
            draft.status = DraftData.STATUS_OUTGOING_DRAFT;
            // The draft is inserted as a new message, so it gets a new id on every save.
            insertMessage(db, draft);
            values.put("show_draft", 1);
            values.put("draft_snippet_text", draft.getText());
            values.put("draft_subject_text", draft.subject);
        } else {
            values.put("show_draft", 0);
            values.putNull("draft_snippet_text");
            values.putNull("draft_subject_text");
            values.putNull("draft_preview_uri");
            values.putNull("draft_preview_content_type");
        }
        db.update("conversations", values, "_id = ?", new String[] {conversationId});
    }

    /**
     * Counts messages, with the columns of their conversation, that match the selection: only
     * received ones when received is set, only parsed OTP messages (parsed_source 14) when otp is.
     */
    public static int count(boolean received, boolean otp, String selection) {
        // Runs on the current session's database, not on one passed in.
        Database db = ComponentFactory.current().getSession();
        // selection goes into the SQL as is. It must be non-null, use only the inner names
        // (message_id, conversation_id, message_status, sms_message_uri, style, participant_count)
        // and take no ? arguments.
        StringBuilder where = new StringBuilder(selection);
        // Each flag adds an AND: selection "style = 0" with received becomes "style = 0 AND
        // message_status >= " plus the status value.
        if (received) {
            where.append(" AND message_status >= ").append(DraftData.STATUS_INCOMING_COMPLETE);
        }
        if (otp) {
            where.append(" AND message_id IN (SELECT message_id FROM parts WHERE parsed_source = 14)");
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM (SELECT messages._id AS message_id,"
                + " messages.conversation_id AS conversation_id, messages.message_status AS message_status,"
                + " messages.sms_message_uri AS sms_message_uri, conversations.style AS style,"
                + " conversations.participant_count AS participant_count FROM messages"
                + " JOIN conversations ON (messages.conversation_id = conversations._id)) WHERE "
                + where, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    // ---------------------------------------------------------------- network recipients

    /** The network recipient (service number) of the conversation, or null. */
    public static Conversation getConversationById(Database db, String conversationId) {
        return findNetworkRecipient(db, "conversation_id = ?", conversationId);
    }

    /** The network recipient with the given transaction id (t_id), or null. */
    public static Conversation getConversationByTransactionId(Database db, String transactionId) {
        return findNetworkRecipient(db, "t_id = ?", transactionId);
    }

    private static Conversation findNetworkRecipient(Database db, String selection, String value) {
        // A null value gives null without a query.
        if (value == null) {
            return null;
        }
        try (Cursor cursor = db.query(SessionStore.NETWORK_RECIPIENTS_TABLE,
                Conversation.ConversationColumns.COLUMNS, selection, new String[] {value},
                null, null, null)) {
            return cursor.moveToFirst() ? Conversation.fromCursor(cursor) : null;
        }
    }

    /** Stores the network recipient: updates its row (by t_id), or inserts it when new. */
    public static void saveConversation(Database db, Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put("t_id", conversation.transactionId);
        values.put("conversation_id", conversation.conversationId);
        values.put("participant_id", conversation.participantId);
        values.put("name", conversation.name);
        values.put("logo", conversation.logoUrl);
        values.put("description", conversation.description);
        values.put("normalized_destination", conversation.destination);
        values.put("server_blocked", conversation.serverBlocked);
        values.put("source", conversation.source);
        values.put("status", conversation.status);
        values.put("extra", conversation.extra);
        values.put("menu_id", conversation.menuId);
        // Updates by t_id first and inserts only when no row changed; rowId is set only on insert.
        if (updateRecipient(db, conversation.transactionId, values) == 0) {
            conversation.rowId = String.valueOf(
                    db.insert(SessionStore.NETWORK_RECIPIENTS_TABLE, null, values));
        }
    }

    /** Updates the network recipient with the given t_id; returns how many rows changed. */
    public static int updateRecipient(Database db, String transactionId, ContentValues values) {
        return db.update(SessionStore.NETWORK_RECIPIENTS_TABLE, values, "t_id = ?",
                new String[] {transactionId});
    }

    /**
     * Shows the conversation's newest message as its latest; a conversation without messages
     * (a new group) is kept as it is.
     */
    public static void refreshConversation(Database db, String conversationId) {
        try (Cursor cursor = db.query("messages", new String[] {"_id", "received_timestamp"},
                "conversation_id = ?", new String[] {conversationId}, null, null,
                "received_timestamp DESC", "1")) {
            if (cursor.moveToFirst()) {
                // keepArchived is true, so refreshing does not unarchive.
                updateConversationMessage(db, conversationId, cursor.getString(0),
                        cursor.getLong(1), true, false);
            }
        }
    }

    /**
     * The conversation of the telephony thread of these addresses, created when new (a group for
     * several addresses); with a blocked sender it starts archived.
     */
    public static String resolveAddress(Database db, String[] addresses, boolean senderBlocked, int subId) {
        android.content.Context context = ((app.bugle.AppContext) app.bugle.AppHolder.instance).context;
        // The set, not the array, goes to the framework, so a repeated address counts once for the
        // thread.
        java.util.Set<String> recipients = new java.util.HashSet<>(java.util.Arrays.asList(addresses));
        // The framework makes the thread when these recipients have none.
        long threadId = android.provider.Telephony.Threads.getOrCreateThreadId(context, recipients);
        String conversationId = getExistingConversation(db, threadId, senderBlocked);
        if (conversationId != null) {
            return conversationId;
        }
        java.util.ArrayList<GroupParticipant> participants = new java.util.ArrayList<>();
        for (String address : addresses) {
            participants.add(GroupParticipant.create(address, subId));
        }
        // One address gives a one-to-one conversation; more give a group.
        if (participants.size() == 1) {
            return createConversation(db, threadId, senderBlocked, participants.get(0), false);
        }
        // For a group, the archived flag is senderBlocked, so the log line appears only for a
        // blocked sender.
        return createConversation(db, threadId, senderBlocked, participants, false, senderBlocked,
                "received group MMS");
    }

    /** Shows the group member with this number under the alias (name) the group gave it. */
    public static void updateAlias(Database db, String conversationId, String number, String alias) {
        ContentValues values = new ContentValues();
        values.put("full_name", alias);
        // Only members of this conversation are matched. The participant row is shared, though, so
        // the alias shows wherever that row is used.
        db.update("participants", values, "normalized_destination = ? AND _id IN (SELECT participant_id"
                + " FROM conversation_participants WHERE conversation_id = ?)",
                new String[] {GroupParticipant.normalizeDestination(number), conversationId});
    }

    /** The id of the (non-self) participant with this normalized address, created when missing. */
    public static String getParticipantId(Database db, String normalizedDestination) {
        // Looked up, and created if missing, under the other-than-self sub id.
        return getOrCreateParticipant(db,
                GroupParticipant.create(normalizedDestination, GroupParticipant.OTHER_THAN_SELF_SUB_ID));
    }

    /** "_id IN (...)" over the conversations of the list (ids are numbers). */
    public static String buildIdSelection(java.util.List<app.vcalendar.ConversationItem> items) {
        StringBuilder selection = new StringBuilder("_id IN (");
        for (int i = 0; i < items.size(); i++) {
            // parseLong keeps anything but numbers out of the SQL, and a non-number id throws. Ids
            // 3 and 7 give "_id IN (3,7)". An empty list gives "_id IN ()", which SQLite accepts
            // and which matches no row.
            selection.append(i == 0 ? "" : ",").append(Long.parseLong(items.get(i).conversationId));
        }
        return selection.append(")").toString();
    }

    /** Writes the values into the conversations that match selection; true when any changed. */
    public static boolean updateMessages(Database db, String selection, ContentValues values) {
        // Writes the conversations table; selection goes in as is, without arguments.
        return db.update("conversations", values, selection, null) > 0;
    }

    /** Deletes the messages rows that match selection; returns how many went. */
    public static int deleteMessages(Database db, String selection) {
        // Only message rows are deleted; conversations are not refreshed here.
        return db.delete("messages", selection, null);
    }

    /** Deletes the OTP messages (parts parsed as 14) received more than maxAgeMillis ago; returns their ids. */
    public static java.util.ArrayList<String> deleteExpired(Database db, Long maxAgeMillis) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        // DISTINCT lists a message with several such parts only once.
        try (Cursor cursor = db.rawQuery("SELECT DISTINCT messages._id FROM messages JOIN parts ON parts.message_id"
                + " = messages._id WHERE parts.parsed_source = 14 AND messages.received_timestamp < ?",
                new String[] {String.valueOf(System.currentTimeMillis() - maxAgeMillis)})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        // Deleted after the cursor is closed. Each goes through deleteById, with its own
        // transaction and notifications.
        for (String id : ids) {
            deleteById(db, id);
        }
        return ids;
    }
}
