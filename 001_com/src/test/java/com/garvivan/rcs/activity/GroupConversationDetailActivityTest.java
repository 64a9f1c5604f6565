package com.garvivan.rcs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import app.ui.ActivationManager;

import com.garvivan.rcs.controller.RcsSendMessageControllerTest;
import com.garvivan.rcs.standin.RcsStack;
import com.ixlalor.mms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Group details, opened the way the app opens them, show the group's subject and its members. */
@RunWith(RobolectricTestRunner.class)
public class GroupConversationDetailActivityTest {
    @After
    public void tearDown() {
        // Stops the stack even when an assertion failed, so the next test starts clean.
        RcsSendMessageControllerTest.stopStack();
    }

    @Test
    public void groupDetailsShowSubjectAndParticipants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RcsSendMessageControllerTest.startStack(app);
        // The group is made in the group editor, and a member writes in it.
        GroupConversationEditorActivity editor = RcsSendMessageControllerTest.makeGroup(app);
        // The editor starts the new conversation and passes its id as "conversation_id".
        String conversationId = shadowOf(editor).getNextStartedActivity().getStringExtra("conversation_id");
        try (Cursor group = RcsStack.get(app).mDb.query("groupchat", new String[] {"chat_id"}, null, null, null,
                null, null)) {
            group.moveToFirst();
            RcsStack.get(app).receiveGroupChatMessage(group.getLong(0), "+15551230001", "Who brings the map?");
        }
        // Runs the queued service work, so the group and the message are stored before the details
        // open.
        RcsSendMessageControllerTest.runServices(app);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivationManager.get().openGroupDetail(from, conversationId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        GroupConversationDetailActivity detail =
                Robolectric.buildActivity(GroupConversationDetailActivity.class, intent).setup().get();
        // Runs the service work the detail screen queued, so its subject and members are loaded
        // before the checks.
        RcsSendMessageControllerTest.runServices(app);
        assertEquals("Hiking club", ((TextView) detail.findViewById(R.id.large_title)).getText().toString());
        // The members, then the device's own participant of the open group chat by the number RCS registered with.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < detail.mListContainer.getChildCount(); i++) {
            names.add(((TextView) detail.mListContainer.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("+15551230001", "+15551230002", "+15550000000"), names);
    }
}
