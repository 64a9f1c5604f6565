package app.ui;

import android.database.Cursor;
import android.os.AsyncTask;

import app.messaging.model.Database;
import app.conversation.list.ConversationInfo;
import app.messaging.common.text.TextBuilder;

import com.android.mms.ui.ConversationList;

public class ConversationLoadTask extends AsyncTask<Void, Void, Void> {

    public final ConversationList list;

    public ConversationLoadTask(ConversationList list) {
        super();
        this.list = list;
    }

    /**
     * Counts the rows matching id -1 with argument "0" and stores that count as the list's unread
     * count. The transaction is ended even when the query throws.
     */
    @Override
    public Void doInBackground(Void... params) {
        Database db = app.messaging.model.ComponentFactory.current().getSession();
        Cursor c = null;

        db.beginTransaction();
        try {
            c = db.query("messages", null,
                    ConversationInfo.getUnreadSelection(-1L), new String[]{"0"}, null, null, null);

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            if (c != null) {
                ConversationList.setUnreadCount(c.getCount());
                c.close();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        list.invalidateOptionsMenu();
        // Any pending message 1 is replaced, so bursts of loads collapse into a single refresh 200
        // ms after the last one.
        if (list.handler2 != null) {
            if (list.handler2.hasMessages(1)) {
                list.handler2.removeMessages(1);
            }
            list.handler2.sendEmptyMessageDelayed(1, 200);
        } else {
            ConversationList.refreshState(list);
        }
    }

    @Override
    public void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        list.invalidateOptionsMenu();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        list.invalidateOptionsMenu();
    }
}
