package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the messages of the app's database for a cloud back-up and writes restored ones back.
 * Which messages the cloud holds is kept as local id -> cloud id in the "msg_cloud_sync" preferences.
 */
public class MsgDataHelper {
    /** Drafts stay on the device. */
    private static final String STATUS_DRAFT = "3";
    /**
     * message_status values of 100 and up are incoming. Only those get a sender_id on restore.
     */
    private static final int STATUS_FIRST_INCOMING = 100;
    /** participants.sub_id of a participant that is not one of the device's own numbers. */
    private static final int SUB_ID_OTHER = -2;

    /**
     * queryMessages reads columns by index, so their order must stay: 0 _id, 1 address, 2
     * received, 3 sent, 4 protocol, 5 status, 6 read, 7 seen, 8 sub_id, 9 body. The body joins the
     * message's text parts with newlines and is null when there are none.
     */
    private static final String QUERY = "SELECT m._id, c.participant_normalized_destination, "
            + "m.received_timestamp, m.sent_timestamp, m.message_protocol, m.message_status, m.read, "
            + "m.seen, m.sub_id, (SELECT group_concat(text, '\n') FROM parts "
            + "WHERE parts.message_id = m._id AND parts.text IS NOT NULL) "
            + "FROM messages m JOIN conversations c ON (m.conversation_id = c._id) "
            + "WHERE m.message_status <> ?";

    public static SharedPreferences syncState(Context context) {
        return context.getSharedPreferences("msg_cloud_sync", Context.MODE_PRIVATE);
    }

    private static Database db(Context context) {
        // Opens the database through a new SessionStore on every call.
        return SessionStore.create(context).open();
    }

    /** The messages to back up, drafts left out; selection (no values) narrows them, null: all. */
    public static List<MsgData> queryMessages(Context context, String selection) {
        // selection is pasted into the SQL, and only the draft status is bound. Rows come in
        // ascending _id.
        String sql = QUERY + (selection == null ? "" : " AND (" + selection + ")") + " ORDER BY m._id";
        Map<String, ?> synced = syncState(context).getAll();
        List<MsgData> list = new ArrayList<>();
        try (Cursor cursor = db(context).rawQuery(sql, new String[] {STATUS_DRAFT})) {
            while (cursor.moveToNext()) {
                MsgData data = new MsgData();
                data.id = cursor.getLong(0);
                // The cloud id stored under the local id as text; null while not backed up.
                data.globalId = (String) synced.get(String.valueOf(data.id));
                data.address = cursor.getString(1);
                data.date = cursor.getLong(2);
                data.dateSent = cursor.getLong(3);
                data.protocol = cursor.getInt(4);
                data.status = cursor.getInt(5);
                data.read = cursor.getInt(6) != 0;
                data.seen = cursor.getInt(7) != 0;
                data.subId = cursor.getInt(8);
                data.body = cursor.getString(9);
                list.add(data);
            }
        }
        return list;
    }

    /** Messages the cloud doesn't hold yet, and backed-up ones since deleted here. */
    public static List<MsgData> queryDirtyMessages(Context context) {
        Map<String, ?> synced = syncState(context).getAll();
        Set<String> present = new HashSet<>();
        List<MsgData> dirty = new ArrayList<>();
        for (MsgData data : queryMessages(context, null)) {
            present.add(String.valueOf(data.id));
            // A message counts as dirty when no cloud id is recorded for it.
            if (data.globalId == null) {
                dirty.add(data);
            }
        }
        for (Map.Entry<String, ?> entry : synced.entrySet()) {
            // Every key in msg_cloud_sync must be a decimal local id, or parseLong throws. A key
            // with no row left was deleted here and goes out with only id, globalId and deleted
            // set.
            if (!present.contains(entry.getKey())) {
                MsgData gone = new MsgData();
                gone.id = Long.parseLong(entry.getKey());
                gone.globalId = (String) entry.getValue();
                gone.deleted = true;
                dirty.add(gone);
            }
        }
        return dirty;
    }

    public static long getMessageCount(Context context) {
        try (Cursor cursor = db(context).rawQuery(
                "SELECT COUNT(*) FROM messages WHERE message_status <> ?", new String[] {STATUS_DRAFT})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Puts a restored message into its one-to-one conversation (made if missing); returns its id. */
    public static long insertMessage(Context context, MsgData data) {
        Database db = db(context);
        // Participant, conversation, message, part and conversation update land together, or, on
        // any exception, none of them.
        db.beginTransaction();
        try {
            // A null address is stored as empty, so all address-less messages share one
            // conversation.
            String address = data.address == null ? "" : data.address;
            // Matching on sub_id -2 keeps the device's own participant with the same number from
            // being picked.
            long participantId = findId(db, "SELECT _id FROM participants WHERE normalized_destination = ? "
                    + "AND sub_id = ?", address, String.valueOf(SUB_ID_OTHER));
            if (participantId < 0) {
                ContentValues values = new ContentValues();
                values.put("sub_id", SUB_ID_OTHER);
                values.put("normalized_destination", address);
                values.put("send_destination", address);
                values.put("display_destination", address);
                participantId = db.insert("participants", null, values);
            }
            long conversationId = findId(db, "SELECT _id FROM conversations WHERE "
                    + "participant_normalized_destination = ? AND participant_count = 1", address);
            if (conversationId < 0) {
                ContentValues values = new ContentValues();
                values.put("name", address);
                values.put("participant_normalized_destination", address);
                values.put("participant_count", 1);
                conversationId = db.insert("conversations", null, values);
                ContentValues member = new ContentValues();
                member.put("conversation_id", conversationId);
                member.put("participant_id", participantId);
                db.insert("conversation_participants", null, member);
            }
            ContentValues message = new ContentValues();
            message.put("conversation_id", conversationId);
            // Outgoing messages get no sender_id.
            if (data.status >= STATUS_FIRST_INCOMING) {
                message.put("sender_id", participantId);
            }
            message.put("received_timestamp", data.date);
            message.put("sent_timestamp", data.dateSent);
            message.put("message_protocol", data.protocol);
            message.put("message_status", data.status);
            message.put("read", data.read ? 1 : 0);
            message.put("seen", data.seen ? 1 : 0);
            message.put("sub_id", data.subId);
            long messageId = db.insert("messages", null, message);
            ContentValues part = new ContentValues();
            part.put("message_id", messageId);
            part.put("conversation_id", conversationId);
            part.put("text", data.body);
            part.put("content_type", "text/plain");
            part.put("timestamp", data.date);
            db.insert("parts", null, part);
            ContentValues latest = new ContentValues();
            latest.put("latest_message_id", messageId);
            latest.put("snippet_text", data.body);
            latest.put("sort_timestamp", data.date);
            // Only moves the conversation forward. A restored message older than sort_timestamp
            // leaves snippet and order as they were. On equal timestamps the later insert wins.
            db.update("conversations", latest, "_id = ? AND sort_timestamp <= ?",
                    new String[] {String.valueOf(conversationId), String.valueOf(data.date)});
            db.setTransactionSuccessful();
            return messageId;
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteMessages(Context context, Collection<Long> ids) {
        Database db = db(context);
        // Each id is deleted on its own, outside a transaction, so a failure leaves the earlier
        // ones deleted.
        for (long id : ids) {
            MessageDao.deleteById(db, String.valueOf(id));
        }
    }

    private static long findId(Database db, String sql, String... args) {
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // -1 when no row matches; callers test it with < 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }
}
