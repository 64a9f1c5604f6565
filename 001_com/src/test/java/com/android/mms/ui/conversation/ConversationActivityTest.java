package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ComposeMessageActivity;
import com.android.mms.ui.conversationlist.ForwardMessageActivity;
import com.android.mms.ui.conversationlist.ShareIntentFragment;
import com.garvivan.rcs.inputstatus.UserTypingController;
import com.garvivan.rcs.view.RcsFileAttachmentView;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.MessageDetailActivity;
import com.ixlalor.mms.ui.conversation.attachment.LocationItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/** The conversation screen shows a thread in order; an outside SENDTO opens it with recipient and body. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    @Test
    public void existingConversationShowsItsMessagesOldestFirst() throws Exception {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("+15551230000", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        DraftData later = DraftData.createSms(conversationId, null, "second");
        later.timestamp = 2000;
        DraftData earlier = DraftData.createSms(conversationId, null, "first");
        earlier.timestamp = 1000;
        MessageDao.insertMessage(db, later);
        MessageDao.insertMessage(db, earlier);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("conversation_id", conversationId);
        ActivityController<ConversationActivity> controller =
                Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = controller.get().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("first", text(list, 0));
        assertEquals("second", text(list, 1));
    }

    /** A new conversation's screen: "Hi there" typed to 5550001 and sent. */
    private static ActivityController<ConversationActivity> firstTextSent() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)).setup();
        ConversationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.recipient_text_view)).setText("5550001");
        ((EditText) activity.findViewById(R.id.compose_message_text)).setText("Hi there");
        activity.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }
        return controller;
    }

    @Test
    public void typedNumberAndTextAreSentAndShownInTheThread() throws Exception {
        ConversationActivity activity = firstTextSent().get();
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("5550001", sent.getDestinationAddress());
        assertEquals("Hi there", sent.getParts().get(0));
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Hi there", text(list, 0));
    }

    @Test
    public void conversationMadeByTheFirstSendShowsWhoIsTypingInIt() throws Exception {
        ActivityController<ConversationActivity> controller = firstTextSent();
        ConversationActivity activity = controller.get();
        String conversationId = activity.getIntent().getStringExtra("conversation_id");
        UserTypingController.getInstance().onRemoteTypingActive(conversationId, "5550001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rcs_typing_view).getVisibility());
        controller.pause();
    }

    /** A conversation with the given messages, opened as the list opens it, its thread laid out. */
    private static ConversationActivity openWith(DraftData... messages) throws Exception {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("+15551230000", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        for (DraftData message : messages) {
            message.conversationId = conversationId;
            MessageDao.insertMessage(db, message);
        }
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                        .putExtra("conversation_id", conversationId)).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return activity;
    }

    private static View item(ConversationActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void receivedPlaceShowsInTheThreadAndOpensItsDetail() throws Exception {
        DraftData named = DraftData.createSms(null, null, null);
        named.timestamp = 1000;
        named.addPart(MessagePart.create(48.8584, 2.2945, "application/location+xml", "Cafe Luna", "5 Quai Branly", null));
        DraftData unnamed = DraftData.createSms(null, null, null);
        unnamed.timestamp = 2000;
        unnamed.addPart(MessagePart.create(52.52, 13.405, "application/location+xml", null, null, null));
        ConversationActivity activity = openWith(named, unnamed);

        assertEquals("Cafe Luna", ((TextView) item(activity, 0).findViewById(R.id.location_name)).getText().toString());
        assertEquals("52.52,13.405", ((TextView) item(activity, 1).findViewById(R.id.location_name)).getText().toString());
        View place = item(activity, 0).findViewById(R.id.location_name);
        while (!(place instanceof LocationItemView)) {
            place = (View) place.getParent();
        }
        place.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(48.8584, detail.getDoubleExtra("location_latitude", 0), 0);
        assertEquals(2.2945, detail.getDoubleExtra("location_longitude", 0), 0);
        assertEquals("5 Quai Branly", detail.getStringExtra("location_address"));
        MessagePart stored = MessageDao.getMessageById(SessionStore.current(activity).open(), unnamed.messageId).getPart();
        assertEquals(52.52, stored.latitude, 0);
        assertEquals(13.405, stored.longitude, 0);
    }

    @Test
    public void fileSentWithTextShowsTheNameItWasSentUnder() throws Exception {
        DraftData message = DraftData.createSms(null, null, "The figures");
        message.timestamp = 1000;
        message.addPart(MessagePart.createAttachment(null, "application/pdf",
                Uri.parse("content://com.example.files/document/7"), -1, -1, "Q3 report.pdf", null));
        ConversationActivity activity = openWith(message);

        View file = item(activity, 0).findViewById(R.id.rcs_file_icon);
        while (!(file instanceof RcsFileAttachmentView)) {
            file = (View) file.getParent();
        }
        assertEquals("Q3 report.pdf", ((TextView) file.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void messageDetailShowsTheTimeOfTheMessage() throws Exception {
        DraftData first = DraftData.createSms(null, null, "first");
        first.timestamp = 1_700_000_000_000L;
        DraftData second = DraftData.createSms(null, null, "second");
        second.timestamp = 1_700_000_360_000L;
        ConversationActivity activity = openWith(first, second);
        for (int position = 0; position < 2; position++) {
            item(activity, position).findViewById(R.id.message_text).performLongClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(position == 0 ? first.timestamp : second.timestamp, detail.getLongExtra("timeStamp", 0));
        }
    }

    @Test
    public void longPressOnAnAttachmentForwardsItToThePickedConversation() throws Exception {
        Uri[] pictures = {Uri.parse("content://com.example.gallery/1.jpg"), Uri.parse("content://com.example.gallery/2.png")};
        DraftData jpeg = DraftData.createSms(null, null, null);
        jpeg.timestamp = 1000;
        jpeg.addPart(MessagePart.createAttachment(null, "image/jpeg", pictures[0], 100, 100, "1.jpg", null));
        DraftData png = DraftData.createSms(null, null, null);
        png.timestamp = 2000;
        png.addPart(MessagePart.createAttachment(null, "image/png", pictures[1], 100, 100, "2.png", null));
        ConversationActivity activity = openWith(jpeg, png);
        for (int position = 0; position < 2; position++) {
            item(activity, position).findViewById(R.id.message_image).performLongClick();
            Intent forward = shadowOf(activity).getNextStartedActivity();
            ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, forward).setup().get();
            RecyclerView conversations = ((ShareIntentFragment) picker.getSupportFragmentManager()
                    .findFragmentByTag("ShareIntentFragment")).recyclerView;
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            conversations.measure(0, 0);
            conversations.layout(0, 0, 1000, 2000);
            conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
            ConversationActivity target = Robolectric.buildActivity(ConversationActivity.class,
                    shadowOf(picker).getNextStartedActivity()).setup().get();
            MessagePart draft = ((ConversationFragment) target.getSupportFragmentManager()
                    .findFragmentByTag("conversation")).mComposeView.draft.attachments.get(0);
            assertEquals(pictures[position], draft.getUri());
        }
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.message_text)).getText().toString();
    }

    @Test
    public void sendToOpensNewConversationWithRecipientAndBody() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5551234"))
                .putExtra("sms_body", "hello");
        ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class, intent)
                .setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<GroupParticipant> recipients =
                (ArrayList<GroupParticipant>) started.getSerializableExtra("recipient_list");
        assertEquals("5551234", recipients.get(0).address);
        assertEquals("hello", ((DraftData) started.getParcelableExtra("draft_data")).getText());
    }
}
