/*
 * Runs a count query on the messages table with ChatbotConversationListActivity's static selection
 * and the single argument "0", stores the row count through a static setter, and then on the main
 * thread refreshes the options menu and either posts handler message 1 or calls
 * onMessageCountLoaded directly.
 */
package app.conversation.search;

import android.database.Cursor;
import android.os.AsyncTask;

import app.messaging.model.Database;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.ui.conversationlist.ChatbotConversationListActivity;

/**
 * Counts the chatbot messages in the background and refreshes the activity.
 */
public class ChatbotCountTask extends AsyncTask<Void, Void, Void> {
    public final ChatbotConversationListActivity activity;

    public ChatbotCountTask(ChatbotConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Database db = app.messaging.model.ComponentFactory.current().getSession();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.query("messages", null, ChatbotConversationListActivity.sSelection,
                    new String[]{"0"}, null, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                // The count is stored in finally after endTransaction, so it is set only when the
                // query returned a cursor; a query exception still ends the transaction and then
                // propagates.
                ChatbotConversationListActivity.setMessageCount(cursor.getCount());
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onCancelled(Void aVoid) {
        // A cancelled count still refreshes the menu.
        super.onCancelled(aVoid);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.invalidateOptionsMenu();
        if (activity.handler != null) {
            // Dropping a pending message 1 before posting again means several finishes close
            // together lead to one delivery, 200 ms after the last.
            if (activity.handler.hasMessages(1)) {
                activity.handler.removeMessages(1);
            }
            activity.handler.sendEmptyMessageDelayed(1, 200);
        } else {
            ChatbotConversationListActivity.onMessageCountLoaded(activity);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.invalidateOptionsMenu();
    }
}
