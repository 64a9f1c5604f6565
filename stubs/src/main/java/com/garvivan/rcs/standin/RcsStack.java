// Stand-in for the RCS stack, the separate app "com.garvivan.rcs" whose services the RCS client API
// (com.garvivan.services.rcs) binds; that app can't be had here. It keeps its state in memory,
// accepts what the client sends, and answers through the same broadcasts that the real stack sends
// (SDKUpdateReceiver/SDKUpdateService take them in).
package com.garvivan.rcs.standin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.utils.RcsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in stack's state: its settings, chat log, group chats and file transfers (an in-memory
 * database that RcsStackProvider serves), its registration, and the broadcasts it sends.
 */
public final class RcsStack {

    public static final String ACTION_SERVICE_UP = "com.garvivan.services.rcs.action.SERVICE_UP";
    public static final String ACTION_REGISTER_STATUS_CHANGED =
            "com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED";
    public static final String ACTION_MESSAGE_STATUS_CHANGED =
            "com.garvivan.rcs.ACTION_MESSAGE_STATUS_CHANGED";
    public static final String ACTION_MESSAGE_NOTIFY = "com.garvivan.rcs.ACTION_MESSAGE_NOTIFY";
    public static final String ACTION_GROUP_CHAT_MANAGE_NOTIFY =
            "com.garvivan.rcs.ACTION_GROUP_CHAT_MANAGE_NOTIFY";
    public static final String ACTION_MESSAGE_COMPOSING = "com.garvivan.rcs.ACTION_MESSAGE_COMPOSING";

    /** Message types of the broadcasts: a one-to-one chat message, a group chat message, a file. */
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_GROUP_CHAT = 4;
    public static final int TYPE_FILE = 1;

    /** Group management events of ACTION_GROUP_CHAT_MANAGE_NOTIFY. */
    public static final int GROUP_EVENT_SUBJECT = 12;
    public static final int GROUP_EVENT_ICON = 13;

    /** File transfer ids start here, so ChatApi tells them from chat message ids. */
    public static final long FIRST_FILE_TRANSFER_ID = 461168601842738790L;

    private static RcsStack sInstance;

    public final Context mContext;
    public final SQLiteDatabase mDb;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean mRegistered;
    public ContactId mAccount = new ContactId("+15550000000");
    /** Thread of each one-to-one contact, learnt from the client or given to a new sender. */
    public final Map<String, Long> mThreads = new HashMap<>();
    public long mNextThreadId = 1000;
    public final Set<ContactId> mSpamNumbers = new HashSet<>();
    public final List<Chatbot> mChatbots = new ArrayList<>();
    /** The composing state the client last set for each chat (its thread id). */
    public final Map<Long, Boolean> mComposing = new HashMap<>();

