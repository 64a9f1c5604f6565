package com.ixlalor.nms.service.hey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.conversation.list.Conversation;
import app.conversation.list.GroupParticipant;
import app.file.PreferenceStore;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.nms.NmsHelper;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.AsyncImageView;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.VideoThumbnailView;
import com.android.mms.ui.conversation.ConversationActivity;
import com.ixlalor.hey.ui.CouponActivity;
import com.heytap.mcssdk.PushManager;
import com.ixlalor.hey.ui.servicenumber.shop.ui.ShopHomepageActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ShopHomepageFragmentBindingImpl;
import com.ixlalor.nms.NmsFileProvider;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.service.mont.NMSJobSchedulerService;
import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.model.SendExtra;
import com.ixlalor.nms.servicenumber.send.BmxSendMgr;
import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;
import com.ixlalor.nms.servicenumber.send.request.content.BmxContentText;
import com.ixlalor.nms.stub.NmsServer;

import im.floo.floolib.BMXClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Network (Hey) messages of service numbers in the conversation screen, from the Hey engine of the debug build. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.ixlalor.nms.service.hey") // own sandbox: the engines are listed once per class loader
public class NetworkMessagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MessageCoreTest core = new MessageCoreTest();
    private final NmsServer server;
    private Database db;

    public NetworkMessagesTest() throws Exception {
        server = new NmsServer();
    }

    /** The debug log tag is on before the app starts, so NmsEngineManager lists HeyEngine. */
    @BeforeClass
    public static void debugTagOn() {
        ShadowLog.setLoggable("oneplus818", Log.VERBOSE);
    }

    /** A user with SIM 1 (13800138000), the service on and its Hey account activated, online. */
    @Before
    public void activate() {
        // Points the app at this test's server, which is a new one for each test instance, before
        // setUp and activation run.
        System.setProperty("nms.server.url", server.url());
        core.setUp();
        Robolectric.setupContentProvider(ThreadIds.class, "mms-sms");
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(1).setSimSlotIndex(0).setNumber("13800138000").buildSubscriptionInfo());
        TelephonyManager sim = app.getSystemService(TelephonyManager.class);
        shadowOf(sim).setTelephonyManagerForSubscriptionId(1, sim);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network reports internet, so code that checks connectivity finds the device
        // online.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // The agreement, the network message switch, the system feature and master sync are all
        // turned on before activation.
        NmsHelper.setAgreement(true);
        PreferenceStore.getInstance().putBoolean(app.getString(R.string.network_message_switch_key), true);
        shadowOf(app.getPackageManager()).setSystemFeature("oem.nms.support", true);
        ContentResolver.setMasterSyncAutomatically(true);
        assertTrue(((AppContext) AppHolder.instance).nmsManager.getHtEngine().activateAccount(1, null));
        // The database is opened only after setUp and activation.
        db = SessionStore.current(app).open();
    }

    /** The platform's telephony thread table (content://mms-sms/threadID): a thread of its own for each address. */
    public static class ThreadIds extends MessageCoreTest.ThreadIdProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // The low 16 bits of the recipient's hash are added to 10, so ids fall within
            // 10..65545, and the same address always maps to the same id. The uri must carry a
            // recipient parameter.
            cursor.addRow(new Object[] {10L + (uri.getQueryParameter("recipient").hashCode() & 0xffff)});
            return cursor;
        }
    }

    private static ChatInfo shop(String chatId, String menuId) {
        ChatInfo chat = new ChatInfo();
        chat.chatId = chatId;
        chat.name = "Coffee Shop";
        // appid is the menu id, and NmsServer.shops is keyed by it.
        chat.appid = menuId;
        // For chat id "9001" this gives "959001".
        chat.number = "95" + chatId;
        return chat;
    }

    /** A Hey message as the Hey engine hands it to the app. */
    private void deliver(String json, String type, ChatInfo chat) {
        HeyMessage message = HeyMessage.createFrom(json, type);
        message.setChatInfo(chat);
        // Source 200 matches buildAddress(200, ...) in conversationOf, so each delivered chat can
        // be found again.
        app.sendBroadcast(new Intent("oneplus.nms.action.NMS_DELIVER").setPackage(app.getPackageName())
                .putExtra("extra_source", 200).putExtra("extra_type", type).putExtra("extra_message", message));
        core.runServices();
    }

    private String conversationOf(ChatInfo chat) {
        // Throws if no conversation row exists for the chat, that is, if nothing was delivered to
        // it.
        return MessageDao.getConversationByTransactionId(db, NmsHelper.buildAddress(200, chat.chatId)).conversationId;
    }

    private ConversationActivity open(String conversationId) throws Exception {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        idle();
        return activity;
    }

    private static void idle() throws Exception {
        // 20 passes of 50 ms, about one second, with the main looper idled on each pass.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void draw(View root, String file) throws Exception {
        // An exact 1080×1920 size, so each drawing is the same size whatever the window is; the
        // target directory must already exist for the PNG to be written.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Only shown TextViews count, so hidden text cannot satisfy or break the checks; the texts
        // are joined with '|'.
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private int status(String sql) {
        try (Cursor part = db.rawQuery(sql, null)) {
            // Column 1 is message_status in the queries passed here, so a query must select the
            // status second; -1 means no row matched.
            return part.moveToFirst() ? part.getInt(1) : -1;
        }
    }

    private static byte[] picture(int color) {
        // 120×90, the width and height given in the image message.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void couponAndPictureShowAsTheirCards() throws Exception {
        server.files.put("/p.png", picture(0xff3366cc));
        ChatInfo chat = shop("9001", "shop-9001");
        // The picture is delivered first and comes out as row 0, even though its msgId sorts after
        // the coupon's.
        deliver("{\"msgId\":\"m-2\",\"image\":{\"imageUrl\":\"" + server.url() + "/p.png\",\"width\":120,\"height\":90}}", "image", chat);
        deliver("{\"msgId\":\"m-1\",\"card\":{\"title\":\"Latte voucher\",\"name\":\"5 off any latte\",\"code\":\"C-77\"}}", "card", chat);

        ConversationActivity activity = open(conversationOf(chat));
        draw(activity.getWindow().getDecorView(), "hey-cards.png");
        RecyclerView list = activity.findViewById(R.id.list);
        // One row a message: the picture (its single-picture card), then the coupon card.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(200, list.getAdapter().getItemViewType(0));
        assertEquals(216, list.getAdapter().getItemViewType(1));
        assertNotNull(((AsyncImageView) list.getChildAt(0).findViewById(R.id.picture)).getDrawable());
        View coupon = list.getChildAt(1);
        // Child 1 of card_content holds the coupon's name line.
        assertEquals("5 off any latte", ((TextView) ((ViewGroup) coupon.findViewById(R.id.card_content)).getChildAt(1)).getText().toString());
        coupon.findViewById(R.id.card_content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), started.getComponent().getClassName());

        // The launcher's row of the conversation names the coupon instead of showing its JSON.
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        idle();
        draw(launcher.getWindow().getDecorView(), "hey-cards-list.png");
        StringBuilder texts = new StringBuilder();
        collectTexts(launcher.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.indexOf(app.getString(R.string.hey_nms_type_coupon)) >= 0);
        // No '{' in any shown text, so no raw message JSON reaches the list.
        assertEquals(texts.toString(), -1, texts.indexOf("{"));
    }

    @Test
    public void receivedVideoIsDownloadedFromTheConversation() throws Exception {
        // Eight bytes, matching fileSize 8 in the message and the length checked at the end.
        server.files.put("/v.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ChatInfo chat = shop("9002", "shop-9002");
        deliver("{\"msgId\":\"m-3\",\"isImMessage\":true,\"video\":{\"videoUrl\":\"" + server.url()
                + "/v.mp4\",\"duration\":3,\"fileSize\":8,\"width\":320,\"height\":240}}", "video", chat);

        ConversationActivity activity = open(conversationOf(chat));
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        VideoThumbnailView video = (VideoThumbnailView) ((ViewGroup) list.getChildAt(0)
                .findViewById(R.id.multiple_other_attachments)).getChildAt(0);
        draw(activity.getWindow().getDecorView(), "hey-video.png");
        assertEquals(View.VISIBLE, video.downloadButton.getVisibility());
        video.downloadButton.performClick();
        String sql = "SELECT p.uri, m.message_status FROM parts p JOIN messages m ON m._id = p.message_id "
                + "WHERE p.content_type LIKE 'video/%'";
        // Polls for up to 5 s (50 × 100 ms), running services on each pass, until the video's
        // message reaches status 100.
        for (int i = 0; i < 50 && status(sql) != 100; i++) {
            core.runServices();
            Thread.sleep(100);
        }

        // The Hey engine fetched the video into the part's file, and the message is complete.
        assertTrue(server.received.toString(), server.received.toString().contains("/v.mp4"));
        assertEquals(100, status(sql));
        try (Cursor part = db.rawQuery(sql, null)) {
            part.moveToFirst();
            // Eight bytes were served, so the part's file holds 8 bytes.
            assertEquals(8, NmsFileProvider.getFileForUri(Uri.parse(part.getString(0))).length());
        }
    }

    @Test
    public void failedVideoDownloadOffersItAgainAndATapRetries() throws Exception {
        // Only /a.mp4 is served at first; /b.mp4 is added later, before the retry.
        server.files.put("/a.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ChatInfo chat = shop("9006", "shop-9006");
        deliver("{\"msgId\":\"m-6\",\"isImMessage\":true,\"video\":{\"videoUrl\":\"" + server.url()
                + "/a.mp4\",\"duration\":3,\"fileSize\":8,\"width\":320,\"height\":240}}", "video", chat);
        deliver("{\"msgId\":\"m-7\",\"isImMessage\":true,\"video\":{\"videoUrl\":\"" + server.url()
                + "/b.mp4\",\"duration\":4,\"fileSize\":5,\"width\":320,\"height\":240}}", "video", chat);
        ConversationActivity activity = open(conversationOf(chat));
        RecyclerView list = activity.findViewById(R.id.list);
        // Both rows get tapped: row 0 is m-6 (a.mp4) and row 1 is m-7 (b.mp4).
        for (int i = 0; i < 2; i++) {
            ((VideoThumbnailView) ((ViewGroup) list.getChildAt(i).findViewById(R.id.multiple_other_attachments))
                    .getChildAt(0)).downloadButton.performClick();
        }
        // MIN(_id) picks the first delivered message, m-6. This holds only while these two are the
        // only messages in the table.
        String served = "SELECT p.uri, m.message_status FROM parts p JOIN messages m ON m._id = p.message_id "
                + "WHERE p.content_type LIKE 'video/%' AND m._id = (SELECT MIN(_id) FROM messages)";
        // The same query for the latest message, m-7.
        String lacking = served.replace("MIN", "MAX");
        // Waits for both end states at once, for up to 5 s.
        for (int i = 0; i < 50 && (status(served) != 100 || status(lacking) != 131); i++) {
            core.runServices();
            Thread.sleep(100);
        }
        assertEquals(100, status(served));
        // The stand-in lacks the second video: it is offered for download again.
        assertEquals(131, status(lacking));
        // Lets the list rebind the failed row before its button is read.
        idle();
        VideoThumbnailView video = (VideoThumbnailView) ((ViewGroup) list.getChildAt(1)
                .findViewById(R.id.multiple_other_attachments)).getChildAt(0);
        assertEquals(View.VISIBLE, video.downloadButton.getVisibility());

        // Once the stand-in has it, a tap fetches it from its address.
        server.files.put("/b.mp4", new byte[] {1, 2, 3, 4, 5});
        video.downloadButton.performClick();
        for (int i = 0; i < 50 && status(lacking) != 100; i++) {
            core.runServices();
            Thread.sleep(100);
        }
        assertEquals(100, status(lacking));
        try (Cursor part = db.rawQuery(lacking, null)) {
            part.moveToFirst();
            // Five bytes were served for /b.mp4.
            assertEquals(5, NmsFileProvider.getFileForUri(Uri.parse(part.getString(0))).length());
        }
    }

    @Test
    public void menuFetchedOnTheVisitShowsOnIt() throws Exception {
        // Only shop-9003 has a menu on the server; shop-9005 gets none.
        server.shops.put("shop-9003", "{\"state\":1,\"updateTime\":5,\"menus\":["
                + "{\"name\":\"Order\",\"type\":3,\"data\":\"https://shop/order\"},"
                + "{\"name\":\"Coupons\",\"type\":3,\"data\":\"https://shop/coupons\"},"
                + "{\"name\":\"Help\",\"type\":3,\"data\":\"https://shop/help\"}]}");
        ChatInfo withMenu = shop("9003", "shop-9003");
        ChatInfo noMenu = shop("9005", "shop-9005");
        deliver("{\"msgId\":\"m-4\",\"text\":{\"content\":\"Welcome\"}}", "text", withMenu);
        deliver("{\"msgId\":\"m-5\",\"text\":{\"content\":\"Hello\"}}", "text", noMenu);

        // The first visit fetches the menu, and shows it once the fetch has stored it.
        ConversationActivity activity = open(conversationOf(withMenu));
        // menu_root is looked up until it appears, since it exists only after the fetch has stored
        // the menu; up to 50 passes.
        for (int i = 0; i < 50 && activity.findViewById(R.id.menu_root) == null; i++) {
            core.runServices();
            idle();
        }
        draw(activity.getWindow().getDecorView(), "hey-menu.png");
        LinearLayout menuRow = activity.findViewById(R.id.menu_sub);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_root).getVisibility());
        assertEquals(3, menuRow.getChildCount());
        assertEquals("Coupons", ((TextView) menuRow.getChildAt(1).findViewById(R.id.menu_name)).getText().toString());

        // A service number the server holds no menu for keeps the text input.
        ConversationActivity other = open(conversationOf(noMenu));
        core.runServices();
        idle();
        // null: the menu view was never created for this conversation.
        assertEquals(null, other.findViewById(R.id.menu_root));
        assertEquals(View.VISIBLE, other.findViewById(R.id.input_container).getVisibility());
    }

    @Test
    public void shopPageOpensFromTheConversationOptionsAndTakesTaps() throws Exception {
        // Each "click" value is itself JSON, escaped inside the shop JSON.
        server.shops.put("shop-9004", "{\"name\":\"Coffee 9004\",\"desc\":\"Fresh beans\",\"state\":1,"
                + "\"supportList\":{\"total\":1,\"data\":[{\"name\":\"Order ahead\",\"click\":"
                + "\"{\\\"name\\\":\\\"Order ahead\\\",\\\"clickAction\\\":{\\\"type\\\":2,\\\"url\\\":\\\"https://shop/order\\\"}}\"}]},"
                + "\"storeList\":{\"total\":1,\"data\":[{\"name\":\"Main St\",\"phone\":\"5551234\",\"click\":"
                + "\"{\\\"name\\\":\\\"Main St\\\",\\\"clickAction\\\":{\\\"type\\\":9,\\\"url\\\":\\\"https://maps/shop\\\","
                + "\\\"payload\\\":{\\\"locationX\\\":\\\"121.4\\\",\\\"locationY\\\":\\\"31.2\\\"}}}\"}]}}");
        ChatInfo chat = shop("9004", "shop-9004");
        deliver("{\"msgId\":\"m-6\",\"text\":{\"content\":\"Welcome\"}}", "text", chat);
        ConversationActivity conversation = open(conversationOf(chat));
        assertTrue(shadowOf(conversation).clickMenuItem(R.id.action_conversation_options));
        // Each idle() lasts about one second, so this waits up to about 40 s for the popup.
        for (int i = 0; i < 40 && conversation.mOptionsPopup == null; i++) {
            idle();
        }
        ListPopupWindow popup = conversation.mOptionsPopup.popupWindow;
        draw(popup.getListView().getRootView(), "hey-options.png");
        ListAdapter items = popup.getListView().getAdapter();
        for (int i = 1; i < items.getCount(); i++) {
            if (conversation.getString(R.string.shop_setting_conversation_entry).equals(items.getItem(i))) {
                popup.performItemClick(i);
            }
        }
        Intent started = shadowOf(conversation).getNextStartedActivity();
        // The shop page receives the conversation's address built from chat id 9004.
        assertEquals(NmsHelper.buildAddress(200, "9004"), started.getStringExtra("network_recipient_tid"));
        ShopHomepageActivity page = Robolectric.buildActivity(ShopHomepageActivity.class, started).setup().get();
        // Waits until the header presenter exists and its loadState has reached 1.
        for (int i = 0; i < 50 && (page.homepageFragment.headerPresenter == null
                || page.homepageFragment.headerPresenter.loadState.get() != 1); i++) {
            idle();
        }
        // Applies pending bindings so the views hold the loaded shop before they are drawn and
        // tapped.
        page.homepageFragment.binding.executePendingBindings();
        draw(page.getWindow().getDecorView(), "hey-shop-page.png");
        ShopHomepageFragmentBindingImpl binding = (ShopHomepageFragmentBindingImpl) page.homepageFragment.binding;

        // The service row opens its page; the store's map button opens the map at the store.
        binding.mboundView20.performClick();
        assertEquals("https://shop/order", shadowOf(page).getNextStartedActivity().getDataString());
        binding.avatarImage.performClick();
        // locationY "31.2" comes first and locationX "121.4" second in the geo uri.
        assertEquals("geo:31.2,121.4", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void textToPersonGoesToTheImAccountOfTheirNumber() throws Exception {
        // The server knows 13800138001 as user 501.
        server.users.put("13800138001", 501L);
        // The settings file points the platform's user server at the stand-in, read as at start.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "config.ini"))) {
            // The file has to be written before SrvSettings.init reads it.
            out.write(("[srv_msg]\nratel_base_url=" + server.url() + "\n").getBytes("UTF-8"));
        }
        SrvSettings.init(app);

        // The +86 form still reaches user 501, who was registered without the prefix.
        assertEquals(BmxSendMgr.RESULT_SUCCESS, sendText("+8613800138001"));
        assertEquals(501L, BMXClient.getInstance().sent.get(BMXClient.getInstance().sent.size() - 1).toId());
        // The last request the server saw is the isRegistered lookup.
        assertTrue(server.received.get(server.received.size() - 1).startsWith("/user/isRegistered "));
        // A number of no user of the platform has no chat id to send to.
        assertEquals(BmxSendMgr.RESULT_FAIL_GET_RECIPIENT_CHAT_ID, sendText("13800138002"));
    }

    /**
     * Sends one text to a person's number and returns BmxSendMgr's result code.
     */
    private static int sendText(String number) {
        BmxSendRequest request = new BmxSendRequest(SendExtra.Scene.CLICK_IN_COMPOSE_VIEW);
        request.setRecipient(BmxSendMgr.makeRecipientPerson(number));
        request.setContent(new BmxContentText("See you at 6"));
        request.setSendMethod(SendExtra.SendMethod.TEDDY_BMX);
        return BmxSendMgr.getInstance().send(request);
    }

    @Test
    public void deviceMappingCarriesThePushRegistrationId() throws Exception {
        // Lets the app read each SIM's subscriber id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        for (int sub = 1; sub <= 2; sub++) {
            // A separate TelephonyManager for each subscription, so each one holds its own
            // subscriber id.
            TelephonyManager sim = ReflectionHelpers.callConstructor(TelephonyManager.class,
                    ReflectionHelpers.ClassParameter.from(Context.class, app));
            // Sub 1 gets "460001" and sub 2 gets "460002", the same values as the job's imsi extra
            // below.
            shadowOf(sim).setSubscriberId("46000" + sub);
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(sub, sim);
        }
        for (int sub = 1; sub <= 2; sub++) {
            // The device-mapping job that the Mont engine schedules for each SIM, as the system runs it.
            PersistableBundle extras = new PersistableBundle();
            extras.putString("imsi", "46000" + sub);
            // The job id is the subscription number and the extras carry the imsi. The parameter
            // list must match the hidden constructor of the platform the test runs on, or
            // callConstructor fails.
            JobParameters job = ReflectionHelpers.callConstructor(JobParameters.class,
                    ReflectionHelpers.ClassParameter.from(IBinder.class, null),
                    ReflectionHelpers.ClassParameter.from(String.class, null),
                    ReflectionHelpers.ClassParameter.from(int.class, sub),
                    ReflectionHelpers.ClassParameter.from(PersistableBundle.class, extras),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, null),
                    ReflectionHelpers.ClassParameter.from(ClipData.class, null),
                    ReflectionHelpers.ClassParameter.from(int.class, 0),
                    ReflectionHelpers.ClassParameter.from(boolean.class, false),
                    ReflectionHelpers.ClassParameter.from(boolean.class, false),
                    ReflectionHelpers.ClassParameter.from(boolean.class, false),
                    ReflectionHelpers.ClassParameter.from(Uri[].class, null),
                    ReflectionHelpers.ClassParameter.from(String[].class, null),
                    ReflectionHelpers.ClassParameter.from(Network.class, null));
            // The job is run by calling onStartJob directly on a created service.
            Robolectric.buildService(NMSJobSchedulerService.class).create().get().onStartJob(job);
        }
        // Waits up to 5 s for both mapping requests.
        for (int i = 0; i < 50 && server.received.size() < 2; i++) {
            Thread.sleep(100);
        }

        // Both mappings carry the id that the push SDK handed back when the app registered.
        String regId = PushManager.REGISTRATIONS.get(app.getPackageName());
        assertNotNull(regId);
        for (int sub = 1; sub <= 2; sub++) {
            // Request sub - 1 is taken to be sub's mapping, so this relies on the requests
            // arriving in SIM order.
            String mapping = server.received.get(sub - 1);
            assertTrue(mapping, mapping.startsWith("/api/add_device_mapping ")
                    && mapping.contains("\"regId\":\"" + regId + "\""));
        }
    }
}
