package com.ixlalor.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.conversation.list.GroupParticipant;
import app.conversation.search.SearchQueryListener;
import app.messaging.action.ActionServiceImpl;
import app.messaging.core.datamodel.action.ArchiveAction;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Search finds a conversation by its text; archive moves one to the archived list. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSearchArchiveTest {

    private static String conversationWithText(String name, String text) {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5551234", -1), false);
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.update("conversations", values, "_id = ?", new String[] {id});
        ContentValues message = new ContentValues();
        message.put("conversation_id", id);
        message.put("received_timestamp", 1000L);
        long messageId = db.insert("messages", null, message);
        ContentValues part = new ContentValues();
        part.put("message_id", messageId);
        part.put("conversation_id", id);
        part.put("text", text);
        part.put("content_type", "text/plain");
        db.insert("parts", null, part);
        return id;
    }

    private static void idleAll() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void searchFindsConversationByText() throws Exception {
        conversationWithText("Alice", "Lunch at noon tomorrow");
        SearchConversationListActivity activity =
                Robolectric.buildActivity(SearchConversationListActivity.class).setup().get();

        new SearchQueryListener(activity).onQueryTextChange("noon");
        for (int i = 0; i < 100 && activity.adapter.getCursor() == null; i++) {
            Thread.sleep(20);
            idleAll();
        }

        assertEquals(1, activity.adapter.getCount());
        assertEquals("Alice", activity.adapter.conversationTexts.values().iterator().next());
    }

    @Test
    public void archiveMovesConversationToArchivedList() {
        String id = conversationWithText("Bob", "Hello");
        ArchiveAction.archive(id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ActionServiceImpl.class, started).create().startCommand(0, 1);
        idleAll();

        try (Cursor archived = RuntimeEnvironment.getApplication().getContentResolver().query(
                MessagingContentProvider.CONVERSATIONS_URI, new String[] {"_id"},
                "archive_status = ?", new String[] {"1"}, null)) {
            archived.moveToFirst();
            assertEquals(id, archived.getString(0));
        }
    }
}
