package com.garvivan.rcs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.conversation.list.GroupParticipant;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.mms.R;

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
    @Test
    public void groupDetailsShowSubjectAndParticipants() throws Exception {
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        Database db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        String conversationId = MessageDao.createConversation(db, 9, false, new ArrayList<>(Arrays.asList(
                GroupParticipant.create("+15551230001", GroupParticipant.OTHER_THAN_SELF_SUB_ID),
                GroupParticipant.create("+15551230002", GroupParticipant.OTHER_THAN_SELF_SUB_ID))),
                false, false, null);
        ContentValues subject = new ContentValues();
        subject.put("rcs_group_subject", "Hiking club");
        db.update("conversations", subject, "_id = ?", new String[] {conversationId});

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivationManager.get().openGroupDetail(from, conversationId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        GroupConversationDetailActivity detail =
                Robolectric.buildActivity(GroupConversationDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Hiking club", ((TextView) detail.findViewById(R.id.large_title)).getText().toString());
        assertEquals(2, detail.mListContainer.getChildCount());
    }
}
