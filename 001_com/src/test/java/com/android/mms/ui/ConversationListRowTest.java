package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.GroupParticipant;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A conversation in the app's database shows on the launcher as a row with its name and snippet. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListRowTest {
    @Test
    public void conversationInDatabaseShowsAsRow() throws Exception {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5551234", -1), false);
        ContentValues values = new ContentValues();
        values.put("snippet_text", "See you at noon");
        values.put("sort_timestamp", System.currentTimeMillis());
        db.update("conversations", values, "_id = ?", new String[] {id});

        ConversationList activity = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The list loads on a loader thread; its result arrives on the main looper.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        TextView snippet = list.getChildAt(0).findViewById(R.id.conversation_snippet);
        assertEquals("See you at noon", snippet.getText().toString());
    }
}
