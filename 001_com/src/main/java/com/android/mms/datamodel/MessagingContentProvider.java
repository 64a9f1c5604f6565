package com.android.mms.datamodel;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.messaging.model.Database;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.SessionStore;

/**
 * Read-only access to the app's message database for the app's own screens and loaders, and the
 * change notifications that the actions send after they write.
 */
public class MessagingContentProvider extends ContentProvider {
    /**
     * The provider's authority. Every URI below is built from it, and the matcher only accepts
     * URIs under it.
     */
    public static final String AUTHORITY = "com.ixlalor.mms.datamodel.MessagingContentProvider";
    private static final String CONTENT_AUTHORITY = "content://" + AUTHORITY + '/';

    public static final Uri CONVERSATIONS_URI = Uri.parse(CONTENT_AUTHORITY + "conversations");
    public static final Uri PARTICIPANTS_URI = Uri.parse(CONTENT_AUTHORITY + "participants");
    public static final Uri PARTS_URI = Uri.parse(CONTENT_AUTHORITY + "parts");
    public static final Uri MESSAGES_URI = Uri.parse(CONTENT_AUTHORITY + "messages");
    public static final Uri CONVERSATION_PARTICIPANTS_URI =
            Uri.parse(CONTENT_AUTHORITY + "conversation_participants");
    public static final Uri SERVICE_NUMBER_URI = Uri.parse(CONTENT_AUTHORITY + "service_number");

