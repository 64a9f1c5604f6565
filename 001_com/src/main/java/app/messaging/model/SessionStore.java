package app.messaging.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's message database ("bugle_db") and creates its schema: conversations, messages,
 * their parts, participants and the conversation list view that the list screens read.
 */
public class SessionStore extends SQLiteOpenHelper {
    /**
     * The file name under the app's database directory; changing it opens a different, empty
     * database.
     */
    public static final String DATABASE_NAME = "bugle_db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases already made at a lower
     * version.
     */
    public static final int DATABASE_VERSION = 1;

    static final String CREATE_CONVERSATIONS = "CREATE TABLE conversations ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "sms_thread_id INT DEFAULT(0), name TEXT, latest_message_id INT, "
            + "snippet_text TEXT, subject_text TEXT, preview_uri TEXT, preview_content_type TEXT, "
            + "show_draft INT DEFAULT(0), draft_snippet_text TEXT, draft_subject_text TEXT, "
            + "draft_preview_uri TEXT, draft_preview_content_type TEXT, "
            + "archive_status INT DEFAULT(0), sort_timestamp INT DEFAULT(0), "
            + "last_read_timestamp INT DEFAULT(0), icon TEXT, participant_contact_id INT DEFAULT(-1), "
            + "participant_lookup_key TEXT, participant_normalized_destination TEXT, "
            + "current_self_id TEXT, participant_count INT DEFAULT(0), "
            + "notification_enabled INT DEFAULT(1), notification_sound_uri TEXT, "
            + "notification_vibration INT DEFAULT(1), include_email_addr INT DEFAULT(0), "
            + "sms_service_center TEXT, IS_ENTERPRISE INT DEFAULT(0), top INT DEFAULT(0), "
            + "style INT DEFAULT(0), parsed_source INT DEFAULT(0), sub_id INT DEFAULT(-1), "
            + "rcs_read_status INT DEFAULT 0, rcs_group_photo_uri TEXT DEFAULT NULL, "
            + "rcs_group_subject TEXT DEFAULT NULL, rcs_have_tip_send_read INT DEFAULT 0, "
            + "rcs_spam_setting INT DEFAULT 0, conversation_type INT DEFAULT 0)";

    static final String CREATE_MESSAGES = "CREATE TABLE messages ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "conversation_id INT REFERENCES conversations(_id) ON DELETE CASCADE, "
            + "sender_id INT, sent_timestamp INT DEFAULT(0), received_timestamp INT DEFAULT(0), "
            + "message_protocol INT DEFAULT(0), message_status INT DEFAULT(0), "
            + "seen INT DEFAULT(0), read INT DEFAULT(0), sms_message_uri TEXT, "
            + "sms_priority INT DEFAULT(0), sms_message_size INT DEFAULT(0), mms_subject TEXT, "
            + "mms_transaction_id TEXT, mms_content_location TEXT, mms_expiry INT DEFAULT(0), "
            + "raw_status INT DEFAULT(0), self_id INT, retry_start_timestamp INT DEFAULT(0), "
            + "retry_count INT DEFAULT(0), sub_id INT DEFAULT(-1), "
            + "importance INT DEFAULT(0))";

    static final String CREATE_PARTS = "CREATE TABLE parts ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "message_id INT REFERENCES messages(_id) ON DELETE CASCADE, text TEXT, uri TEXT, "
            + "content_type TEXT, width INT DEFAULT(-1), height INT DEFAULT(-1), timestamp INT, "
            + "conversation_id INT REFERENCES conversations(_id) ON DELETE CASCADE, "
            + "parsed_source INT DEFAULT(0), parsed_data TEXT, rcs_message_id TEXT, "
            + "rcs_file_name TEXT, rcs_thumb_path TEXT, rcs_mime_type TEXT, rcs_msg_state INT, "
            + "rcs_file_size INT, rcs_msg_type INT, rcs_extend_body TEXT, rcs_file_selector TEXT, "
            + "attachment_name TEXT, audio_time TEXT, rcs_extra_type INT DEFAULT 0, latitude REAL, "
            + "longitude REAL, location_name TEXT, location_address TEXT, compress_origin_uri TEXT)";

    /**
     * A second row with the same normalized_destination and sub_id fails its insert. SQLite treats
     * NULLs as distinct here, so rows with a NULL destination never clash.
     */
    static final String CREATE_PARTICIPANTS = "CREATE TABLE participants ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, sub_id INT DEFAULT(-2), "
            + "sim_slot_id INT DEFAULT(-1), normalized_destination TEXT, send_destination TEXT, "
            + "display_destination TEXT, full_name TEXT, first_name TEXT, profile_photo_uri TEXT, "
            + "contact_id INT DEFAULT(-1), lookup_key TEXT, blocked INT DEFAULT(0), "
            + "subscription_name TEXT, subscription_color INT DEFAULT(0), contact_destination TEXT, "
            + "rcs_read_tip INT, UNIQUE (normalized_destination, sub_id) ON CONFLICT FAIL)";

    /** Network message recipients (service numbers), one per conversation with them. */
    public static final String NETWORK_RECIPIENTS_TABLE = "network_recipients";
    /**
     * t_id is unique, so a second recipient with the same t_id fails its insert. Deleting the
     * conversation removes its recipients.
     */
    static final String CREATE_NETWORK_RECIPIENTS = "CREATE TABLE network_recipients ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, t_id TEXT UNIQUE, "
            + "conversation_id INT REFERENCES conversations(_id) ON DELETE CASCADE, "
            + "participant_id INT, name TEXT, logo TEXT, description TEXT, normalized_destination TEXT, "
            + "server_blocked INT DEFAULT(-1), source INT DEFAULT(0), menu_id TEXT, menu TEXT, "
            + "menu_version INT DEFAULT(0), status INT DEFAULT(0), extra TEXT)";

