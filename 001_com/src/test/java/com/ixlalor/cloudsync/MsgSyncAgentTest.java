package com.ixlalor.cloudsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.test.core.app.ApplicationProvider;

import app.messaging.model.Database;
import app.messaging.model.SessionStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heytap.cloud.sdk.utils.FileProviderUtils;
import com.heytap.cloud.sdk.utils.JsonReaderHelper;
import com.heytap.cloud.sdk.utils.JsonWriterHelper;
import com.heytap.cloud.sdk.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import stub.heytap.CloudFileProvider;

/** Back-up and restore of messages, driven as the cloud service drives the agent: messages over its Messenger. */
@RunWith(RobolectricTestRunner.class)
public class MsgSyncAgentTest {
    /**
     * The uid given both to the installed system package and to the calling side of every binder
     * call.
     */
    private static final int CLOUD_UID = 10077;
    private Context context;
    private Database db;
    private MsgSyncAgent agent;
    private Messenger toAgent;
    private Bundle reply;
    /**
     * Keeps the data of the latest reply; replies are handled on the main looper.
     */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        reply = msg.getData();
        return true;
    }));

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        PackageInfo cloud = new PackageInfo();
        cloud.packageName = "com.heytap.cloud";
        cloud.applicationInfo = new ApplicationInfo();
        cloud.applicationInfo.packageName = cloud.packageName;
        cloud.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        cloud.applicationInfo.uid = CLOUD_UID;
        shadowOf(context.getPackageManager()).installPackage(cloud);
        shadowOf(context.getPackageManager()).setPackagesForUid(CLOUD_UID, cloud.packageName);
        // Calls that reach the agent appear to come from this uid, which maps to the system
        // package installed above.
        ShadowBinder.setCallingUid(CLOUD_UID);
        // Serves the uris of the data files exchanged with the agent.
        Robolectric.setupContentProvider(CloudFileProvider.class, CloudFileProvider.AUTHORITY);
        db = SessionStore.create(context).open();
        agent = Robolectric.buildService(MsgSyncAgent.class).create().get();
        // Messages go straight to the binder that the agent returns, as a bound client would send
        // them.
        toAgent = new Messenger(agent.onBind(new Intent()));
    }

    /** One method call of the cloud service, answered on the agent's "not file" sync thread. */
    private Bundle call(int method, Bundle data) throws Exception {
        // Cleared first, so that a call the agent does not answer returns null instead of an
        // earlier reply.
        reply = null;
        Message msg = Message.obtain(null, method, 2, 0);
        msg.setData(data);
        msg.replyTo = replyTo;
        toAgent.send(msg);
        // The main looper is idled on both sides of the sync thread: before it, to deliver the
        // message, and after it, to deliver the reply.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(agent.mSyncNotFileThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    private long seedMessage(long conversationId, long senderId, int status, long time, String text) {
        ContentValues m = new ContentValues();
        m.put("conversation_id", conversationId);
        // A senderId of 0 leaves sender_id unset.
        if (senderId > 0) m.put("sender_id", senderId);
        m.put("message_status", status);
        m.put("received_timestamp", time);
        // Each message gets one text part in the same conversation.
        long id = insert("messages", m);
        ContentValues p = new ContentValues();
        p.put("message_id", id);
        p.put("conversation_id", conversationId);
        p.put("text", text);
        p.put("content_type", "text/plain");
        insert("parts", p);
        return id;
    }

    @Test
    public void logoutWithDeleteRemovesTheBackedUpMessagesAndTheirEmptyConversations() throws Exception {
        ContentValues c = new ContentValues();
        c.put("snippet_text", "See you");
        long backedUp = insert("conversations", c);
        // The same values are reused, so the second conversation differs only in its snippet.
        c.put("snippet_text", "Backed up");
        long mixed = insert("conversations", c);
        long first = seedMessage(backedUp, 0, 1, 1000L, "See you");
        long second = seedMessage(mixed, 0, 1, 2000L, "Backed up");
        // Older than the backed-up message of the same conversation, and absent from the record
        // below.
        seedMessage(mixed, 0, 1, 1500L, "Not backed up");
        // What an earlier back-up recorded: local id -> cloud id.
        context.getSharedPreferences("msg_cloud_sync", Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(first), "cloud-1").putString(String.valueOf(second), "cloud-2").commit();

        Bundle logout = new Bundle();
        logout.putBoolean("need_delete_data", true);
        call(10, logout);

        // The fully backed-up conversation is gone; the mixed one keeps its remaining message,
        // whose text becomes its snippet.
        try (Cursor cursor = db.rawQuery("SELECT _id, snippet_text FROM conversations", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(mixed, cursor.getLong(0));
            assertEquals("Not backed up", cursor.getString(1));
        }
    }

    /** The cloud side's data file: the records as JSON strings in one array, with the md5 beside. */
    private Bundle cloudFile(Uri uri, JsonArray records) {
        JsonWriterHelper writer = new JsonWriterHelper(context);
        assertTrue(writer.open(uri));
        writer.appendJsonArrayToFile(records);
        writer.close();
        Bundle bundle = new Bundle();
        bundle.putString(FileProviderUtils.ADD_METADATA_URI, uri.toString());
        // The md5 is taken from the file just written.
        bundle.putString(FileProviderUtils.ADD_METADATA_MD5, MD5Utils.getMD5(context, uri));
        return bundle;
    }

    private JsonArray readFile(String uri) {
        JsonReaderHelper reader = new JsonReaderHelper(context);
        assertTrue(reader.open(Uri.parse(uri)));
        // Up to 100 records, more than any test here writes.
        JsonArray records = reader.readNextJsonObjects(100);
        reader.close();
        return records;
    }

    @Test
    public void backUpThenRestoreOnAnEmptyDatabase() throws Exception {
        ContentValues c = new ContentValues();
        c.put("participant_normalized_destination", "+15551234");
        c.put("participant_count", 1);
        long conversation = insert("conversations", c);
        ContentValues p = new ContentValues();
        p.put("normalized_destination", "+15551234");
        long sender = insert("participants", p);
        seedMessage(conversation, sender, 100, 1000L, "Are you coming?");
        seedMessage(conversation, 0, 1, 2000L, "On my way");

        // Back-up: the agent writes every message into the cloud's "add" file.
        call(0, new Bundle());
        assertTrue(call(2, new Bundle()).getBoolean("has_dirty_data"));
        Bundle backup = call(3, new Bundle());
        JsonArray records = readFile(backup.getString(FileProviderUtils.ADD_METADATA_URI));
        assertEquals(2, records.size());
        assertEquals("Are you coming?", records.get(0).getAsJsonObject().get("body").getAsString());
        // The address comes from the conversation, because the second message has no sender.
        assertEquals("+15551234", records.get(1).getAsJsonObject().get("address").getAsString());

        // The server keeps them under its own ids; then nothing is dirty any more.
        JsonArray results = new JsonArray();
        // The server's answer maps each itemId to a cloud id; the records keep that id as well for
        // the restore below.
        for (int i = 0; i < records.size(); i++) {
            JsonObject record = records.get(i).getAsJsonObject();
            record.addProperty("globalId", "cloud-" + i);
            JsonObject result = new JsonObject();
            result.add("itemId", record.get("itemId"));
            result.addProperty("globalId", "cloud-" + i);
            results.add(result);
        }
        call(4, cloudFile(FileProviderUtils.makeBackupResultDataUri("sms", "add"), results));
        call(5, new Bundle());
        assertFalse(call(2, new Bundle()).getBoolean("has_dirty_data"));

        // Restore on a device without them.
        db.delete("conversations", null, null);
        // Nothing is left to count once the conversations are gone.
        assertEquals("0", call(17, new Bundle()).getString("meta_data_count"));
        // Forgets the local-to-cloud ids, as a new device would have none.
        context.getSharedPreferences("msg_cloud_sync", Context.MODE_PRIVATE).edit().clear().commit();
        call(6, new Bundle());
        Bundle restored = call(7, cloudFile(FileProviderUtils.makeRecoveryDataUri("sms", "add"), records));
        assertEquals(2, readFile(restored.getString(FileProviderUtils.ADD_METADATA_URI)).size());
        assertTrue(call(8, new Bundle()).getBoolean("handle_msg_result"));

        try (Cursor cursor = db.rawQuery("SELECT c.participant_normalized_destination, m.message_status, "
                + "parts.text FROM messages m JOIN conversations c ON (m.conversation_id = c._id) "
                + "JOIN parts ON (parts.message_id = m._id) ORDER BY m.received_timestamp", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("+15551234", cursor.getString(0));
            // The received message keeps its original status through the round trip.
            assertEquals(100, cursor.getInt(1));
            assertEquals("Are you coming?", cursor.getString(2));
            cursor.moveToNext();
            assertEquals("On my way", cursor.getString(2));
        }
        // A second restore of the same records adds nothing.
        call(7, cloudFile(FileProviderUtils.makeRecoveryDataUri("sms", "add"), records));
        // Two rows, not four.
        assertEquals("2", call(17, new Bundle()).getString("meta_data_count"));
    }
}