    /**
     * Match codes for the URI patterns. Only their being distinct matters.
     */
    private static final int CONVERSATIONS = 10;
    private static final int CONVERSATION = 20;
    private static final int CONVERSATION_MESSAGES = 30;
    private static final int CONVERSATION_PARTICIPANTS = 40;
    private static final int PARTICIPANTS = 50;
    private static final int PARTS = 60;
    private static final int MESSAGES = 70;
    private static final int SERVICE_NUMBER = 80;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "*" matches exactly one path segment. So "conversations/42" matches CONVERSATION, and
        // the bare "conversations" matches CONVERSATIONS.
        MATCHER.addURI(AUTHORITY, "conversations", CONVERSATIONS);
        MATCHER.addURI(AUTHORITY, "conversations/*", CONVERSATION);
        MATCHER.addURI(AUTHORITY, "messages", MESSAGES);
        MATCHER.addURI(AUTHORITY, "messages/conversation/*", CONVERSATION_MESSAGES);
        // Only the per-conversation form is registered. Querying the bare
        // "conversation_participants" URI throws, though notifications are still sent to it.
        MATCHER.addURI(AUTHORITY, "conversation_participants/*", CONVERSATION_PARTICIPANTS);
        MATCHER.addURI(AUTHORITY, "participants", PARTICIPANTS);
        MATCHER.addURI(AUTHORITY, "parts", PARTS);
        MATCHER.addURI(AUTHORITY, "service_number/*", SERVICE_NUMBER);
    }

    /**
     * Messages of one conversation with their parts and sender, oldest first: one row a message.
     * A message of several parts has its parts' content types joined by '|', and their texts as a
     * list of quoted strings (CacheRequest.splitQuotedString); the other part columns are one part's.
     */
    private static final String CONVERSATION_MESSAGES_QUERY = "SELECT messages._id AS _id, "
            + "messages.conversation_id AS conversation_id, messages.sender_id AS participant_id, "
            + "messages.sent_timestamp AS sent_timestamp, "
            + "messages.received_timestamp AS received_timestamp, "
            + "messages.message_protocol AS message_protocol, "
            + "messages.message_status AS message_status, messages.seen AS seen, "
            + "messages.read AS read, messages.sms_message_uri AS sms_message_uri, "
            + "messages.mms_subject AS mms_subject, messages.self_id AS self_id, "
            + "parts._id AS part_id, CASE WHEN COUNT(parts._id) > 1 THEN group_concat('\"' || "
            + "replace(IFNULL(parts.text, ''), '\"', '\"\"') || '\"', '|') ELSE parts.text END AS text, "
            + "parts.uri AS uri, COALESCE(group_concat(parts.content_type, '|'), '') AS content_type, "
            + "parts.width AS width, parts.height AS height, "
            + "parts.parsed_source AS parsed_source, parts.parsed_data AS parsed_data, "
            + "participants.full_name AS sender_full_name, "
            + "participants.first_name AS sender_first_name, "
            + "participants.display_destination AS sender_display_destination, "
            + "participants.normalized_destination AS sender_normalized_destination, "
            + "(SELECT COUNT(*) FROM parts AS p WHERE p.message_id = messages._id) AS parts_count, "
            + "messages.raw_status AS raw_status, "
            + "COALESCE(parts.rcs_file_size, messages.sms_message_size) AS file_size, "
            + "participants.lookup_key AS sender_lookup_key, "
            + "participants.contact_id AS sender_contact_id, "
            + "participants.profile_photo_uri AS sender_profile_photo_uri, "
            + "self.sim_slot_id AS self_sim_slot_id, parts.audio_time AS audio_time, "
            + "parts.latitude AS latitude, parts.longitude AS longitude, "
            + "parts.location_name AS location_name, parts.location_address AS location_address, "
            + "messages.mms_expiry AS mms_expiry "
            + "FROM messages LEFT JOIN parts ON (messages._id = parts.message_id) "
            + "LEFT JOIN participants ON (messages.sender_id = participants._id) "
            + "LEFT JOIN participants AS self ON (messages.self_id = self._id) "
            + "WHERE messages.conversation_id = ? GROUP BY messages._id "
            + "ORDER BY messages.received_timestamp ASC, messages._id ASC";

    /** Participants of one conversation. */
    private static final String CONVERSATION_PARTICIPANTS_SELECTION =
            "_id IN (SELECT participant_id FROM conversation_participants WHERE conversation_id = ?)";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Queries come from any thread (loaders, the main thread), so the store is opened directly. */
    private Database getDatabase() {
        // The store is opened again on every query.
        return SessionStore.current(getContext()).open();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final Database db = getDatabase();
        Cursor cursor;
        switch (MATCHER.match(uri)) {
            case CONVERSATIONS:
                // The caller's projection, selection, arguments and sort order are passed through
                // unchanged.
                cursor = db.query("conversation_list_view", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case CONVERSATION:
                // The path id is bound to the first placeholder. For "conversations/42" with
                // selection "archived = ?" and args ["1"], the query is "(_id = ?) AND (archived =
                // ?)" with ["42", "1"].
                cursor = db.query("conversation_list_view", projection,
                        concatSelections("_id = ?", selection),
                        appendArgs(new String[] {uri.getLastPathSegment()}, selectionArgs),
                        null, null, sortOrder);
                break;
            case CONVERSATION_MESSAGES:
                // Only the path id is bound here. The projection, selection, arguments and sort
                // order are ignored; the columns and the order come from the query itself. For
                // parts with texts hi and a"b, text is "hi"|"a""b". A message with no parts has
                // null part columns and an empty content_type.
                cursor = db.rawQuery(CONVERSATION_MESSAGES_QUERY,
                        new String[] {uri.getLastPathSegment()});
                break;
            case CONVERSATION_PARTICIPANTS:
                // The caller's selection only narrows the participants of the conversation named
                // in the path.
                cursor = db.query("participants", projection,
                        concatSelections(CONVERSATION_PARTICIPANTS_SELECTION, selection),
                        appendArgs(new String[] {uri.getLastPathSegment()}, selectionArgs),
                        null, null, sortOrder);
                break;
            case PARTICIPANTS:
                cursor = db.query("participants", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case PARTS:
                cursor = db.query("parts", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case MESSAGES:
                cursor = db.query("messages", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case SERVICE_NUMBER:
                // The network recipient (service number) of the t_id in the path.
                cursor = db.query(SessionStore.NETWORK_RECIPIENTS_TABLE, projection,
                        concatSelections("t_id = ?", selection),
                        appendArgs(new String[] {uri.getLastPathSegment()}, selectionArgs),
                        null, null, sortOrder);
                break;
            default:
                // An unmatched URI throws rather than returning null.
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        if (cursor != null) {
            // Registers the cursor on the exact URI it was queried with. A notify* call on that
            // URI, or on one of its parents, makes its loader reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    private static String concatSelections(String first, String second) {
        // The parentheses keep an OR in either selection from binding across the AND. An empty
        // second selection returns the first one as it is.
        return TextUtils.isEmpty(second) ? first : "(" + first + ") AND (" + second + ")";
    }

    private static String[] appendArgs(String[] first, String[] second) {
        // With no extra arguments, the first array itself is returned, not a copy.
        if (second == null || second.length == 0) {
            return first;
        }
        // The order matches concatSelections: the path id first, then the caller's arguments.
        String[] args = new String[first.length + second.length];
        System.arraycopy(first, 0, args, 0, first.length);
        System.arraycopy(second, 0, args, first.length, second.length);
        return args;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported: " + uri);
    }

    /** The messages (with parts) of one conversation. */
    public static Uri buildConversationUri(String conversationId) {
        return MESSAGES_URI.buildUpon().appendPath("conversation").appendPath(conversationId).build();
    }

    /** The list row (metadata) of one conversation. */
    public static Uri getConversationUri(String conversationId) {
        return CONVERSATIONS_URI.buildUpon().appendPath(conversationId).build();
    }

    /** The participants of one conversation. */
    public static Uri getParticipantsUri(String conversationId) {
        return CONVERSATION_PARTICIPANTS_URI.buildUpon().appendPath(conversationId).build();
    }

    private static void notifyChange(Uri uri) {
        // Uses the application's context, so this works without a provider instance.
        ContentResolver resolver = ((AppContext) AppHolder.instance).context.getContentResolver();
        // A null observer means no observer is skipped.
        resolver.notifyChange(uri, null);
    }

    public static void notifyMessagesChanged(String conversationId) {
        notifyChange(buildConversationUri(conversationId));
    }

    public static void notifyAllMessagesChanged() {
        // Notifying a parent URI also reaches cursors registered on URIs below it, so every
        // conversation's messages reload.
        notifyChange(MESSAGES_URI);
    }

    public static void notifyConversationListChanged() {
        notifyChange(CONVERSATIONS_URI);
    }

    /** A change to the conversation's own row, which also changes the list. */
    public static void notifyConversationMetadataChanged(String conversationId) {
        // The conversation's own row changes first, then the whole list.
        notifyChange(getConversationUri(conversationId));
        notifyConversationListChanged();
    }

    public static void notifyConversationChanged(String conversationId) {
        notifyConversationMetadataChanged(conversationId);
    }

    public static void notifyPartsChanged() {
        notifyChange(PARTS_URI);
    }

    public static void notifyParticipantsChanged(String conversationId) {
        notifyChange(getParticipantsUri(conversationId));
    }

    public static void notifyAllParticipantsChanged() {
        // Reaches the cursors of every per-conversation participants URI, even though this URI is
        // not queryable itself.
        notifyChange(CONVERSATION_PARTICIPANTS_URI);
    }

    /** A network-message recipient (service number) changed. */
    public static void notifyServiceNumberChanged(String recipientId) {
        // The id in the path is matched against t_id by the SERVICE_NUMBER query.
        notifyChange(SERVICE_NUMBER_URI.buildUpon().appendPath(recipientId).build());
    }

    /** Everything the list and conversation screens show. */
    public static void notifyChanged() {
        // Two notifications cover the list and every conversation's messages. Participants and
        // parts are not notified here.
        notifyConversationListChanged();
        notifyAllMessagesChanged();
    }
}
