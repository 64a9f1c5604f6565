package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.ListView;

import app.conversation.list.GroupParticipant;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** With two active SIMs, a long press on send opens the SIM selector; the SIM picked sends the message. */
@RunWith(RobolectricTestRunner.class)
public class SimSelectorTest {
    @Test
    public void messageGoesOutOnTheSimPickedInTheSelector() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        // Two active SIMs are needed for the long press to open the selector.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(
                        SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                                .setDisplayName("SIM 1").buildSubscriptionInfo(),
                        SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1)
                                .setDisplayName("SIM 2").buildSubscriptionInfo());
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                        .putExtra("conversation_id", conversationId)).setup().get();
        // A fixed wait of 10 rounds of 50 ms for the screen to load.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.send_message_button).performLongClick();
        ListView sims = activity.findViewById(R.id.sim_list);
        // Position 1 is the SIM in slot 1, subscription 2.
        sims.getAdapter().getView(1, null, sims).performClick();
        ((EditText) activity.findViewById(R.id.compose_message_text)).setText("From SIM 2");
        // A plain click after the pick sends on the SIM that was picked.
        activity.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }

        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentMultipartTextMessageParams();
        assertEquals("From SIM 2", sent.getParts().get(0));
        // Subscription 1 must have sent nothing.
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
        try (Cursor row = db.query("messages", new String[] {"self_id"}, "conversation_id = ?",
                new String[] {conversationId}, null, null, null)) {
            row.moveToFirst();
            // The message's self_id is the participant row of subscription 2.
            assertEquals(MessageDao.findParticipant(db, 2).participantId, row.getString(0));
        }
    }
}
