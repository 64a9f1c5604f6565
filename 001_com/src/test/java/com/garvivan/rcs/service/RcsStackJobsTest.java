package com.garvivan.rcs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import app.attach.picker.OtherAttachAdapter;
import app.attach.picker.OtherAttachmentChooser;
import app.conversation.list.GroupParticipant;
import app.mediapicker.camera.MediaChooserBase;
import app.messaging.core.ui.mediapicker.VideoChooser;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.ui.ActivationManager;

import com.android.mms.ui.ConversationList;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.ConversationFragment;
import com.android.mms.ui.mediapicker.MediaPicker;
import com.garvivan.rcs.activity.ChatbotDetailActivity;
import com.garvivan.rcs.activity.GroupConversationDetailActivity;
import com.garvivan.rcs.activity.GroupConversationEditorActivity;
import com.garvivan.rcs.chatbot.ChatbotFootView;
import com.garvivan.rcs.chatbot.ChatbotListActivity;
import com.garvivan.rcs.controller.RcsSendMessageControllerTest;
import com.garvivan.rcs.standin.RcsStack;
import com.ixlalor.mms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The RCS jobs that start from the stack's broadcasts (fallback, typing, incoming messages, spam
 * recovery) or from the conversation screen (read reports, attachments, group details), and the
 * chatbot screens; the screens are drawn to target/rcs_*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RcsStackJobsTest {
    static final String ANN = "+15551234567";
    static final String BOB = "+15557654321";
    Application app;
    Database db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // One SIM (subscription 1), its phone on Wi-Fi.
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        RcsSendMessageControllerTest.startStack(app);
        db = SessionStore.current(app).open();
    }

    @After
    public void tearDown() {
        RcsSendMessageControllerTest.stopStack();
    }

    void runServices() throws Exception {
        RcsSendMessageControllerTest.runServices(app);
    }

    ConversationActivity openConversation(String conversationId) throws Exception {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        runServices();
        return activity;
    }

    void send(ConversationActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.compose_message_text)).setText(text);
        activity.findViewById(R.id.send_message_button).performClick();
        runServices();
    }

    /** The conversation of the stack's one-to-one chat with the contact. */
    String conversationOf(String contact) {
        return MessageDao.getExistingConversation(db, RcsStack.get(app).threadOf(contact), false);
    }

    long lastStackMessage() {
        try (Cursor stack = RcsStack.get(app).mDb.query("chatmessage", new String[] {"_id"}, null, null, null, null,
                "_id DESC", "1")) {
            stack.moveToFirst();
            return stack.getLong(0);
        }
    }

    static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/rcs_" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void fallbackOfTheStackGoesOutAsSmsOrMms() throws Exception {
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create(ANN, GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        ConversationActivity activity = openConversation(conversationId);
        send(activity, "Are you there?");
        Intent sms = new Intent("com.garvivan.rcs.ACTION_MESSAGE_FALLBACK_SMS")
                .putExtra("id", lastStackMessage()).putExtra("threadId", 7L).putExtra("messageType", 0)
                .putExtra("content", "Are you there?");
        app.sendBroadcast(sms);
        runServices();
        send(activity, "Call me back");
        Intent mms = new Intent("com.garvivan.rcs.ACTION_MESSAGE_FALLBACK_MMS")
                .putExtra("id", lastStackMessage()).putExtra("threadId", 7L).putExtra("messageType", 0)
                .putExtra("filePath", "Call me back");
        app.sendBroadcast(mms);
        runServices();

        assertEquals(2, DatabaseUtils.queryNumEntries(RcsStack.get(app).mDb, "chatmessage"));
        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(1);
        assertEquals("Are you there?", shadowOf(smsManager).getLastSentMultipartTextMessageParams().getParts().get(0));
        assertTrue(shadowOf(smsManager).getLastSentMultimediaMessageParams() != null);
        try (Cursor messages = db.query("messages", new String[] {"sms_message_uri"}, "message_status = 999",
                null, null, null, null)) {
            assertEquals(2, messages.getCount());
        }
    }

    @Test
    public void typingIsShownAndReported() throws Exception {
        RcsStack.get(app).receiveChatMessage(ANN, "Hi");
        runServices();
        ConversationActivity activity = openConversation(conversationOf(ANN));
        TextView typing = activity.findViewById(R.id.rcs_typing_view);

        RcsStack.get(app).receiveComposing(ANN, true);
        runServices();
        assertEquals(View.VISIBLE, typing.getVisibility());
        assertEquals(ANN + " is typing…", typing.getText().toString());
        draw(activity, "typing");
        ((EditText) activity.findViewById(R.id.compose_message_text)).setText("On my way");
        runServices();
        assertEquals(Boolean.TRUE, RcsStack.get(app).mComposing.get(RcsStack.get(app).threadOf(ANN)));
        RcsStack.get(app).receiveChatMessage(ANN, "Are you near?");
        runServices();
        assertEquals(View.GONE, typing.getVisibility());
    }

    @Test
    public void readRcsMessagesAreReportedReadToTheStack() throws Exception {
        RcsStack.get(app).receiveChatMessage(ANN, "Are you coming?");
        RcsStack.get(app).receiveChatMessage(ANN, "Hello?");
        RcsStack.get(app).receiveChatMessage(BOB, "Lunch today?");
        runServices();

        // Opened, each conversation asks once whether its read reports go out: yes with Ann, no with Bob.
        openConversation(conversationOf(ANN));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        RcsStack.get(app).receiveChatMessage(ANN, "While you read");
        runServices();
        openConversation(conversationOf(BOB));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runServices();
        RcsStack.get(app).receiveChatMessage(BOB, "Still there?");
        runServices();

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        try (Cursor stack = RcsStack.get(app).mDb.query("chatmessage", new String[] {"contact", "read_status"}, null,
                null, null, null, null)) {
            assertEquals(5, stack.getCount());
            while (stack.moveToNext()) {
                assertEquals(ANN.equals(stack.getString(0)) ? 1 : 0, stack.getInt(1));
            }
        }
    }

    @Test
    public void incomingMessagesAreNotifiedAndListed() throws Exception {
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        RcsStack.get(app).receiveChatMessage(ANN, "Are you coming?");
        RcsStack.get(app).receiveChatMessage(BOB, "Lunch today?");
        runServices();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(notifications).getAllNotifications().size()); // two conversations and the summary
        RecyclerView list = launcher.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount()); // the two conversations and the chatbots' folder
    }

    @Test
    public void fileAndPdfTilesSendThroughTheStack() throws Exception {
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create(ANN, GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        ConversationActivity activity = openConversation(conversationId);
        ConversationFragment fragment =
                (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("conversation");
        for (String name : new String[] {"notes.txt", "menu.pdf"}) {
            File file = new File(app.getExternalFilesDir(null), name);
            Files.write(file.toPath(), "CONTENT".getBytes());
            activity.findViewById(R.id.attach_media_button).performClick();
            runServices();
            MediaPicker picker = (MediaPicker) fragment.getChildFragmentManager().findFragmentByTag("mediapicker");
            for (MediaChooserBase tab : picker.visibleTabs) {
                if (tab instanceof OtherAttachmentChooser) {
                    picker.setCurrentTab(tab);
                    runServices();
                    tab.getView(picker.viewPager);
                    OtherAttachAdapter tiles = ((OtherAttachmentChooser) tab).adapter;
                    draw(activity, "attach_other");
                    for (int i = 0; i < tiles.items.size(); i++) {
                        if (tiles.items.get(i).title.equals(name.endsWith(".pdf") ? "PDF" : "File")) {
                            ((OtherAttachmentChooser) tab).gridView.performItemClick(null, i, i);
                        }
                    }
                }
            }
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            runServices();
            activity.findViewById(R.id.send_message_button).performClick();
            runServices();
        }

        try (Cursor stack = RcsStack.get(app).mDb.query("filetransfer", new String[] {"filename", "contact"},
                null, null, null, null, "_id")) {
            assertEquals(2, stack.getCount());
            stack.moveToFirst();
            assertTrue(stack.getString(0).endsWith("notes.txt"));
            stack.moveToNext();
            assertEquals("menu.pdf", stack.getString(0));
            assertEquals(ANN, stack.getString(1));
        }
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultimediaMessageParams());
    }

    @Test
    public void groupDetailsFromTheConversationListEachMemberOnce() throws Exception {
        GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);
        ConversationActivity activity =
                openConversation(shadowOf(editor).getNextStartedActivity().getStringExtra("conversation_id"));
        send(activity, "Meet at 9");

        shadowOf(activity).clickMenuItem(R.id.action_conversation_options);
        for (int i = 0; i < 40 && activity.mOptionsPopup == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListPopupWindow popup = activity.mOptionsPopup.popupWindow;
        ListAdapter items = popup.getListView().getAdapter();
        for (int i = 1; i < items.getCount(); i++) {
            if (activity.getString(R.string.action_people_and_options).equals(items.getItem(i))) {
                popup.performItemClick(i);
            }
        }
        GroupConversationDetailActivity detail = Robolectric.buildActivity(
                GroupConversationDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        runServices();
        draw(detail, "group_detail");

        // The two members once each, then the device's own (self) participant of the open group chat.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < detail.mListContainer.getChildCount(); i++) {
            names.add(((TextView) detail.mListContainer.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(3, names.size());
        assertEquals(Arrays.asList("+15551230001", "+15551230002"), names.subList(0, 2));
        assertEquals(1, java.util.Collections.frequency(names, "+15551230001"));
    }

    @Test
    public void spamChatsAreRecoveredIntoTheStack() throws Exception {
        String[][] chats = {{ANN, "contrib-1", "Win a prize"}, {BOB, "contrib-2", "Cheap loans"}};
        for (String[] chat : chats) {
            ContentValues values = new ContentValues();
            values.put("chat_id", "1000");
            values.put("contact", chat[0]);
            values.put("msg_id", chat[1] + "-msg");
            values.put("mime_type", "text/plain");
            values.put("direction", 0);
            values.put("reason_code", 0);
            values.put("read_status", 0);
            values.put("timestamp", 1700000000000L);
            values.put("timestamp_sent", 1700000000000L);
            values.put("timestamp_delivered", 0L);
            values.put("timestamp_displayed", 0L);
            values.put("delivery_expiration", 0L);
            values.put("conversation_id", "chat-" + chat[1]);
            values.put("contribution_id", chat[1]);
            values.put("mode", "0");
            values.put("content", chat[2]);
            values.put("status", 0);
            app.getContentResolver().insert(Uri.parse("content://com.android.mms.RcsSpamMessageRecoverProvider/restore"), values);
        }
        runServices();

        try (Cursor stack = RcsStack.get(app).mDb.query("chatmessage", new String[] {"contact", "content", "contribution_id"},
                null, null, null, null, "_id")) {
            assertEquals(2, stack.getCount());
            for (String[] chat : chats) {
                stack.moveToNext();
                assertEquals(chat[0], stack.getString(0));
                assertEquals(chat[2], stack.getString(1));
                assertEquals(chat[1], stack.getString(2));
            }
        }
    }

    @Test
    public void chatbotListAndDetailsShowWhole() throws Exception {
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        ActivationManager.getInstance().openChatbotList(launcher);
        ChatbotListActivity list = Robolectric.buildActivity(ChatbotListActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the list asks after 100 ms
        draw(list, "chatbot_list");
        assertEquals(0, list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.getTop());
        ChatbotFootView footer = (ChatbotFootView) list.mRecyclerView.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(list.getString(R.string.rcs_load_no_more_chatbot), footer.mStatusView.getText().toString());

        list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contact_icon).performClick();
        ChatbotDetailActivity detail = Robolectric.buildActivity(ChatbotDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        runServices();
        draw(detail, "chatbot_detail");
        // The sheet's action bar ends at the bottom of the 1920 px screen.
        View chat = detail.findViewById(R.id.bottom_chat);
        int[] at = new int[2];
        chat.getLocationInWindow(at);
        assertEquals(1920, at[1] + chat.getHeight());
    }

    /** A picture whose RCS transfer falls back to MMS is halved until it fits the MMS limit, not further. */
    @Test
    public void pictureFallingBackToMmsIsHalvedOnlyUntilItFits() throws Exception {
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create(ANN, GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        ConversationActivity activity = openConversation(conversationId);
        // The gallery's detailed 1600 x 1600 photo (1.8 MB): halved it takes 340 KB, a quarter of it 56 KB.
        int[] colors = new int[1600 * 1600];
        java.util.Random random = new java.util.Random(45);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(colors, 1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        Uri photo = Uri.parse("content://com.example.gallery/photo.jpg");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(photo, written);
        ConversationFragment fragment =
                (ConversationFragment) activity.getSupportFragmentManager().findFragmentByTag("conversation");
        activity.findViewById(R.id.attach_media_button).performClick();
        runServices();
        MediaPicker picker = (MediaPicker) fragment.getChildFragmentManager().findFragmentByTag("mediapicker");
        for (MediaChooserBase tab : picker.visibleTabs) {
            if (tab instanceof VideoChooser) {
                picker.setCurrentTab(tab);
                runServices();
                ((ViewGroup) tab.getView(picker.viewPager)).getChildAt(0).performClick();
            }
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        runServices();
        activity.findViewById(R.id.send_message_button).performClick();
        runServices();

        // The stack gives the transfer up and asks for it as MMS, of 300 KB at most.
        Intent mms = new Intent("com.garvivan.rcs.ACTION_MESSAGE_FALLBACK_MMS");
        try (Cursor stack = RcsStack.get(app).mDb.query("filetransfer", new String[] {"_id", "file"},
                null, null, null, null, null)) {
            stack.moveToFirst();
            mms.putExtra("id", stack.getLong(0)).putExtra("filePath", stack.getString(1));
        }
        app.sendBroadcast(mms.putExtra("threadId", 7L).putExtra("messageType", 1).putExtra("fileMaxSize", 300_000L));
        // The fitted picture is written back over the photo sent: halved twice, 400 x 400.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        for (int i = 0; i < 50 && bounds.outWidth <= 0; i++) {
            runServices();
            BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size(), bounds);
        }
        assertEquals(400, bounds.outWidth);
    }
}
