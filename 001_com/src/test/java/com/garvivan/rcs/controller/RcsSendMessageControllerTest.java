package com.garvivan.rcs.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import app.conversation.list.GroupParticipant;
import app.file.Features;
import app.mediapicker.camera.MediaChooserBase;
import app.messaging.action.ActionServiceImpl;
import app.messaging.core.ui.mediapicker.VideoChooser;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.action.BackgroundWorkerService;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.ConversationFragment;
import com.android.mms.ui.mediapicker.MediaPicker;
import com.garvivan.rcs.activity.GroupConversationEditorActivity;
import com.garvivan.rcs.data.FileTransferMessage;
import com.garvivan.rcs.service.SDKUpdateService;
import com.garvivan.rcs.standin.RcsStack;
import com.garvivan.rcs.standin.RcsStackProvider;
import com.garvivan.rcs.standin.RcsStackService;
import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.capability.ICapabilityService;
import com.garvivan.services.rcs.chat.IChatService;
import com.garvivan.services.rcs.chatbot.IChatbotService;
import com.garvivan.services.rcs.constant.ChatLog;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.contact.IContactService;
import com.garvivan.services.rcs.enrichedcall.IEnrichedCallService;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.filetransfer.IFileTransferService;
import com.ixlalor.mms.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;

/**
 * A text sent in a one-to-one or group conversation, or a lone picked image, goes to the RCS stack while it is
 * registered; its status comes back into the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class RcsSendMessageControllerTest {
    Application app;
    String conversationId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startStack(app);
        Database db = SessionStore.current(app).open();
        conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("+15551234567", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
    }

    /** The stack app is installed with its providers, its bound services answer the client's bind intents; it comes up and registers. */
    public static void startStack(Application app) throws Exception {
        RcsStack.reset();
        for (String authority : new String[] {"com.garvivan.rcs.setting", "com.garvivan.rcs.chat",
                "com.garvivan.rcs.filetransfer"}) {
            Robolectric.setupContentProvider(RcsStackProvider.class, authority);
        }
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        PackageInfo stack = new PackageInfo();
        stack.packageName = "com.garvivan.rcs";
        shadowOf(app.getPackageManager()).installPackage(stack);
        shadowOf(app).grantPermissions(Features.smsPermissions);
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        RcsStackService service = Robolectric.setupService(RcsStackService.class);
        for (Class<?> api : new Class<?>[] {IChatService.class, IFileTransferService.class,
                ICapabilityService.class, IContactService.class, IChatbotService.class,
                IEnrichedCallService.class}) {
            Intent intent = new Intent(api.getName()).setPackage("com.garvivan.rcs");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName("com.garvivan.rcs", RcsStackService.class.getName()),
                    service.onBind(intent));
        }
        RcsStack.get(app).start();
        runServices(app);
    }

    @After
    public void tearDown() {
        stopStack();
    }

    public static void stopStack() {
        if (RcsClientApi.sConnected) {
            RcsServiceApi.getInstance().destory();
        }
        RcsServiceApi.mInstance = null;
        RcsClientApi.sConnected = false;
        // the next test's device has registered no number
        com.garvivan.services.rcs.preference.PreferenceApi.getInstance().destory();
        RcsApiInitController.sMyContactId = null;
    }

    /** The user makes the group "Hiking club" of +15551230001 and +15551230002 in the group editor and saves it. */
    public static GroupConversationEditorActivity makeGroup(Application app) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivationManager.get().openGroupEditor(from, new ArrayList<>(Arrays.asList(
                GroupParticipant.create("+15551230001", GroupParticipant.OTHER_THAN_SELF_SUB_ID),
                GroupParticipant.create("+15551230002", GroupParticipant.OTHER_THAN_SELF_SUB_ID))));
        GroupConversationEditorActivity editor = Robolectric.buildActivity(
                GroupConversationEditorActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        runServices(app);
        editor.mGroupNameEdit.setText("Hiking club");
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        runServices(app);
        return editor;
    }

    void runServices() throws Exception {
        runServices(app);
    }

    /** Runs the background work and the started services (SDKUpdateService, the actions) until all is done. */
    public static void runServices(Application app) throws Exception {
        for (int id = 1; id < 50; id++) {
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    shadowOf(looper).idle();
                }
            }
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                return;
            }
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (SDKUpdateService.class.getName().equals(name)) {
                Robolectric.buildService(SDKUpdateService.class, next).create().startCommand(0, id);
            } else if (ActionServiceImpl.class.getName().equals(name)) {
                Robolectric.buildService(ActionServiceImpl.class, next).create().startCommand(0, id);
            } else if (BackgroundWorkerService.class.getName().equals(name)) {
                Robolectric.buildService(BackgroundWorkerService.class, next).create().startCommand(0, id);
            }
        }
    }

    ConversationActivity openConversation() {
        return Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId))
                .setup().get();
    }

    ConversationActivity sendFromConversation(String text) throws Exception {
        ConversationActivity activity = openConversation();
        ((EditText) activity.findViewById(R.id.compose_message_text)).setText(text);
        activity.findViewById(R.id.send_message_button).performClick();
        runServices();
        return activity;
    }

    @Test
    public void textGoesToTheStackAndItsDeliveryIsStored() throws Exception {
        sendFromConversation("See you at 8");

        long rcsId;
        try (Cursor stack = RcsStack.get(app).mDb.query("chatmessage",
                new String[] {"_id", "contact", "content", "status"}, null, null, null, null, null)) {
            assertEquals(1, stack.getCount());
            stack.moveToFirst();
            rcsId = stack.getLong(0);
            assertEquals("+15551234567", stack.getString(1));
            assertEquals("See you at 8", stack.getString(2));
        }
        Database db = SessionStore.current(app).open();
        try (Cursor messages = db.query("messages", new String[] {"sms_message_uri", "message_status"},
                "conversation_id = ?", new String[] {conversationId}, null, null, null)) {
            assertEquals(1, messages.getCount());
            messages.moveToFirst();
            assertEquals(ChatLog.Message.CONTENT_URI + "/" + rcsId, messages.getString(0));
            assertEquals(Message.Status.DELIVERED.toInt(), messages.getInt(1));
        }
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
    }

    /** The app's row of the stack's message has its uri and ends with the given status. */
    void assertStoredWithStatus(Uri rcsUri, int status) {
        Database db = SessionStore.current(app).open();
        try (Cursor messages = db.query("messages", new String[] {"sms_message_uri", "message_status"},
                "conversation_id = ?", new String[] {conversationId}, null, null, null)) {
            assertEquals(1, messages.getCount());
            messages.moveToFirst();
            assertEquals(rcsUri.toString(), messages.getString(0));
            assertEquals(status, messages.getInt(1));
        }
    }

    @Test
    public void textsShowDeliveredOrReadAsTheStackReportsThem() throws Exception {
        ConversationActivity ann = sendFromConversation("See you at 8");
        conversationId = MessageDao.createConversation(SessionStore.current(app).open(), 8, false,
                GroupParticipant.create("+15557654321", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        ConversationActivity bob = sendFromConversation("Running late");
        // Bob reads his text: the stack reports it displayed.
        try (Cursor stack = RcsStack.get(app).mDb.query("chatmessage", new String[] {"_id"}, "contact = ?",
                new String[] {"+15557654321"}, null, null, null)) {
            stack.moveToFirst();
            RcsStack.get(app).updateChatStatus(stack.getLong(0), 8, "+15557654321", RcsStack.TYPE_CHAT,
                    Message.Status.DISPLAYED);
        }
        runServices();

        assertEquals(app.getString(R.string.rcs_message_delivered),
                ((TextView) ann.findViewById(R.id.message_status)).getText().toString());
        assertEquals(app.getString(R.string.rcs_message_read),
                ((TextView) bob.findViewById(R.id.message_status)).getText().toString());
    }

    @Test
    public void textInAGroupGoesToItsGroupChatAndItsDeliveryIsStored() throws Exception {
        GroupConversationEditorActivity editor = makeGroup(app);
        conversationId = shadowOf(editor).getNextStartedActivity().getStringExtra("conversation_id");

        sendFromConversation("Meet at the trailhead");

        long rcsId;
        try (Cursor stack = RcsStack.get(app).mDb.rawQuery("SELECT m._id, m.contact, m.content FROM chatmessage m"
                + " JOIN groupchat g ON g.chat_id = m.chat_id WHERE g.subject = ?", new String[] {"Hiking club"})) {
            assertEquals(1, stack.getCount());
            stack.moveToFirst();
            rcsId = stack.getLong(0);
            assertNull(stack.getString(1));
            assertEquals("Meet at the trailhead", stack.getString(2));
        }
        assertStoredWithStatus(Uri.parse(ChatLog.Message.CONTENT_URI + "/" + rcsId), Message.Status.DELIVERED.toInt());
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void pickedImageGoesToTheStackAsAFileTransfer() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        Uri image = Uri.parse("content://com.ixlalor.mms.test/photo.jpg");
        ConversationActivity activity = openConversation();
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(image,
                () -> new ByteArrayInputStream("JPEGDATA".getBytes(StandardCharsets.US_ASCII)));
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
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        runServices();
        activity.findViewById(R.id.send_message_button).performClick();
        runServices();

        long transferId;
        try (Cursor stack = RcsStack.get(app).mDb.query("filetransfer", new String[] {"_id", "contact"},
                null, null, null, null, null)) {
            assertEquals(1, stack.getCount());
            stack.moveToFirst();
            transferId = stack.getLong(0);
            assertEquals("+15551234567", stack.getString(1));
        }
        assertStoredWithStatus(Uri.parse(FileTransferMessage.FILE_TRANSFER_MESSAGE_URI + "/" + transferId),
                FileTransfer.State.DELIVERED.toInt());
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultimediaMessageParams());
    }

    /** Under the operator's mode "0" a text's delivery report ends the wait that would offer it again as SMS. */
    @Test
    public void deliveredTextInOperatorModeZeroLeavesNoWaitForDelivery() throws Exception {
        // The operator's mode "0", on a stack whose chat log has passed id 127.
        RcsStack stack = RcsStack.get(app);
        stack.setSetting("OperatorMode", "0");
        stack.mDb.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('chatmessage', 200)");
        stack.start();
        runServices();

        sendFromConversation("See you at 8");

        try (Cursor sent = stack.mDb.query("chatmessage", new String[] {"_id"}, null, null, null, null, null)) {
            sent.moveToFirst();
            assertStoredWithStatus(Uri.parse(ChatLog.Message.CONTENT_URI + "/" + sent.getLong(0)),
                    Message.Status.DELIVERED.toInt());
        }
        assertFalse(RcsUndelieverdMessageController.getInstance().mHandler.hasMessages(RcsStack.TYPE_CHAT));
    }

    @Test
    public void textGoesAsSmsWhileTheStackIsNotRegistered() throws Exception {
        RcsStack.get(app).setRegistered(false);
        runServices();

        sendFromConversation("See you at 8");

        try (Cursor stack = RcsStack.get(app).mDb.query("chatmessage", null, null, null, null, null, null)) {
            assertEquals(0, stack.getCount());
        }
        assertEquals("See you at 8", shadowOf(SmsManager.getSmsManagerForSubscriptionId(1))
                .getLastSentMultipartTextMessageParams().getParts().get(0));
    }
}
