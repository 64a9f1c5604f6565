/*
 * Counts the rows of the messages table matching the activity's own selection with argument "0" in
 * a background transaction, and hands the count to
 * ClassifiedConversationListActivity.setMessageCount along with the activity. Afterwards the
 * options menu is refreshed; when the activity has a handler, message 1 is posted with a 200 ms
 * delay, otherwise onMessageCountLoaded is called at once.
 */
package app.conversation.search;

import android.database.Cursor;
import android.os.AsyncTask;

import app.conversation.list.ConversationInfo;
import app.messaging.model.Database;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.ui.conversationlist.ClassifiedConversationListActivity;

public class ClassifiedCountTask extends AsyncTask<Void, Void, Void> {
    public final ClassifiedConversationListActivity activity;

    public ClassifiedCountTask(ClassifiedConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Database db = app.messaging.model.ComponentFactory.current().getSession();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.query("messages", null, activity.selection,
                    new String[]{"0"}, null, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                // Stored only when the query produced a cursor; the cursor is closed right after
                // counting.
                ClassifiedConversationListActivity.setMessageCount(activity, cursor.getCount());
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.invalidateOptionsMenu();
        if (activity.handler != null) {
            // Any message 1 still pending is removed first, so repeated completions are coalesced
            // into one.
            if (activity.handler.hasMessages(1)) {
                activity.handler.removeMessages(1);
            }
            activity.handler.sendEmptyMessageDelayed(1, 200);
        } else {
            ClassifiedConversationListActivity.onMessageCountLoaded(activity);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.invalidateOptionsMenu();
    }
}