    private RcsStack(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDb = new SQLiteOpenHelper(mContext, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE setting (key TEXT PRIMARY KEY, value TEXT)");
                db.execSQL("CREATE TABLE chatmessage (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " chat_id INTEGER, mode INTEGER, contact TEXT, msg_id TEXT, content TEXT,"
                        + " mime_type TEXT, direction INTEGER, status INTEGER, reason_code INTEGER,"
                        + " read_status INTEGER DEFAULT 0, timestamp INTEGER, timestamp_sent INTEGER,"
                        + " timestamp_delivered INTEGER DEFAULT 0, timestamp_displayed INTEGER DEFAULT 0,"
                        + " delivery_expiration INTEGER DEFAULT 0, expired_delivery INTEGER DEFAULT 0,"
                        + " conversation_id TEXT, contribution_id TEXT)");
                db.execSQL("CREATE TABLE groupchat (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " chat_id INTEGER UNIQUE, subject TEXT, icon TEXT, type INTEGER,"
                        + " chairman TEXT, participants TEXT, state INTEGER, reason_code INTEGER,"
                        + " contribution_id TEXT, conversation_id TEXT, timestamp INTEGER)");
                db.execSQL("CREATE TABLE filetransfer (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " ft_id TEXT, contact TEXT, file TEXT, filename TEXT, chat_id INTEGER,"
                        + " protocol INTEGER, msg_id TEXT, mime_type TEXT, state INTEGER,"
                        + " reason_code INTEGER, read_status INTEGER DEFAULT 0, disposition INTEGER,"
                        + " direction INTEGER, timestamp INTEGER, timestamp_sent INTEGER,"
                        + " timestamp_delivered INTEGER, timestamp_displayed INTEGER,"
                        + " delivery_expiration INTEGER, expired_delivery INTEGER,"
                        + " transferred INTEGER, filesize INTEGER, fileicon TEXT, upload_tid TEXT,"
                        + " download_uri TEXT, fileicon_mime_type TEXT, fileicon_expiration INTEGER,"
                        + " file_expiration INTEGER, fileicon_download_uri TEXT, fileicon_size INTEGER,"
                        + " retry_count INTEGER DEFAULT 0, conversation_id TEXT)");
                db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('filetransfer', ?)",
                        new Object[] {FIRST_FILE_TRANSFER_ID - 1});
                String[][] settings = {
                        {"ServiceActivated", "true"},
                        {"FtMsrpMaxSize", String.valueOf(10 * 1024 * 1024)},
                        {"MaxFileTransferSize", String.valueOf(100 * 1024 * 1024)},
                        {"MaxChatParticipants", "100"},
                        {"MaxClosedGroupChatParticipants", "20"},
                        {"msgDeliveryTimeout", String.valueOf(5 * 60 * 1000)},
                        {"ChatbotDirectory", "https://chatbot-directory.invalid/"},
                        {"ChatbotMsgTech", "1"}
                };
                for (String[] setting : settings) {
                    ContentValues values = new ContentValues();
                    values.put("key", setting[0]);
                    values.put("value", setting[1]);
                    db.insert("setting", null, values);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        mChatbots.add(newChatbot("sip:weather@botplatform.invalid", "Weather Bot",
                "Forecasts for your town", "+15551230001"));
        mChatbots.add(newChatbot("sip:travel@botplatform.invalid", "Travel Bot",
                "Flight and train times", "+15551230002"));
        mChatbots.add(newChatbot("sip:shop@botplatform.invalid", "Shop Bot",
                "Order tracking", "+15551230003"));
    }

    public static synchronized RcsStack get(Context context) {
        if (sInstance == null) {
            sInstance = new RcsStack(context);
        }
        return sInstance;
    }

    /** Forgets all state (a fresh stack, as after reinstalling it). */
    public static synchronized void reset() {
        if (sInstance != null) {
            sInstance.mDb.close();
        }
        sInstance = null;
    }

    private static Chatbot newChatbot(String serviceId, String name, String description,
            String number) {
        Chatbot chatbot = new Chatbot();
        chatbot.serviceId = serviceId;
        chatbot.serviceName = name;
        chatbot.serviceIcon = "https://botplatform.invalid/icons/"
                + serviceId.substring(4, serviceId.indexOf('@')) + ".png";
        chatbot.serviceDescription = description;
        chatbot.number = number;
        chatbot.sms = number;
        chatbot.callBackPhoneNumber = number;
        chatbot.provider = "Bot Platform";
        chatbot.verified = true;
        return chatbot;
    }

    public String getSetting(String key) {
        try (Cursor cursor = mDb.query("setting", new String[] {"value"}, "key = ?",
                new String[] {key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void setSetting(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        mDb.insertWithOnConflict("setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getIntSetting(String key) {
        return Integer.parseInt(getSetting(key));
    }

    /** Starts the stack (StartService): it comes up and registers. */
    public void start() {
        mContext.sendBroadcast(new Intent(ACTION_SERVICE_UP));
        setRegistered(true);
    }

    public void setRegistered(boolean registered) {
        mRegistered = registered;
        Intent intent = new Intent(ACTION_REGISTER_STATUS_CHANGED);
        intent.putExtra("code", registered ? 0 : 1);
        mContext.sendBroadcast(intent);
    }

    public long threadOf(String contact) {
        Long threadId = mThreads.get(contact);
        if (threadId == null) {
            threadId = mNextThreadId++;
            mThreads.put(contact, threadId);
        }
        return threadId;
    }

    /** Stores an outgoing chat message and reports it sent, then delivered. */
    public long sendChatMessage(long threadId, String contact, String text, String mimeType,
            boolean group) {
        long id = insertChatMessage(threadId, contact, text, mimeType, 1,
                Message.Status.QUEUED.toInt());
        int type = group ? TYPE_GROUP_CHAT : TYPE_CHAT;
        mHandler.post(() -> updateChatStatus(id, threadId, contact, type, Message.Status.SENT));
        mHandler.post(() -> updateChatStatus(id, threadId, contact, type, Message.Status.DELIVERED));
        return id;
    }

    public long insertChatMessage(long threadId, String contact, String text, String mimeType,
            int direction, int status) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("chat_id", threadId);
        values.put("mode", Message.MessageMode.PAGE.toInt());
        values.put("contact", contact);
        values.put("msg_id", Long.toHexString(now) + Long.toHexString(System.nanoTime()));
        values.put("content", text);
        values.put("mime_type", mimeType);
        values.put("direction", direction);
        values.put("status", status);
        values.put("reason_code", 0);
        values.put("timestamp", now);
        values.put("timestamp_sent", now);
        return mDb.insert("chatmessage", null, values);
    }

    public void updateChatStatus(long id, long threadId, String contact, int type,
            Message.Status status) {
        ContentValues values = new ContentValues();
        values.put("status", status.toInt());
        if (status == Message.Status.DELIVERED) {
            values.put("timestamp_delivered", System.currentTimeMillis());
        }
        mDb.update("chatmessage", values, "_id = ?", new String[] {String.valueOf(id)});
        Intent intent = new Intent(ACTION_MESSAGE_STATUS_CHANGED);
        intent.putExtra("id", id);
        intent.putExtra("threadId", threadId);
        intent.putExtra("number", contact);
        intent.putExtra("messageType", type);
        intent.putExtra("status", status.toInt());
        intent.putExtra("code", 0);
        mContext.sendBroadcast(intent);
    }

    /**
     * A chat message arrives from the network: it is stored and the client is notified. Returns
     * the message's id.
     */
    public long receiveChatMessage(String contact, String text) {
        return receiveChatMessage(threadOf(contact), contact, text, TYPE_CHAT);
    }

    /** A member's message arrives in the group chat (its chat id): stored and notified as a group chat message. */
    public long receiveGroupChatMessage(long chatId, String contact, String text) {
        return receiveChatMessage(chatId, contact, text, TYPE_GROUP_CHAT);
    }

    private long receiveChatMessage(long threadId, String contact, String text, int type) {
        long id = insertChatMessage(threadId, contact, text, "text/plain", 0,
                Message.Status.RECEIVED.toInt());
        Intent intent = new Intent(ACTION_MESSAGE_NOTIFY);
        intent.putExtra("id", id);
        intent.putExtra("threadId", threadId);
        intent.putExtra("number", contact);
        intent.putExtra("messageType", type);
        mContext.sendBroadcast(intent);
        return id;
    }

    /**
     * A file arrives from the network: the transfer is stored as done and the client is notified.
     * Returns the transfer's id.
     */
    public long receiveFile(String contact, String file, String mimeType) {
        long threadId = threadOf(contact);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("contact", contact);
        values.put("file", file);
        values.put("filename", Uri.parse(file).getLastPathSegment());
        values.put("chat_id", threadId);
        values.put("protocol", FileTransfer.FileTransferProtocol.HTTP.toInt());
        values.put("mime_type", mimeType);
        values.put("direction", RcsService.Direction.INCOMING.toInt());
        values.put("state", FileTransfer.State.TRANSFERRED.toInt());
        values.put("reason_code", FileTransfer.ReasonCode.UNSPECIFIED.toInt());
        values.put("timestamp", now);
        values.put("timestamp_sent", now);
        long id = mDb.insert("filetransfer", null, values);
        Intent intent = new Intent(ACTION_MESSAGE_NOTIFY);
        intent.putExtra("id", id);
        intent.putExtra("threadId", threadId);
        intent.putExtra("number", contact);
        intent.putExtra("messageType", TYPE_FILE);
        mContext.sendBroadcast(intent);
        return id;
    }

    /** The contact starts or stops typing in its one-to-one chat: the client is told. */
    public void receiveComposing(String contact, boolean composing) {
        Intent intent = new Intent(ACTION_MESSAGE_COMPOSING);
        intent.putExtra("threadId", threadOf(contact));
        intent.putExtra("number", contact);
        intent.putExtra("state", composing);
        mContext.sendBroadcast(intent);
    }

    /** Reports a change of a group chat's subject or icon to the client. */
    public void notifyGroupChanged(long threadId, int event, String subject, String icon) {
        Intent intent = new Intent(ACTION_GROUP_CHAT_MANAGE_NOTIFY);
        intent.putExtra("threadId", threadId);
        intent.putExtra("type", event);
        intent.putExtra("subject", subject);
        intent.putExtra("icon", icon);
        mContext.sendBroadcast(intent);
    }
}