    /**
     * Each participant appears at most once per conversation. Deleting either the conversation or
     * the participant removes the link row.
     */
    static final String CREATE_CONVERSATION_PARTICIPANTS = "CREATE TABLE conversation_participants ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "conversation_id INT REFERENCES conversations(_id) ON DELETE CASCADE, "
            + "participant_id INT REFERENCES participants(_id) ON DELETE CASCADE, "
            + "UNIQUE (conversation_id, participant_id) ON CONFLICT FAIL)";

    /** One row per conversation with its latest message, in the columns the list screens read. */
    static final String CREATE_CONVERSATION_LIST_VIEW = "CREATE VIEW conversation_list_view AS SELECT "
            + "conversations._id AS _id, conversations.name AS name, conversations.icon AS icon, "
            + "conversations.snippet_text AS snippet_text, "
            + "conversations.sort_timestamp AS sort_timestamp, messages.read AS read, "
            + "conversations.preview_uri AS preview_uri, "
            + "conversations.preview_content_type AS preview_content_type, "
            + "conversations.participant_contact_id AS participant_contact_id, "
            + "conversations.participant_lookup_key AS participant_lookup_key, "
            + "conversations.participant_normalized_destination AS participant_normalized_destination, "
            + "conversations.participant_count AS participant_count, "
            + "conversations.current_self_id AS current_self_id, "
            + "conversations.notification_enabled AS notification_enabled, "
            + "conversations.notification_sound_uri AS notification_sound_uri, "
            + "conversations.notification_vibration AS notification_vibration, "
            + "conversations.include_email_addr AS include_email_addr, "
            + "messages.message_status AS message_status, conversations.show_draft AS show_draft, "
            + "conversations.draft_preview_uri AS draft_preview_uri, "
            + "conversations.draft_preview_content_type AS draft_preview_content_type, "
            + "conversations.draft_snippet_text AS draft_snippet_text, "
            + "conversations.archive_status AS archive_status, messages._id AS message_id, "
            + "conversations.subject_text AS subject_text, "
            + "conversations.draft_subject_text AS draft_subject_text, "
            + "messages.raw_status AS raw_status, participants.first_name AS snippet_sender_first_name, "
            + "participants.display_destination AS snippet_sender_display_destination, "
            + "conversations.IS_ENTERPRISE AS IS_ENTERPRISE, conversations.top AS top, "
            + "conversations.style AS style, conversations.parsed_source AS parsed_source, "
            + "conversations.rcs_group_subject AS rcs_group_subject, "
            + "conversations.rcs_group_photo_uri AS rcs_group_photo_uri, "
            + "conversations.rcs_read_status AS rcs_read_status, "
            + "conversations.rcs_have_tip_send_read AS rcs_have_tip_send_read, "
            + "conversations.rcs_spam_setting AS rcs_spam_setting, "
            + "messages.sms_message_uri AS sms_message_uri, "
            + "conversations.sms_thread_id AS sms_thread_id, "
            + "conversations.conversation_type AS conversation_type "
            + "FROM conversations LEFT JOIN messages ON (conversations.latest_message_id = messages._id) "
            + "LEFT JOIN participants ON (messages.sender_id = participants._id) "
            + "ORDER BY conversations.sort_timestamp DESC";

    /**
     * index_messages_sort covers reading one conversation's messages in received order.
     * index_conversations_sms_thread_id covers finding a conversation by its telephony thread.
     */
    static final String[] CREATE_INDEXES = {
            "CREATE INDEX index_messages_sort ON messages(conversation_id, received_timestamp)",
            "CREATE INDEX index_parts_message_id ON parts(message_id)",
            "CREATE INDEX index_conversation_participants_conversation_id ON conversation_participants(conversation_id)",
            "CREATE INDEX index_conversations_sms_thread_id ON conversations(sms_thread_id)"
    };

    /**
     * The last store made by create; create replaces it on every call.
     */
    private static SessionStore current;
    private Database database;

    /** The store of the app's component factory (one per process). */
    public static synchronized SessionStore create(Context context) {
        // The application context keeps the helper from holding an activity alive.
        current = new SessionStore(context.getApplicationContext());
        return current;
    }

    /** The store that the component factory made, for readers outside it (the provider). */
    public static synchronized SessionStore current(Context context) {
        // Falls back to making the store when nothing has made one yet in this process.
        return current != null ? current : create(context);
    }

    private SessionStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The shared wrapper over the writable database, opened on first use. */
    public synchronized Database open() {
        // getWritableDatabase may run onCreate on first use, so the first open does disk work.
        // Later calls return the same wrapper.
        if (database == null) {
            database = new Database(getWritableDatabase());
        }
        return database;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off on each new connection. Without this, none of the ON
        // DELETE CASCADE clauses run, and deleting a conversation would leave its messages, parts
        // and links behind. onConfigure runs on every open, before onCreate.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Referenced tables come before the tables that point at them. Indexes come after their
        // tables, and the view comes last, after every table it joins.
        db.execSQL(CREATE_CONVERSATIONS);
        db.execSQL(CREATE_MESSAGES);
        db.execSQL(CREATE_PARTS);
        db.execSQL(CREATE_PARTICIPANTS);
        db.execSQL(CREATE_CONVERSATION_PARTICIPANTS);
        db.execSQL(CREATE_NETWORK_RECIPIENTS);
        for (String index : CREATE_INDEXES) {
            db.execSQL(index);
        }
        // The LEFT JOINs keep a conversation that has no latest message or no known sender; those
        // columns then read NULL.
        db.execSQL(CREATE_CONVERSATION_LIST_VIEW);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }

}
