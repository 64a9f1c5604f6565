package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Forwarding: the picked conversation opens with the forwarded message as its draft. */
@RunWith(RobolectricTestRunner.class)
public class ForwardMessageActivityTest {
    @Test
    public void pickedConversationOpensWithTheDraft() throws Exception {
        // The picker's list reads through this provider; registering it under its authority lets
        // those queries resolve in the test.
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("+15551230000", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardMessageActivity.class)
                .putExtra("draft_data", DraftData.createSms(null, null, "meet at 8"));

        ForwardMessageActivity activity =
                Robolectric.buildActivity(ForwardMessageActivity.class, intent).setup().get();
        ShareIntentFragment picker = (ShareIntentFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ShareIntentFragment");
        // A fixed wait of 20 × 50 ms = 1 s, idling the main looper each time, so the picker's load
        // can post its rows. There is no early exit here.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = picker.recyclerView;
        // A measure spec of 0 is UNSPECIFIED mode. The layout then gives the list 1000 × 2000
        // bounds, so row 0 gets a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Picking a conversation starts the conversation screen rather than sending anything; the
        // test checks the intent that was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(conversationId, started.getStringExtra("conversation_id"));
        assertEquals("meet at 8", ((DraftData) started.getParcelableExtra("draft_data")).getText());
    }
}
