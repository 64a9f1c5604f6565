package com.ixlalor.nms.service.hey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.autodelete.KeywordCheckerTest;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.file.StringUtils;
import app.intercept.KeywordContract;
import app.messaging.action.MessageCoreTest;
import app.messaging.action.PendingMessagesAction;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.nms.NmsHelper;

import com.android.mms.datamodel.MessagingContentProvider;
import com.google.gson.Gson;
import com.android.mms.ui.conversation.ConversationActivity;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

import im.floo.floolib.BMXClient;
import im.floo.floolib.BMXMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** A Hey message from a service number, received through the Hey engine of the debug build. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixlalor.nms.service.hey") // own sandbox: the engines are listed once per class loader
public class HeyEngineTest {

    /** The debug log tag is on before the app starts, so NmsEngineManager lists HeyEngine. */
    @BeforeClass
    public static void debugTagOn() {
        ShadowLog.setLoggable("oneplus818", Log.VERBOSE);
    }

    /** The app's providers and SIM 1 (13800138000), its Hey account activated. */
    private MessageCoreTest activate() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(1).setSimSlotIndex(0).setNumber("13800138000").buildSubscriptionInfo());
        TelephonyManager sim = app.getSystemService(TelephonyManager.class);
        shadowOf(sim).setTelephonyManagerForSubscriptionId(1, sim);
        AppContext context = (AppContext) AppHolder.instance;
        assertTrue(context.nmsManager.getHtEngine().activateAccount(1, null));
        return core;
    }

    /** A service number's chat, as the Hey engine hands it over with a message. */
    private static ChatInfo chat(String chatId, String name, String appid, String number) {
        ChatInfo chat = new ChatInfo();
        chat.chatId = chatId;
        chat.name = name;
        chat.appid = appid;
        chat.number = number;
        return chat;
    }

    @Test
    public void deliveredMessageLandsInConversationWithItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = activate();

        ChatInfo chat = chat("9001", "Coffee Shop", "shop-9001", "95555");
        HeyMessage message = HeyMessage.createFrom("{\"msgId\":\"m-1\",\"text\":{\"content\":\"Your order is ready\"}}", "text");
        message.setChatInfo(chat);
        // The service number as a menu fetch stored it earlier: its row with the menu.
        Database db = SessionStore.current(app).open();
        Conversation recipient = Conversation.create(200, NmsHelper.getHeyAddress(message));
        recipient.menuId = "shop-9001";
        MessageDao.saveConversation(db, recipient);
        ContentValues menu = new ContentValues();
        menu.put("menu", "{\"state\":1,\"menus\":[{\"name\":\"Order\",\"type\":3,\"data\":\"https://shop/order\"},"
                + "{\"name\":\"Coupons\",\"type\":3,\"data\":\"https://shop/coupons\"},"
                + "{\"name\":\"Help\",\"type\":3,\"data\":\"https://shop/help\"}]}");
        MessageDao.updateRecipient(db, recipient.transactionId, menu);

        app.sendBroadcast(new Intent("oneplus.nms.action.NMS_DELIVER").setPackage(app.getPackageName())
                .putExtra("extra_source", 200).putExtra("extra_type", "text").putExtra("extra_message", message));
        core.runServices();

        String conversationId = MessageDao.getConversationByTransactionId(db, recipient.transactionId).conversationId;
        assertNotNull(conversationId);
        try (Cursor c = db.query("messages", new String[] {"_id"}, "conversation_id = ?",
                new String[] {conversationId}, null, null, null)) {
            assertEquals(1, c.getCount());
        }

        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LinearLayout menuRow = activity.findViewById(R.id.menu_sub);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_root).getVisibility());
        assertEquals(3, menuRow.getChildCount());
        assertEquals("Order", ((TextView) menuRow.getChildAt(0).findViewById(R.id.menu_name)).getText().toString());
        assertEquals("Help", ((TextView) menuRow.getChildAt(2).findViewById(R.id.menu_name)).getText().toString());
    }

    /** A shop-window message whose JSON carries no window still lands in its conversation. */
    @Test
    public void windowMessageWithoutWindowLands() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = activate();
        ChatInfo chat = chat("9003", "Shoe Shop", "shop-9003", "95557");
        HeyMessage message = HeyMessage.createFrom("{\"msgId\":\"m-3\"}", "window");
        message.setChatInfo(chat);

        app.sendBroadcast(new Intent("oneplus.nms.action.NMS_DELIVER").setPackage(app.getPackageName())
                .putExtra("extra_source", 200).putExtra("extra_type", "window").putExtra("extra_message", message));
        core.runServices();

        Database db = SessionStore.current(app).open();
        try (Cursor c = db.query("messages", new String[] {"_id"}, null, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    /** A message with a word of the security app's black keyword list is not stored. */
    @Test
    public void messageWithBlackKeywordIsNotStored() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = activate();
        Robolectric.setupContentProvider(KeywordCheckerTest.SecurityProvider.class,
                "com.ixlalor.communication.sms.interceptionProvider");
        ContentValues keyword = new ContentValues();
        keyword.put("body", "Lottery");
        keyword.put("date", System.currentTimeMillis());
        keyword.put("type", "0");
        app.getContentResolver().insert(KeywordContract.keywordsUri, keyword);
        HeyMessage message = HeyMessage.createFrom("{\"msgId\":\"m-4\",\"text\":{\"content\":\"You won the LOTTERY\"}}", "text");
        message.setChatInfo(chat("9004", "Prize Desk", "shop-9004", "95558"));

        app.sendBroadcast(new Intent("oneplus.nms.action.NMS_DELIVER").setPackage(app.getPackageName())
                .putExtra("extra_source", 200).putExtra("extra_type", "text").putExtra("extra_message", message));
        core.runServices();

        Database db = SessionStore.current(app).open();
        try (Cursor c = db.query("messages", new String[] {"_id"}, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** The service number's conversation, and a text in it waiting to be sent. */
    private static DraftData textWaitingFor(Database db, ChatInfo chat, long threadId, String smsUri, String text) {
        Conversation recipient = Conversation.create(200, NmsHelper.buildAddress(200, chat.chatId));
        recipient.menuId = chat.appid;
        recipient.conversationId = MessageDao.createConversation(db, threadId, false,
                GroupParticipant.create(recipient.transactionId, 1), false);
        MessageDao.saveConversation(db, recipient);
        DraftData message = DraftData.createNms(recipient.conversationId, "13800138000", null);
        HeyMessage hey = HeyMessage.createOutgoingMessage(chat, Uri.parse(smsUri), text);
        message.addPart(MessagePart.create(new Gson().toJson(hey), StringUtils.textType, null));
        MessageDao.insertMessage(db, message);
        return message;
    }

    @Test
    public void textToServiceNumberGoesOutOnImAndIsMarkedSent() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = activate();
        ChatInfo chat = chat("9002", "Tea Shop", "shop-9002", "95556");
        Database db = SessionStore.current(app).open();
        DraftData message = textWaitingFor(db, chat, 7L, "content://sms/1", "Two lattes please");

        new PendingMessagesAction().start();
        core.runServices();

        BMXMessage sent = BMXClient.getInstance().sent.get(BMXClient.getInstance().sent.size() - 1);
        assertTrue(sent.content(), sent.content().contains("Two lattes please"));
        assertEquals(9002L, sent.toId());
        assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, MessageDao.getMessageById(db, message.messageId).status);
    }

    /** A second pending-messages run (another send or receive finished) while the text is on its way. */
    @Test
    public void textToServiceNumberGoesOutOnceWhenPendingMessagesRunTwice() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = activate();
        ChatInfo chat = chat("9004", "Bake Shop", "shop-9004", "95558");
        Database db = SessionStore.current(app).open();
        DraftData message = textWaitingFor(db, chat, 9L, "content://sms/2", "One croissant");
        int before = BMXClient.getInstance().sent.size();

        new PendingMessagesAction().start();
        new PendingMessagesAction().start();
        core.runServices();

        assertEquals(before + 1, BMXClient.getInstance().sent.size());
        assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, MessageDao.getMessageById(db, message.messageId).status);
    }

    @Test
    public void textTypedToServiceNumberGoesOutOnImAndIsMarkedSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = activate();
        Database db = SessionStore.current(app).open();
        Conversation recipient = Conversation.create(200, NmsHelper.buildAddress(200, "9003"));
        recipient.menuId = "shop-9003";
        recipient.conversationId = MessageDao.createConversation(db, 8L, false,
                GroupParticipant.create(recipient.transactionId, 1), false);
        MessageDao.saveConversation(db, recipient);

        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", recipient.conversationId))
                .setup().get();
        ((TextView) activity.findViewById(R.id.compose_message_text)).setText("Green tea please");
        activity.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }

        BMXMessage sent = BMXClient.getInstance().sent.get(BMXClient.getInstance().sent.size() - 1);
        assertTrue(sent.content(), sent.content().contains("Green tea please"));
        assertEquals(9003L, sent.toId());
        try (Cursor c = db.query("messages", new String[] {"message_status"}, "conversation_id = ?",
                new String[] {recipient.conversationId}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, c.getInt(0));
        }
    }
}
