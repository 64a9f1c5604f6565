package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ComposeMessageActivity;
import com.ixlalor.mms.R;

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

    @Test
    public void typedNumberAndTextAreSentAndShownInTheThread() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.recipient_text_view)).setText("5550001");
        ((EditText) activity.findViewById(R.id.compose_message_text)).setText("Hi there");
        activity.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }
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
