package com.garvivan.rcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.Features;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.action.BackgroundWorkerService;
import com.android.mms.ui.conversation.ConversationActivity;
import com.android.mms.ui.conversation.ConversationMessageView;
import com.garvivan.rcs.controller.RcsSendMessageControllerTest;
import com.garvivan.rcs.service.SDKUpdateService;
import com.garvivan.rcs.standin.RcsStack;
import com.garvivan.rcs.standin.RcsStackProvider;
import com.garvivan.rcs.standin.RcsStackService;
import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.RcsServiceApi;
import com.garvivan.services.rcs.capability.ICapabilityService;
import com.garvivan.services.rcs.chat.IChatService;
import com.garvivan.services.rcs.chatbot.IChatbotService;
import com.garvivan.services.rcs.contact.IContactService;
import com.garvivan.services.rcs.enrichedcall.IEnrichedCallService;
import com.garvivan.services.rcs.filetransfer.IFileTransferService;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A group chat is created in the group editor through the RCS stack, then renamed from its details through the editor. */
@RunWith(RobolectricTestRunner.class)
public class GroupConversationEditorActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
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
    }

    @After
    public void tearDown() {
        if (RcsClientApi.sConnected) {
            RcsServiceApi.getInstance().destory();
        }
        RcsServiceApi.mInstance = null;
        RcsClientApi.sConnected = false;
    }

    /** The stack's bound services answer the client's bind intents; the client binds and the stack comes up. */
    void bindStack() throws Exception {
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
        runServices();
    }

    /** Runs the background work and the started services (SDKUpdateService, the actions) until all is done. */
    void runServices() throws Exception {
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

    String subjectInDatabase(String conversationId) {
        try (Cursor cursor = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "rcs_group_subject"}, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0).equals(conversationId)) {
                    return cursor.getString(1);
                }
            }
        }
        return null;
    }

    String subjectInStack() {
        try (Cursor cursor = RcsStack.get(app).mDb.query("groupchat", new String[] {"subject"},
                null, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void groupIsCreatedThenRenamed() throws Exception {
        bindStack();
        GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);

        Intent opened = shadowOf(editor).getNextStartedActivity();
        String conversationId = opened.getStringExtra("conversation_id");
        assertEquals("Hiking club", subjectInStack());
        assertEquals("Hiking club", subjectInDatabase(conversationId));

        // The group's details offer to edit it, which opens the editor on the group.
        ActivationManager.get().openGroupDetail(editor, conversationId);
        GroupConversationDetailActivity detail = Robolectric.buildActivity(
                GroupConversationDetailActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        runServices();
        assertEquals(View.VISIBLE, detail.mActionModeView.getVisibility());
        detail.mActionModeView.getPositiveButton().performClick();
        GroupConversationEditorActivity rename = Robolectric.buildActivity(
                GroupConversationEditorActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        runServices();
        rename.mGroupNameEdit.setText("Climbing club");
        shadowOf(rename).clickMenuItem(R.id.menu_save);
        runServices();

        assertEquals("Climbing club", subjectInStack());
        assertEquals("Climbing club", subjectInDatabase(conversationId));
        assertTrue(rename.isFinishing());
    }

    @Test
    public void nameKeptEditingAfterBackIsSentOnSave() throws Exception {
        bindStack();
        GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);
        String conversationId = shadowOf(editor).getNextStartedActivity().getStringExtra("conversation_id");
        ActivationManager.get().openGroupDetail(editor, conversationId);
        GroupConversationDetailActivity detail = Robolectric.buildActivity(
                GroupConversationDetailActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        runServices();
        detail.mActionModeView.getPositiveButton().performClick();
        GroupConversationEditorActivity rename = Robolectric.buildActivity(
                GroupConversationEditorActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        runServices();

        // The user types the new name, presses back, chooses to keep editing, then saves.
        rename.mGroupNameEdit.setText("Climbing club");
        rename.onBackPressed();
        rename.mCancelConfirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(rename).clickMenuItem(R.id.menu_save);
        runServices();

        assertEquals("Climbing club", subjectInStack());
    }

    @Test
    public void memberMessageLandsInTheGroup() throws Exception {
        bindStack();
        GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);
        String conversationId = shadowOf(editor).getNextStartedActivity().getStringExtra("conversation_id");

        long chatId;
        try (Cursor group = RcsStack.get(app).mDb.query("groupchat", new String[] {"chat_id"}, null, null, null,
                null, null)) {
            group.moveToFirst();
            chatId = group.getLong(0);
        }
        RcsStack.get(app).receiveGroupChatMessage(chatId, "+15551230001", "Who brings the map?");
        runServices();

        try (Cursor cursor = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "snippet_text"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(conversationId, cursor.getString(0));
            assertEquals("Who brings the map?", cursor.getString(1));
        }

        // Each member's bubble in the group names its sender; a one-to-one conversation's bubble names none.
        RcsStack.get(app).receiveGroupChatMessage(chatId, "+15551230002", "I do");
        RcsStack.get(app).receiveChatMessage("+15551230003", "Lunch today?");
        runServices();
        assertEquals(Arrays.asList("+15551230001", "+15551230002"), senders(conversationId));
        assertEquals(Arrays.asList(""), senders(MessageDao.getExistingConversation(
                SessionStore.current(app).open(), RcsStack.get(app).threadOf("+15551230003"), false)));
    }

    /** Opens the conversation and reads each message bubble's sender line ("" where none shows). */
    List<String> senders(String conversationId) throws Exception {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(app, ConversationActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        runServices();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> senders = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ConversationMessageView) {
                TextView sender = ((ConversationMessageView) list.getChildAt(i)).senderNameView;
                senders.add(sender.getVisibility() == View.VISIBLE ? sender.getText().toString() : "");
            }
        }
        return senders;
    }

    @Test
    public void groupIsNotCreatedWhileTheStackIsNotBound() throws Exception {
        GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);

        assertEquals(app.getString(R.string.conversation_creation_failed), ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id"}, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
