package com.ixlalor.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.GroupParticipant;
import app.conversation.search.SearchQueryListener;
import app.messaging.action.ActionServiceImpl;
import app.messaging.core.datamodel.action.ArchiveAction;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.ui.ActivationManager;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.conversationlist.ArchivedConversationListActivity;
import com.android.mms.ui.conversationlist.ConversationListFragment;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Search finds a conversation by its text; archive moves one to the archived screen and back; a
 * category entry opens the list of its conversations.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationSearchArchiveTest {

    /**
     * Writes straight to the app's database: a conversation with one participant and the given
     * name, plus one message with a single text/plain part. Returns the conversation id.
     */
    private static String conversationWithText(String name, String text) {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5551234", -1), false);
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The name is set after creation; search results and categories show it.
        db.update("conversations", values, "_id = ?", new String[] {id});
        ContentValues message = new ContentValues();
        message.put("conversation_id", id);
        message.put("received_timestamp", 1000L);
        long messageId = db.insert("messages", null, message);
        ContentValues part = new ContentValues();
        part.put("message_id", messageId);
        // The part carries conversation_id too; the category test updates parts by that column.
        part.put("conversation_id", id);
        part.put("text", text);
        part.put("content_type", "text/plain");
        db.insert("parts", null, part);
        return id;
    }

    /**
     * Idles every looper, including background ones, so queued work finishes.
     */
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

        // Drives the listener directly, as typing would.
        new SearchQueryListener(activity).onQueryTextChange("noon");
        // Search runs asynchronously. This polls up to 100 × 20 ms = 2 s until the adapter has a
        // cursor.
        for (int i = 0; i < 100 && activity.adapter.getCursor() == null; i++) {
            Thread.sleep(20);
            idleAll();
        }

        assertEquals(1, activity.adapter.getCount());
        // With one match, the first mapped text is that conversation's name.
        assertEquals("Alice", activity.adapter.conversationTexts.values().iterator().next());
    }

    /**
     * ArchiveAction only starts a service. This runs the next started one with start id 1, then
     * idles.
     */
    private static void runStartedAction() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ActionServiceImpl.class, started).create().startCommand(0, 1);
        idleAll();
    }

    /**
     * Counts, through the provider, the conversations whose archive_status is 1.
     */
    private static int archivedCount() {
        try (Cursor archived = RuntimeEnvironment.getApplication().getContentResolver().query(
                MessagingContentProvider.CONVERSATIONS_URI, new String[] {"_id"},
                "archive_status = ?", new String[] {"1"}, null)) {
            return archived.getCount();
        }
    }

    @Test
    public void archiveMovesConversationToArchivedScreenAndBack() throws Exception {
        String id = conversationWithText("Bob", "Hello");
        ArchiveAction.archive(id);
        runStartedAction();

        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        // The menu item starts the archived screen; its intent is then fed to that activity.
        shadowOf(launcher).clickMenuItem(R.id.action_show_archived);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        ArchivedConversationListActivity archived =
                Robolectric.buildActivity(ArchivedConversationListActivity.class, open).setup().get();
        idleAll();
        ConversationListFragment fragment = (ConversationListFragment)
                archived.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView list = fragment.recyclerView;
        // The list fills asynchronously; this polls up to 2 s.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idleAll();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(id, fragment.getConversations().get(0).conversationId);

        ArchiveAction.unarchive(id);
        runStartedAction();
        // After unarchiving, no conversation is left archived.
        assertEquals(0, archivedCount());
    }

    @Test
    public void categoryEntryOpensTheListOfItsConversations() throws Exception {
        String otp = conversationWithText("Bank", "Your code is 123456");
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        ContentValues parsed = new ContentValues();
        // Only this conversation's parts get parsed_source 14, so Carol's conversation must stay
        // out of the category list.
        parsed.put("parsed_source", 14);
        db.update("parts", parsed, "conversation_id = ?", new String[] {otp});
        conversationWithText("Carol", "Dinner?");

        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        // The verification-code entry (the menu's and the folder row's id).
        ActivationManager.getInstance().openConversationWithCategory(launcher,
                Long.toString(Long.MAX_VALUE), null, null, null, false);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        ClassifiedConversationListActivity category =
                Robolectric.buildActivity(ClassifiedConversationListActivity.class, open).setup().get();
        idleAll();
        ConversationListFragment fragment = (ConversationListFragment)
                category.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Same 2 s polling while the category list loads.
        for (int i = 0; i < 100 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            idleAll();
        }
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(otp, fragment.getConversations().get(0).conversationId);

        // The chatbot entry opens the chatbot conversations (none here).
        ActivationManager.getInstance().openConversationWithCategory(launcher,
                "9223372036854775803", null, null, null, false);
        open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChatbotConversationListActivity.class.getName(), open.getComponent().getClassName());
        ChatbotConversationListActivity chatbots =
                Robolectric.buildActivity(ChatbotConversationListActivity.class, open).setup().get();
        idleAll();
        // With no chatbot conversations to count, the fragment's category selection is checked
        // instead.
        assertEquals("style = 127", ((ConversationListFragment) chatbots.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).categorySelection);
    }
}
